// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientboundDamageEventPacket;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();
    private final ClientAdvancements advancements = new ClientAdvancements();

    public void addPlayer(PlayerInfo info) {players.put(info.getProfile().id(), info);}
    public Collection<PlayerInfo> getOnlinePlayers() {return players.values();}
    /**
     * This returns every player, while the real method keeps only the players that are listed.
     */
    public Collection<PlayerInfo> getListedOnlinePlayers() {return players.values();}
    public PlayerInfo getPlayerInfo(UUID id) {return players.get(id);}
    public ClientAdvancements getAdvancements() {return advancements;}

    /**
     * The body is empty, so entity events are dropped.
     */
    public void handleEntityEvent(ClientboundEntityEventPacket packet) {}

    public void handleDamageEvent(ClientboundDamageEventPacket packet) {
        ClientLevel level = Minecraft.getInstance().level;
        // This only sets hurtTime to 10 and has none of the real handler's other damage effects.
        if (level != null && level.getEntity(packet.entityId()) instanceof LivingEntity entity) entity.hurtTime = 10;
    }

    public void handleUpdateMobEffect(ClientboundUpdateMobEffectPacket packet) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level != null && level.getEntity(packet.getEntityId()) instanceof LivingEntity entity)
            entity.addEffect(new MobEffectInstance(packet.getEffect(), packet.getEffectDurationTicks(), packet.getEffectAmplifier(), packet.isEffectAmbient()));
    }
}
