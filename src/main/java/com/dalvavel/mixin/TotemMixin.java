/*
 * Tells the HUD to show its totem effect when the server reports a totem activation for the local
 * player.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class TotemMixin {
    @Inject(method = "handleEntityEvent", at = @At("TAIL"))
    private void blood$totem(ClientboundEntityEventPacket packet, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        // Entity event 35 is the totem of undying activation
        if (DalvaVel.enabled("totems") && packet.getEventId() == 35 && mc.level != null && packet.getEntity(mc.level) == mc.player)
            DalvaVel.hud().totem();
    }
}
