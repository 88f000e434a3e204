/*
 * Draws LoadingUi over the vanilla loading overlay each frame, using the shadowed progress and
 * fade timestamps to choose an opacity.
 */
package com.dalvavel.mixin;

import com.dalvavel.ui.LoadingUi;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LoadingOverlay;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LoadingOverlay.class)
public abstract class LoadingOverlayMixin {
    @Shadow private float currentProgress;
    @Shadow private long fadeOutStart;
    @Shadow private long fadeInStart;
    @Shadow @Final private boolean fadeIn;

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void blood$loading(GuiGraphicsExtractor d, int x, int y, float delta, CallbackInfo ci) {
        // The start times are subtracted directly from this millisecond clock, so they must share
        // its scale; -1 marks a fade that has not begun.
        long now = System.nanoTime() / 1_000_000L;
        float out = fadeOutStart > -1L ? (now - fadeOutStart) / 1000.0F : -1.0F, in = fadeInStart > -1L ? (now - fadeInStart) / 500.0F : -1.0F;
        // Opacity: out=1.5 gives 0.5 and out of 2 or more gives 0; before that, a fade-in is
        // clamped to at least 0.15, and otherwise the opacity is full.
        LoadingUi.draw(d, currentProgress, out >= 1.0F ? 1.0F - Math.clamp(out - 1.0F, 0.0F, 1.0F) : fadeIn ? Math.clamp(in, 0.15F, 1.0F) : 1.0F, false);
    }
}
