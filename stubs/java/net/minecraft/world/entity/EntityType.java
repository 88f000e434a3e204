// Stand-in for Minecraft's net.minecraft.world.entity.EntityType.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", "Player", 1.62F);
    public static final EntityType<PrimedTnt> TNT = register("tnt", "Primed TNT", 0.15F);
    public static final EntityType<Mob> ZOMBIE = register("zombie", "Zombie", 1.74F);
    public static final EntityType<Mob> COW = register("cow", "Cow", 1.3F);
    private final String name;
    private final float eyeHeight;

    private EntityType(String name, float eyeHeight) {this.name = name; this.eyeHeight = eyeHeight;}
    private static <T extends Entity> EntityType<T> register(String id, String name, float eyeHeight) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("minecraft", id), new EntityType<>(name, eyeHeight));
    }
    public static void bootstrap() {}

    /**
     * Gives the literal English name, where Minecraft gives a translatable component keyed by the
     * type's description id.
     */
    public Component getDescription() {return Component.literal(name);}
    public float getEyeHeight() {return eyeHeight;}
}
