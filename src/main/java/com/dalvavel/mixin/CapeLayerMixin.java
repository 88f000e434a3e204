/*
 * Suppresses the vanilla cape for any avatar whose render state CosmeticLayer.ownsCape claims, and
 * leaves the cape layer untouched for everyone else.
 */
package com.dalvavel.mixin;

import com.dalvavel.render.CosmeticLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.CapeLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CapeLayer.class) public abstract class CapeLayerMixin {
    /**
     * The full descriptor pins the submit overload that takes pose, collector, light, state and
     * two floats; cancelling at HEAD skips the whole vanilla cape submission.
     */
    @Inject(method="submit(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;ILnet/minecraft/client/renderer/entity/state/AvatarRenderState;FF)V", at=@At("HEAD"), cancellable=true)
    private void blood$cape(PoseStack pose, SubmitNodeCollector out, int light, AvatarRenderState state, float yaw, float pitch, CallbackInfo ci){ if(CosmeticLayer.ownsCape(state)) ci.cancel(); }
}
