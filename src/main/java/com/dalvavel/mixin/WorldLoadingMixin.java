/*
 * Draws the mod's loading UI over the level loading screen, driven by the screen's own progress
 * value.
 */
package com.dalvavel.mixin;

import com.dalvavel.ui.LoadingUi;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LevelLoadingScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelLoadingScreen.class)
public abstract class WorldLoadingMixin {
    /**
     * Shadowed so the overlay follows the same eased progress the screen shows.
     */
    @Shadow private float smoothedProgress;

    /**
     * Injected at TAIL so the overlay is drawn after the screen's own content.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void blood$worldLoading(GuiGraphicsExtractor d, int x, int y, float delta, CallbackInfo ci) {
        LoadingUi.draw(d, smoothedProgress, 1.0, true);
    }
}
