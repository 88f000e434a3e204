/*
 * Reports to ClientFeatures each damage event in which the local player damaged another player. It
 * runs after the packet listener has finished handling the event.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.features.ClientFeatures;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundDamageEventPacket;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class OpponentHitMixin {
    @Inject(method = "handleDamageEvent", at = @At("TAIL"))
    private void blood$hit(ClientboundDamageEventPacket packet, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        if (!DalvaVel.enabled("opponent_armor") || mc.player == null || mc.level == null) return;
        // Events caused by anyone else are dropped by comparing the cause id with the local
        // player's entity id.
        if (packet.sourceCauseId() != mc.player.getId()) return;
        // An unknown id gives null and fails the pattern match, so damage to unloaded entities or
        // non-players is dropped, as is self-damage.
        if (!(mc.level.getEntity(packet.entityId()) instanceof Player p) || p == mc.player) return;
        ClientFeatures.hit(p);
    }
}
