// Stand-in for Minecraft's net.minecraft.world.item.Item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    final Map<DataComponentType<?>, Object> components = new HashMap<>();
    final Set<TagKey<Item>> tags = new HashSet<>();
    private final int maxDamage, defense;

    public Item(int maxDamage, int defense) {this.maxDamage = maxDamage; this.defense = defense;}

    @Override public Item asItem() {return this;}
    public int getMaxDamage() {return maxDamage;}
    public int getDefense() {return defense;}

    /**
     * Builds an English title from the registry path, e.g. totem_of_undying gives Totem of
     * Undying; Minecraft returns a translatable name.
     */
    public Component getName() {
        StringBuilder name = new StringBuilder();
        for (String word : BuiltInRegistries.ITEM.getKey(this).getPath().split("_")) {
            if (!name.isEmpty()) name.append(' ');
            name.append(word.equals("of") ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        return Component.literal(name.toString());
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
