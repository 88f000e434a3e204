/*
 * Draws extra overlays after any screen has drawn itself with its tooltips and subtitles. A
 * loading badge appears on screens whose runtime class has one of six simple names, and the
 * screenshot preview appears whenever the Blood UI is on.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.ui.LoadingUi;
import com.dalvavel.ui.ScreenshotPreview;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Screen.class)
public abstract class ScreenExtrasMixin {
    @Inject(method = "extractRenderStateWithTooltipAndSubtitles", at = @At("TAIL"))
    private void blood$extras(GuiGraphicsExtractor d, int mx, int my, float delta, CallbackInfo ci) {
        if (!DalvaVel.ready) return;
        // getClass returns the screen's runtime class, so a subclass with a different simple name
        // gets no badge.
        String type = getClass().getSimpleName();
        if (type.equals("ReceivingLevelScreen") || type.equals("DownloadingTerrainScreen") || type.equals("ConnectScreen")
                || type.equals("ProgressScreen") || type.equals("GenericDirtMessageScreen") || type.equals("MessageScreen"))
            LoadingUi.badge(d);
        if (DalvaVel.bloodUi()) ScreenshotPreview.draw(d);
    }
}
