/*
 * Gives each module id a namespaced Minecraft item id from a fixed table of plain item names. The
 * lookup adds the minecraft prefix itself, so table values carry none. An id missing from the
 * table falls back to paper.
 */
package com.dalvavel.ui.model;

import java.util.Map;

import static java.util.Map.entry;

public final class ModuleIconCatalog {
    /**
     * Map.ofEntries throws on duplicate keys when the class initialises, so each module id may
     * appear only once. Items may repeat: clock stands for fps, clock, playtime, stopwatch and
     * chat_timestamps, and name_tag stands for three modules.
     */
    private static final Map<String, String> ITEMS = Map.ofEntries(
            entry("shield_status", "shield"), entry("fps", "clock"), entry("ping", "ender_eye"), entry("coordinates", "compass"),
            entry("cps", "stone_button"), entry("keystrokes", "oak_button"), entry("armor", "diamond_chestplate"), entry("effects", "potion"),
            entry("opponent_armor", "netherite_chestplate"), entry("compass", "compass"), entry("clock", "clock"),
            entry("totems", "totem_of_undying"), entry("cooldown", "ender_pearl"), entry("counter", "totem_of_undying"),
            entry("memory", "redstone"), entry("speed", "sugar"), entry("biome", "grass_block"), entry("light", "torch"),
            entry("day_counter", "sunflower"), entry("server_address", "name_tag"), entry("playtime", "clock"), entry("stopwatch", "clock"),
            entry("potion_counter", "splash_potion"), entry("arrow_counter", "arrow"), entry("block_counter", "cobblestone"),
            entry("pack_display", "painting"), entry("held_item", "diamond_sword"), entry("inventory_summary", "chest"),
            entry("player_count", "player_head"), entry("entity_count", "spawner"), entry("chunk_position", "map"),
            entry("movement_status", "leather_boots"), entry("mount_info", "saddle"), entry("block_indicator", "glass_pane"),
            entry("target_info", "target"), entry("waypoints", "lodestone"), entry("tnt_timer", "tnt"),
            entry("health_food", "golden_apple"), entry("death_info", "recovery_compass"), entry("crosshair", "target"),
            entry("zoom", "spyglass"), entry("fov_changer", "ender_eye"), entry("viewmodel", "iron_sword"), entry("low_shield", "shield"),
            entry("block_outlines", "glass"), entry("particle_control", "blaze_powder"), entry("skin_layers", "leather_chestplate"),
            entry("no_hurt_camera", "iron_helmet"), entry("no_fog", "feather"), entry("pumpkin_overlay", "carved_pumpkin"),
            entry("saturation", "cooked_beef"), entry("boss_bar", "dragon_head"), entry("scoreboard", "oak_sign"),
            entry("compact_chat", "writable_book"), entry("chat_timestamps", "clock"), entry("tab_list", "book"),
            entry("tab_badges", "red_banner"), entry("nametag_ping", "name_tag"), entry("show_own_name_tag", "name_tag"),
            entry("tooltips", "paper"), entry("container_tooltips", "shulker_box"), entry("toggle_sprint", "golden_boots"),
            entry("toggle_sneak", "chainmail_boots"), entry("drop_prevention", "hopper"), entry("repot_reminder", "bell"));

    /**
     * E.g. "fps" gives "minecraft:clock" and an unlisted "foo" gives "minecraft:paper". "tooltips"
     * also maps to paper, so its result looks the same as a missing entry.
     */
    public static String item(String moduleId) { return "minecraft:" + ITEMS.getOrDefault(moduleId, "paper"); }

    private ModuleIconCatalog() {}
}
