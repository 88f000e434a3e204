/*
 * Replaces every screen's panorama background with the mod's Scene while the mod is ready and the
 * Blood UI is active.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.ui.Scene;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Screen.class)
public abstract class PanoramaMixin {
    @Inject(method = "extractPanorama", at = @At("HEAD"), cancellable = true)
    private void blood$panorama(GuiGraphicsExtractor d, float delta, CallbackInfo ci) {
        if (!DalvaVel.ready || !DalvaVel.bloodUi()) return;
        // Scene is drawn across the whole GUI area with its centre at half width and half height,
        // then the vanilla panorama is cancelled.
        Scene.draw(d, d.guiWidth(), d.guiHeight(), d.guiWidth() / 2, d.guiHeight() / 2, false); ci.cancel();
    }
}
