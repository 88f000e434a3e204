// Stand-in for Minecraft's net.minecraft.world.item.Items.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;

public final class Items {
    public static final Item AIR = register("air", new Item(0, 0));
    public static final Item STONE = register("stone", new BlockItem());
    public static final Item BRICKS = register("bricks", new BlockItem());
    public static final Item CARVED_PUMPKIN = register("carved_pumpkin", new BlockItem());
    public static final Item SHULKER_BOX = register("shulker_box", new BlockItem());
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(1561, 0));
    public static final Item NETHERITE_SWORD = register("netherite_sword", new Item(2031, 0));
    public static final Item SHIELD = register("shield", new Item(336, 0));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item(0, 0));
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(0, 0));
    public static final Item POTION = register("potion", new Item(0, 0));
    public static final Item SPLASH_POTION = register("splash_potion", new Item(0, 0));
    public static final Item LINGERING_POTION = register("lingering_potion", new Item(0, 0));
    public static final Item MAP = register("map", new Item(0, 0));
    public static final Item FILLED_MAP = register("filled_map", new Item(0, 0));
    public static final Item ARROW = register("arrow", new Item(0, 0));
    public static final Item TIPPED_ARROW = register("tipped_arrow", new Item(0, 0));
    public static final Item SPECTRAL_ARROW = register("spectral_arrow", new Item(0, 0));
    public static final Item END_CRYSTAL = register("end_crystal", new Item(0, 0));
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", new Item(0, 0));
    public static final Item WIND_CHARGE = register("wind_charge", new Item(0, 0));
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item(0, 0));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item(0, 0));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", new Item(363, 3));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item(528, 8));
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", new Item(495, 6));
    public static final Item DIAMOND_BOOTS = register("diamond_boots", new Item(429, 3));
    public static final Item IRON_HELMET = register("iron_helmet", new Item(165, 2));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item(240, 6));
    public static final Item ELYTRA = register("elytra", new Item(432, 0));

    static {
        // Tags are fixed in code here; in Minecraft they come from data pack tag files.
        DIAMOND_SWORD.tags.add(ItemTags.SWORDS);
        NETHERITE_SWORD.tags.add(ItemTags.SWORDS);
        // Food is a bare nutrition number here, whereas Minecraft stores FoodProperties with
        // saturation as well.
        with(GOLDEN_APPLE, DataComponents.FOOD, 4);
        with(COOKED_BEEF, DataComponents.FOOD, 8);
        // The map id is a plain int here, where Minecraft uses a MapId value.
        with(FILLED_MAP, DataComponents.MAP_ID, 0);
        with(ELYTRA, DataComponents.GLIDER, true);
    }

    private static Item register(String id, Item item) {return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("minecraft", id), item);}
    private static <T> void with(Item item, DataComponentType<T> type, T value) {item.components.put(type, value);}
    public static void bootstrap() {}
    private Items() {}
}
