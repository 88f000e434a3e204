// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(id("item"), id("air"));
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(id("entity_type"), null);
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(id("mob_effect"), null);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>(id("particle_type"), null);

    static {Items.bootstrap(); EntityType.bootstrap(); MobEffects.bootstrap(); ParticleTypes.bootstrap();}

    private static Identifier id(String path) {return Identifier.fromNamespaceAndPath("minecraft", path);}
    private BuiltInRegistries() {}
}
