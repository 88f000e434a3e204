/*
 * Draws the icon style of item-based HUD modules: an item sprite with a short count, durability or
 * cooldown label, or four armour slots with their durability. HudRenderer asks handles whether a
 * module takes this path, then width and height for its box and draw for its contents; shield and
 * effects are passed on to ShieldHud and EffectHud. Live values come from the local player's
 * inventory, cooldowns and equipment, while preview draws fixed demo items and labels.
 */
package com.dalvavel.render;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.features.ClientFeatures;
import com.dalvavel.ui.ModuleIcons;
import com.dalvavel.ui.UiTypeface;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public final class IconHud {
    /**
     * Module ids that have an icon layout; HudRenderer uses this class only for listed ids whose
     * style has icons turned on.
     */
    private static final Set<String> IDS = Set.of("shield_status", "armor", "opponent_armor", "effects", "counter",
            "cooldown", "held_item", "potion_counter", "arrow_counter", "block_counter", "totems");
    private static final EquipmentSlot[] ARMOR_SLOTS = { EquipmentSlot.HEAD, EquipmentSlot.CHEST,
            EquipmentSlot.LEGS, EquipmentSlot.FEET };
    private static final String[] DEMO_ARMOR = { "diamond_helmet", "diamond_chestplate", "diamond_leggings",
            "diamond_boots" };
    /**
     * Demo durability per armour slot in preview, in the same head-to-feet order as DEMO_ARMOR.
     */
    private static final int[] DEMO_DURABILITY = { 286, 411, 392, 254 };
    /**
     * Fixed stacks used only as the drawn icon for the category counters and the totem module.
     */
    private static final ItemStack POTION_STACK = new ItemStack(Items.SPLASH_POTION);
    private static final ItemStack ARROW_STACK = new ItemStack(Items.ARROW);
    private static final ItemStack BLOCK_STACK = new ItemStack(Items.BRICKS);
    private static final ItemStack TOTEM_STACK = new ItemStack(Items.TOTEM_OF_UNDYING);
    /**
     * Cached count_item stack shared by the counter and cooldown modules, rebuilt only when the
     * configured id changes.
     */
    private static String countItemId;
    private static ItemStack countItemStack;

    private static ItemStack countStack(ClientConfig c) {
        String id = c.text("count_item");
        if (!id.equals(countItemId)) {
            countItemStack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)));
            countItemId = id;
        }
        return countItemStack;
    }

    public static boolean handles(String id) { return IDS.contains(id); }

    public static int width(String id) { return width(id, false); }

    public static int width(String id, boolean preview) {
        // Armour rows are 124 px wide to fit four 30 px columns; other single-icon modules are
        // 116.
        return id.equals("shield_status") ? ShieldHud.width(preview)
                : id.equals("effects") ? EffectHud.width(preview) : armor(id) ? 124 : 116;
    }

    public static int height(String id, boolean preview) {
        // Armour needs 38 px for the icon row plus the durability label below it; single-icon
        // modules use 30.
        return id.equals("effects") ? EffectHud.height(preview) : armor(id) ? 38 : 30;
    }

    private static boolean armor(String id) { return id.equals("armor") || id.equals("opponent_armor"); }

    /**
     * Slot i is drawn at x = 7 + 30 × i, so the boots column starts at 97; each label sits under
     * its 16 px icon at y 24.
     */
    private static void drawArmor(GuiGraphicsExtractor d, Player owner, int color) {
        var f = Minecraft.getInstance().font;
        for (int i = 0; i < 4; i++) {
            ItemStack stack = owner.getItemBySlot(ARMOR_SLOTS[i]);
            int x = 7 + i * 30;
            d.item(stack, x, 4);
            String n = stack.isEmpty() ? "—"
                    : stack.isDamageableItem() ? String.valueOf(stack.getMaxDamage() - stack.getDamageValue()) : "∞";
            UiTypeface.label(d, f, n, x, 24, color);
        }
    }

    public static void draw(GuiGraphicsExtractor d, String id, boolean preview, String[] values, int color) {
        var mc = Minecraft.getInstance(); var p = mc.player; var f = mc.font; ClientConfig c = DalvaVel.config();
        if (id.equals("shield_status")) ShieldHud.draw(d, preview);
        else if (id.equals("effects")) EffectHud.draw(d, preview, color);
        else if (armor(id)) {
            if (preview) for (int i = 0; i < 4; i++) {
                ModuleIcons.drawItemIcon(d, "minecraft:" + DEMO_ARMOR[i], 7 + i * 30, 4, 16);
                UiTypeface.label(d, f, String.valueOf(DEMO_DURABILITY[i]), 7 + i * 30, 24, color);
            }
            else {
                // Opponent armour draws nothing while ClientFeatures has no opponent.
                Player owner = id.equals("armor") ? p : ClientFeatures.opponent();
                if (owner != null) drawArmor(d, owner, color);
            }
        } else {
            // Only preview needs an item id, drawn through ModuleIcons; live mode draws the real
            // stack instead.
            String item = preview ? switch (id) {
                case "held_item" -> "minecraft:diamond_sword";
                case "counter", "cooldown" -> c.text("count_item");
                case "potion_counter" -> "minecraft:splash_potion";
                case "arrow_counter" -> "minecraft:arrow";
                case "block_counter" -> "minecraft:bricks";
                default -> "minecraft:totem_of_undying";
            } : "";
            String info;
            ItemStack stack;
            if (preview) {
                ModuleIcons.drawItemIcon(d, item, 7, 6, 16);
                info = id.equals("held_item") ? "x1 / 1500" : id.equals("cooldown") ? "30% left"
                        : id.equals("totems") ? "2 activated" : "x4";
            } else {
                info = "";
                if (id.equals("held_item")) {
                    stack = p.getMainHandItem();
                    // The held item shows its count and, if damageable, its remaining durability,
                    // such as x1 / 1500.
                    info = stack.isEmpty() ? "Empty" : "x" + stack.getCount()
                            + (stack.isDamageableItem() ? " / " + (stack.getMaxDamage() - stack.getDamageValue()) : "");
                } else if (id.equals("counter") || id.equals("cooldown")) {
                    stack = countStack(c);
                    if (id.equals("cooldown")) {
                        float progress = p.getCooldowns().getCooldownPercent(stack, 0);
                        // The fraction is rounded to a whole percent; 0.304 becomes 30% left, and
                        // 0 shows Ready.
                        info = progress > 0 ? Math.round(progress * 100) + "% left" : "Ready";
                    } else {
                        int count = 0;
                        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
                            ItemStack s = p.getInventory().getItem(i);
                            // Compares item types only, so stacks of the configured item with
                            // different components still add up together.
                            if (s.getItem() == stack.getItem()) count += s.getCount();
                        }
                        info = "x" + count;
                    }
                } else {
                    stack = switch (id) {
                        case "potion_counter" -> POTION_STACK;
                        case "arrow_counter" -> ARROW_STACK;
                        case "block_counter" -> BLOCK_STACK;
                        default -> TOTEM_STACK;
                    };
                    // The totem label reuses the digits of the already computed HUD line.
                    if (id.equals("totems")) info = String.join(" ", values).replaceAll("[^0-9]", "") + " activated";
                    else {
                        int count = 0;
                        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
                            ItemStack s = p.getInventory().getItem(i);
                            boolean matches = switch (id) {
                                // Potions count in drinkable, splash and lingering forms, arrows
                                // in plain, tipped and spectral forms, and the block counter takes
                                // any block item.
                                case "potion_counter" -> s.is(Items.POTION) || s.is(Items.SPLASH_POTION) || s.is(Items.LINGERING_POTION);
                                case "arrow_counter" -> s.is(Items.ARROW) || s.is(Items.TIPPED_ARROW) || s.is(Items.SPECTRAL_ARROW);
                                case "block_counter" -> s.getItem() instanceof BlockItem;
                                default -> false;
                            };
                            if (matches) count += s.getCount();
                        }
                        info = "x" + count;
                    }
                }
                // Live mode draws the stack chosen above: the main-hand item, the configured item
                // or a fixed category stack.
                d.item(stack, 7, 6);
            }
            // The label sits to the right of the 16 px icon drawn at x 7.
            UiTypeface.label(d, f, info, 31, 11, color);
        }
    }
}
