/*
 * Cancels the hurt camera tilt at its start whenever no_hurt_camera is enabled.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class) public abstract class CameraMixin {
    @Inject(method="bobHurt", at=@At("HEAD"), cancellable=true) private void blood$hurt(CallbackInfo ci){ if(DalvaVel.enabled("no_hurt_camera")) ci.cancel(); }
}
