/*
 * Pushes fog out of view when no_fog is enabled, by editing the FogData that setupFog returns.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;

import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FogRenderer.class) public abstract class FogMixin {
    /**
     * Mutates the returned object in place: both starts become 1e6 blocks and both ends 2e6, far
     * past the drawn chunks.
     */
    @Inject(method="setupFog", at=@At("RETURN")) private void blood$noFog(float renderDistance, CallbackInfoReturnable<FogData> cir){ if(!DalvaVel.enabled("no_fog")) return; FogData fog=cir.getReturnValue(); fog.environmentalStart=fog.renderDistanceStart=1.0E6F; fog.environmentalEnd=fog.renderDistanceEnd=2.0E6F; }
}
