/*
 * Adjusts both the world and hand FOV after vanilla computes them, applying the multiplier and
 * zoom.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Camera.class) public abstract class CameraFovMixin {
    @Inject(method={"calculateFov","calculateHudFov"}, at=@At("RETURN"), cancellable=true)
    private void blood$fov(float partialTicks, CallbackInfoReturnable<Float> cir) {
        // Nothing changes before the mod is ready or when neither option is active.
        if (!DalvaVel.ready || (!DalvaVel.enabled("fov_changer") && !DalvaVel.input().zoomActive)) return;
        float fov = cir.getReturnValue();
        if (DalvaVel.enabled("fov_changer")) fov = (float)(fov * DalvaVel.config().number("fov_multiplier"));
        if (DalvaVel.input().zoomActive) fov = (float)(fov / DalvaVel.config().number("zoom_factor"));
        // Multiply, then divide: 70 × 1.2 = 84, zoom factor 4 gives 21, clamped to 1–179.
        cir.setReturnValue(Math.clamp(fov, 1.0F, 179.0F));
    }
}
