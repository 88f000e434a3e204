// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public class ClientboundUpdateMobEffectPacket {
    private final int entityId;
    /**
     * Reads the live instance, while Minecraft's packet copies the values when it is built.
     */
    private final MobEffectInstance effect;

    public ClientboundUpdateMobEffectPacket(int entityId, MobEffectInstance effect) {this.entityId = entityId; this.effect = effect;}
    public int getEntityId() {return entityId;}
    public Holder<MobEffect> getEffect() {return effect.getEffect();}
    public int getEffectAmplifier() {return effect.getAmplifier();}
    public int getEffectDurationTicks() {return effect.getDuration();}
    public boolean isEffectAmbient() {return effect.isAmbient();}
}
