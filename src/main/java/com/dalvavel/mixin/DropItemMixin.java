/*
 * Blocks item drops by the local player until ClientFeatures.DROP permits them, while
 * drop_prevention is enabled.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.features.ClientFeatures;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LocalPlayer.class) public abstract class DropItemMixin {
    /**
     * Setting false cancels drop before vanilla runs; allow() is consulted only while the feature
     * is on, because && short-circuits.
     */
    @Inject(method="drop(Z)Z", at=@At("HEAD"), cancellable=true) private void blood$confirm(boolean fullStack, CallbackInfoReturnable<Boolean> cir){ if(DalvaVel.enabled("drop_prevention") && !ClientFeatures.DROP.allow()) cir.setReturnValue(false); }
}
