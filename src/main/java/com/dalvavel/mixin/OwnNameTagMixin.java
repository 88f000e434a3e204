/*
 * Forces the local player's name tag on in third-person views when the option is on, the HUD is
 * shown, and the player is neither invisible nor spectating.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.world.entity.Avatar;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AvatarRenderer.class)
public abstract class OwnNameTagMixin {
    @Inject(method = "shouldShowName(Lnet/minecraft/world/entity/Avatar;D)Z", at = @At("HEAD"), cancellable = true)
    private void blood$ownTag(Avatar entity, double distance, CallbackInfoReturnable<Boolean> cir) {
        Minecraft mc = Minecraft.getInstance();
        // This only ever forces true. When any condition fails, the vanilla shouldShowName result
        // stands, including for every other avatar.
        if (DalvaVel.enabled("show_own_name_tag") && entity == mc.player && !mc.options.getCameraType().isFirstPerson()
                && !mc.gui.hud.isHidden() && !entity.isInvisible() && !entity.isSpectator()) cir.setReturnValue(true);
    }
}
