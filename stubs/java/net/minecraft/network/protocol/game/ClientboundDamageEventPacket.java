// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundDamageEventPacket.
package net.minecraft.network.protocol.game;

public record ClientboundDamageEventPacket(int entityId, int sourceCauseId) {}
