// Stand-in for Minecraft's net.minecraft.core.component.DataComponents.
package net.minecraft.core.component;

import net.minecraft.world.item.component.ItemContainerContents;

public final class DataComponents {
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>();
    public static final DataComponentType<ItemContainerContents> CONTAINER = new DataComponentType<>();
    /**
     * Minecraft gives FOOD, MAP_ID and GLIDER their own value classes.
     */
    public static final DataComponentType<Integer> FOOD = new DataComponentType<>();
    public static final DataComponentType<Integer> MAP_ID = new DataComponentType<>();
    public static final DataComponentType<Boolean> GLIDER = new DataComponentType<>();

    private DataComponents() {}
}
