// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {
    private final String name;

    public MobEffect(String name) {this.name = name;}
    /**
     * Gives literal text, while Minecraft's is translatable.
     */
    public Component getDisplayName() {return Component.literal(name);}
}
