/*
 * Forwards mob-effect updates aimed at the local player to ClientFeatures.effectReceived, passing
 * the effect's registered name, its duration in ticks and its ambient flag.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.features.ClientFeatures;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class EffectPacketMixin {
    /**
     * TAIL runs after vanilla has applied the packet, so the forward follows the game's own effect
     * update.
     */
    @Inject(method = "handleUpdateMobEffect", at = @At("TAIL"))
    private void blood$effect(ClientboundUpdateMobEffectPacket packet, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        // The null check guards getId; the id comparison drops effects on other entities.
        if (DalvaVel.ready && mc.player != null && packet.getEntityId() == mc.player.getId())
            ClientFeatures.effectReceived(packet.getEffect().getRegisteredName(), packet.getEffectDurationTicks(), packet.isEffectAmbient());
    }
}
