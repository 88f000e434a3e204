/*
 * Replaces the skin a client player reports: the local player's goes through LocalSkins.equipped,
 * and other players' go through LocalSkins.remote with their presence appearance.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.skins.LocalSkins;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.PlayerSkin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractClientPlayer.class)
public abstract class PlayerSkinMixin {
    @Inject(method = "getSkin", at = @At("RETURN"), cancellable = true)
    private void blood$skin(CallbackInfoReturnable<PlayerSkin> cir) {
        if (!DalvaVel.ready) return;
        // The cast through Object lets the mixin reach its target instance, which the compiler
        // treats as an unrelated type.
        AbstractClientPlayer self = (AbstractClientPlayer) (Object) this;
        // The identity test selects the local player; other players keep the vanilla skin while
        // presence() is null.
        if (self == Minecraft.getInstance().player) cir.setReturnValue(LocalSkins.equipped(cir.getReturnValue()));
        else if (DalvaVel.presence() != null) cir.setReturnValue(LocalSkins.remote(cir.getReturnValue(), DalvaVel.presence().appearance(self.getUUID())));
    }
}
