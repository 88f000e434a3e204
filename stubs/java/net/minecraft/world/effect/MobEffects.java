// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class MobEffects {
    public static final Holder<MobEffect> SPEED = register("speed", "Speed");
    public static final Holder<MobEffect> SLOWNESS = register("slowness", "Slowness");
    public static final Holder<MobEffect> HASTE = register("haste", "Haste");
    public static final Holder<MobEffect> STRENGTH = register("strength", "Strength");
    public static final Holder<MobEffect> JUMP_BOOST = register("jump_boost", "Jump Boost");
    public static final Holder<MobEffect> REGENERATION = register("regeneration", "Regeneration");
    public static final Holder<MobEffect> RESISTANCE = register("resistance", "Resistance");
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", "Fire Resistance");
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", "Water Breathing");
    public static final Holder<MobEffect> INVISIBILITY = register("invisibility", "Invisibility");
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", "Night Vision");
    public static final Holder<MobEffect> WEAKNESS = register("weakness", "Weakness");
    public static final Holder<MobEffect> POISON = register("poison", "Poison");
    public static final Holder<MobEffect> ABSORPTION = register("absorption", "Absorption");
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", "Slow Falling");

    private static Holder<MobEffect> register(String id, String name) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, Identifier.fromNamespaceAndPath("minecraft", id), new MobEffect(name));
    }
    public static void bootstrap() {}
    private MobEffects() {}
}
