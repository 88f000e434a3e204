// Stand-in for Minecraft's net.minecraft.core.component.DataComponents.
package net.minecraft.core.component;

import net.minecraft.world.item.component.ItemContainerContents;

public final class DataComponents {
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("minecraft:damage");
    public static final DataComponentType<ItemContainerContents> CONTAINER = new DataComponentType<>("minecraft:container");
    public static final DataComponentType<Integer> FOOD = new DataComponentType<>("minecraft:food");
    public static final DataComponentType<Integer> MAP_ID = new DataComponentType<>("minecraft:map_id");
    public static final DataComponentType<Boolean> GLIDER = new DataComponentType<>("minecraft:glider");

    private DataComponents() {}
}
