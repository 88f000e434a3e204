/*
 * Builds the fixed catalogue of modules and settings once, during class initialization. Helper
 * calls in the static block append Module records to a list and Option entries to an
 * insertion-ordered map, and they tag each option with the current group. Each hud or feature call
 * registers both a module and an on/off option under the same id. The finished collections are
 * published as MODULES and OPTIONS, and both iterate in registration order.
 */
package com.dalvavel.modules;

import com.dalvavel.config.Option;
import com.dalvavel.cosmetics.CosmeticCatalog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Registry {
    /**
     * Scratch list filled only during static initialization; readers use the MODULES snapshot
     * instead.
     */
    private static final List<Module> modules = new ArrayList<>();
    /**
     * Insertion order keeps options in registration order; a repeated id would replace the earlier
     * value but keep the earlier position.
     */
    private static final Map<String, Option> options = new LinkedHashMap<>();
    /**
     * The group stamped onto each new option; it is null until the first group call, so the static
     * block sets Appearance before adding anything.
     */
    private static String group;

    /**
     * Changes only the group of later options; it adds no module.
     */
    private static void group(String name) { group = name; }
    /**
     * Keys each option by its own id; a duplicate overwrites the earlier one without error.
     */
    private static void add(Option o) { options.put(o.id(), o); }
    /**
     * hud and feature differ only in the hud flag stored on the Module.
     */
    private static void hud(String id, String name, String category, boolean on, String description) { module(id, name, category, true, on, description); }
    private static void feature(String id, String name, String category, boolean on, String description) { module(id, name, category, false, on, description); }
    /**
     * Order matters: the module is listed, the group switches to its category, and only then is
     * the enable flag added, so that flag lands in the module's category rather than the previous
     * one.
     */
    private static void module(String id, String name, String category, boolean hud, boolean on, String description) {
        modules.add(new Module(id, name, description, category, hud)); group = category; flag(id, name, on, description);
    }
    /**
     * Boolean option: range 0 to 0, no choices, not a colour; the default travels in the same
     * fifth argument that num and pick use for numbers and strings.
     */
    private static void flag(String id, String name, boolean on, String description) { add(new Option(id, name, group, description, on, 0, 0, List.of(), false)); }
    /**
     * Numeric option carrying a min and a max; int literals such as 24 widen to 24.0 through the
     * double parameters.
     */
    private static void num(String id, String name, double value, double min, double max, String description) { add(new Option(id, name, group, description, value, min, max, List.of(), false)); }
    /**
     * Choice option; the default is passed separately from the choices, so it need not be the
     * first entry, as cosmetic_side defaulting to Right shows.
     */
    private static void pick(String id, String name, String value, List<String> choices, String description) { add(new Option(id, name, group, description, value, 0, 0, choices, false)); }
    /**
     * The only helper that passes true as the last argument, marking the option as a colour; its
     * value is a #RRGGBB string.
     */
    private static void color(String id, String name, String value, String description) { add(new Option(id, name, group, description, value, 0, 0, List.of(), true)); }

    static {
        // Must come first so the opening options get a non-null group.
        group("Appearance");
        // First option registered, hence first when OPTIONS is iterated.
        pick("interface_style", "Interface style", "Blood UI", List.of("Blood UI", "Normal Minecraft"), "Blood UI restyles menus and the HUD; Normal Minecraft keeps vanilla screens.");
        // Choosing Custom relies on the four colour options registered next; every colour default
        // in this block is # plus six hex digits.
        pick("theme", "Theme", "Blood", List.of("Blood", "Midnight", "Ocean", "Rose", "Custom"), "Colour palette of menus and HUD; Custom uses the colours below.");
        flag("light_mode", "Light mode", false, "Uses a light palette and the day artwork.");
        color("color_accent", "Custom accent", "#DC263F", "Accent colour of the Custom theme.");
        color("color_background", "Custom background", "#0E0C10", "Background colour of the Custom theme.");
        color("color_panel", "Custom panel", "#17141A", "Panel colour of the Custom theme.");
        color("color_text", "Custom text", "#F1E9E7", "Text colour of the Custom theme.");
        pick("ui_font", "Interface font", "Minecraft", List.of("Minecraft", "Soft"), "Soft uses the rounded Blood font for labels.");
        pick("background", "Menu background", "Animated Pan", List.of("Animated Pan", "Subtle Parallax", "Static Artwork"), "How the menu artwork moves.");
        // The default of each num call in this block lies within its own min and max; for example,
        // 24 sits inside 0 to 64.
        num("particles", "Menu particles", 24, 0, 64, "Number of drifting particles on the title screen.");
        flag("logo_animation", "Logo animation", true, "Lets the title logo fade in and bob.");
        flag("custom_loading", "Blood loading screen", true, "Shows the Blood loading screen while resources load.");
        flag("snap_grid", "HUD snap grid", true, "Snaps dragged HUD elements to an 8 px grid.");
        // Explicit group switch; no module precedes these settings, so without it they would stay
        // in Appearance.
        group("Accessibility");
        flag("reduced_motion", "Reduced motion", false, "Turns off animations, transitions and moving artwork.");
        pick("transition", "Screen transition", "Fade", List.of("Fade", "Horizontal", "Vertical", "Immediate"), "How screens appear when they open.");
        num("transition_ms", "Transition length", 180, 0, 1000, "Length of screen transitions in milliseconds; 0 turns them off.");
        flag("ui_sound", "Click sound", true, "Plays a soft click when you press a Blood button.");
        // Volume is a 0 to 1 fraction, .5 by default, not a percentage.
        num("ui_volume", "Click volume", .5, 0, 1, "Volume of the Blood click sound.");
        // The cosmetic settings that follow, including the per-slot loop, stay in Cosmetics until
        // shield_status switches the group.
        group("Cosmetics");
        flag("cosmetics_enabled", "Cosmetics", true, "Shows Blood cosmetics on players.");
        // Slot.values() follows the enum's declaration order, so the slot options appear in that
        // order.
        for (CosmeticCatalog.Slot slot : CosmeticCatalog.Slot.values()) {
            // Capitalizes only the first letter and keeps underscores, so a constant named AB_CD
            // becomes Ab_cd; the char is concatenated rather than added because the right operand
            // is a String.
            String name = slot.name().charAt(0) + slot.name().substring(1).toLowerCase(Locale.ROOT);
            // Each choice name is resolved through find and dropped when it requires a password,
            // so those designs are not offered in this pick; the None default is supplied apart
            // from the filtered list.
            pick(CosmeticCatalog.option(slot), name, "None", Arrays.stream(CosmeticCatalog.choices(slot)).filter(n -> !CosmeticCatalog.requiresPassword(CosmeticCatalog.find(n))).toList(), "Your " + name.toLowerCase(Locale.ROOT) + " cosmetic.");
        }
        pick("cosmetic_side", "Companion side", "Right", List.of("Left", "Right"), "Shoulder your companion sits beside.");
        // A scale factor of 1 sits between .5 and 2, so the range allows halving or doubling.
        num("cosmetic_scale", "Companion size", 1, .5, 2, "Size of your companion.");
        num("cosmetic_range", "Cosmetic range", 48, 8, 128, "Distance in blocks within which cosmetics are drawn.");
        flag("cosmetic_animations", "Cosmetic animations", true, "Lets cosmetics move, glow and flap.");
        flag("cosmetic_crow_flights", "Crow flights", true, "Lets the crow companion take short flights.");
        flag("cosmetic_crow_head", "Crow on head", false, "Perches the crow companion on your head.");

        // First hud module: its call moves the group from Cosmetics to Combat, so the five
        // shield_status settings below are filed under Combat.
        hud("shield_status", "Shield Status", "Combat", false, "Shows whether your shield is ready or disabled.");
        flag("shield_status_hide_absent", "Hide without shield", true, "Hides the status while you hold no shield.");
        flag("shield_status_percent", "Show percentage", false, "Shows the remaining cooldown as a percentage.");
        pick("shield_status_display", "Display", "Icon + text", List.of("Icon", "Text", "Icon + text"), "What the status shows when icons are on.");
        color("shield_status_ready_color", "Ready colour", "#4CC38A", "Colour of a ready shield.");
        color("shield_status_disabled_color", "Disabled colour", "#DC263F", "Colour of a disabled shield.");
        // fps is one of the six hud modules on by default, with coordinates, cps, keystrokes,
        // armor and effects.
        hud("fps", "FPS", "Info", true, "Shows frames per second.");
        hud("ping", "Ping", "Info", false, "Shows your latency to the server.");
        hud("coordinates", "Coordinates", "Info", true, "Shows your position.");
        hud("cps", "CPS", "Combat", true, "Shows left and right clicks per second.");
        hud("keystrokes", "Keystrokes", "Combat", true, "Shows movement keys and mouse buttons as they are pressed.");
        hud("armor", "Armor", "Combat", true, "Shows the durability of the armour you wear.");
        hud("effects", "Effects", "Combat", true, "Lists your active potion effects with their time left.");
        // Filed under Combat by the effects module above; a minimum of 0 permits a value of no
        // rows.
        num("effects_rows", "Effect rows", 5, 0, 12, "Most effects listed at once.");
        hud("opponent_armor", "Opponent Armor", "Combat", false, "Shows the armour of the player you last hit.");
        // Range 1 to 30 seconds with default 8; inherits Combat from opponent_armor.
        num("opponent_seconds", "Opponent memory", 8, 1, 30, "Seconds the last opponent stays shown.");
        hud("compass", "Compass", "Info", false, "Shows the direction you face.");
        hud("clock", "Clock", "Info", false, "Shows the real-world time.");
        hud("totems", "Totem Pops", "Combat", false, "Counts totems popped since you joined.");
        hud("cooldown", "Item Cooldown", "Combat", false, "Shows the cooldown of the chosen item.");
        hud("counter", "Item Counter", "Combat", false, "Counts the chosen item in your inventory.");
        // Shared by cooldown and counter, and filed under counter's Combat category because that
        // module precedes it; the choices are namespaced item ids, and the default is the first.
        pick("count_item", "Tracked item", "minecraft:totem_of_undying", List.of("minecraft:totem_of_undying", "minecraft:ender_pearl", "minecraft:golden_apple", "minecraft:end_crystal", "minecraft:experience_bottle", "minecraft:wind_charge"), "Item the counter and cooldown track.");
        hud("memory", "Memory", "Info", false, "Shows the memory the game uses.");
        hud("speed", "Speed", "Info", false, "Shows your speed in blocks per second.");
        hud("biome", "Biome", "Info", false, "Shows the biome you stand in.");
        hud("light", "Light Level", "Info", false, "Shows block and sky light where you stand.");
        hud("day_counter", "Day Counter", "Info", false, "Shows the in-game day.");
        hud("server_address", "Server Address", "Info", false, "Shows the server you play on.");
        hud("playtime", "Playtime", "Info", false, "Shows how long this session has lasted.");
        hud("stopwatch", "Stopwatch", "Info", false, "A stopwatch you start, pause and reset with its keys.");
        hud("potion_counter", "Potion Counter", "Combat", false, "Counts the potions in your inventory.");
        hud("arrow_counter", "Arrow Counter", "Combat", false, "Counts the arrows in your inventory.");
        hud("block_counter", "Block Counter", "Info", false, "Counts the blocks in your inventory.");
        hud("pack_display", "Resource Packs", "Info", false, "Lists your active resource packs.");
        hud("held_item", "Held Item", "Info", false, "Shows the item in your hand and its durability.");
        hud("inventory_summary", "Inventory Summary", "Info", false, "Shows used slots and item count.");
        hud("player_count", "Player Count", "Info", false, "Shows how many players are in the tab list.");
        hud("entity_count", "Entity Count", "Info", false, "Shows how many entities the client tracks.");
        hud("chunk_position", "Chunk Position", "Info", false, "Shows your chunk and your place inside it.");
        hud("movement_status", "Movement Status", "Info", false, "Shows whether you walk, sprint, sneak, swim or fly.");
        hud("mount_info", "Mount Info", "Info", false, "Shows what you ride and how fast.");
        hud("block_indicator", "Block Indicator", "Info", false, "Shows the block you look at and its distance.");
        hud("target_info", "Target Info", "Combat", false, "Shows the entity you look at and its distance.");
        hud("waypoints", "Waypoints", "Info", false, "Lists your nearest waypoints with distance and bearing.");
        // Inherits Info from waypoints; 0 to 10 rows, 4 by default.
        num("waypoint_rows", "Waypoint rows", 4, 0, 10, "Most waypoints listed at once.");
        hud("tnt_timer", "TNT Timer", "Combat", false, "Shows the fuse of primed TNT nearby.");
        // Inherits Combat from tnt_timer, even though the waypoint settings just before it sit in
        // Info; range 4 to 64 blocks.
        num("tnt_range", "TNT range", 16, 4, 64, "Distance in blocks within which TNT is tracked.");
        hud("health_food", "Health & Food", "Info", false, "Shows health, absorption, armour and food.");
        // Last hud module; the registrations that follow add modules with hud set to false.
        hud("death_info", "Last Death", "Info", false, "Shows where you last died.");

        // First feature module; its toggle and the crosshair settings below share the Visual
        // group.
        feature("crosshair", "Crosshair", "Visual", false, "Draws your own pixel crosshair.");
        num("crosshair_scale", "Crosshair scale", 1, .5, 4, "Size of each crosshair pixel.");
        flag("crosshair_outline", "Crosshair outline", true, "Draws a dark outline around the crosshair.");
        flag("crosshair_change_target", "Target design", false, "Switches to the target design over a target.");
        pick("crosshair_targets", "Targets", "Players", List.of("Players", "Players + mobs"), "What counts as a target.");
        color("crosshair_color", "Crosshair colour", "#FFFFFF", "Colour of the normal design.");
        color("crosshair_target_color", "Target colour", "#DC263F", "Colour of the target design.");
        // Zoom is one of the features enabled by default; its mode and factor follow under Visual.
        feature("zoom", "Zoom", "Visual", true, "Zooms in while you hold or toggle the zoom key.");
        pick("zoom_mode", "Zoom mode", "Hold", List.of("Hold", "Toggle"), "Whether the zoom key is held or toggled.");
        // The declared range of 1.5 to 10 excludes a factor of 1; default 4.
        num("zoom_factor", "Zoom factor", 4, 1.5, 10, "How many times closer zoom brings you.");
        feature("fov_changer", "FOV Changer", "Visual", false, "Scales your field of view.");
        num("fov_multiplier", "FOV multiplier", 1.1, .5, 1.5, "Factor applied to your field of view.");
        feature("viewmodel", "Viewmodel", "Visual", false, "Moves, turns and scales the items in your hands.");
        // The six hand offsets share a -1 to 1 range with 0 as the neutral default.
        num("main_x", "Main hand X", 0, -1, 1, "Sideways offset of the main hand.");
        num("main_y", "Main hand Y", 0, -1, 1, "Vertical offset of the main hand.");
        num("main_z", "Main hand Z", 0, -1, 1, "Depth offset of the main hand.");
        num("off_x", "Off hand X", 0, -1, 1, "Sideways offset of the off hand.");
        num("off_y", "Off hand Y", 0, -1, 1, "Vertical offset of the off hand.");
        num("off_z", "Off hand Z", 0, -1, 1, "Depth offset of the off hand.");
        num("item_scale", "Item scale", 1, .5, 1.5, "Size of held items.");
        // The three rotations are in degrees from -90 to 90, and each defaults to 0.
        num("viewmodel_pitch", "Pitch", 0, -90, 90, "Tilt of held items in degrees.");
        num("viewmodel_yaw", "Yaw", 0, -90, 90, "Turn of held items in degrees.");
        num("viewmodel_roll", "Roll", 0, -90, 90, "Roll of held items in degrees.");
        feature("low_shield", "Low Shield", "Combat", false, "Lowers your shield so it hides less of the view.");
        // The colour, opacity and width settings that follow inherit Visual from this module.
        feature("block_outlines", "Block Outlines", "Visual", false, "Recolours the outline of the block you look at.");
        color("block_outlines_color", "Outline colour", "#DC263F", "Colour of the block outline.");
        num("block_outlines_opacity", "Outline opacity", .4, 0, 1, "Opacity of the block outline.");
        num("block_outlines_width", "Outline width", 2, 1, 8, "Line width of the block outline.");
        // The hide flags inherit Visual; explosions default to hidden even though the module
        // itself starts off.
        feature("particle_control", "Particle Control", "Visual", false, "Hides chosen particles.");
        flag("hide_explosion_particles", "Hide explosions", true, "Hides explosion particles.");
        flag("hide_crit_particles", "Hide crits", false, "Hides critical and enchanted hit particles.");
        flag("hide_damage_particles", "Hide damage", false, "Hides damage indicator particles.");
        // On by default, like its body-part flags; only skin_layers_self_only starts false.
        feature("skin_layers", "3D Skin Layers", "Visual", true, "Gives the outer skin layer real depth.");
        flag("skin_layers_head", "Head layer", true, "Gives the hat layer depth.");
        flag("skin_layers_body", "Body layer", true, "Gives the jacket layer depth.");
        flag("skin_layers_arms", "Arm layers", true, "Gives the sleeve layers depth.");
        flag("skin_layers_legs", "Leg layers", true, "Gives the trouser layers depth.");
        flag("skin_layers_first_person", "First-person sleeves", true, "Gives your own sleeves depth in first person.");
        flag("skin_layers_self_only", "Only yourself", false, "Gives only your own skin depth.");
        num("skin_layers_range", "Layer range", 24, 4, 64, "Distance in blocks within which layers get depth.");
        num("skin_layers_depth", "Layer depth", 1, .25, 2, "Thickness of each outer-layer pixel.");
        feature("no_hurt_camera", "No Hurt Camera", "Visual", false, "Stops the camera shaking when you are hurt.");
        // These ids match the strings that FogMixin, CameraOverlayMixin and FoodBarMixin pass to
        // DalvaVel.enabled.
        feature("no_fog", "No Fog", "Visual", false, "Pushes fog out of sight.");
        feature("pumpkin_overlay", "Pumpkin Overlay", "Visual", false, "Replaces the pumpkin blur with a slim frame.");
        feature("saturation", "Saturation", "Visual", false, "Shows your saturation over the food bar.");
        feature("boss_bar", "Boss Bar", "Visual", false, "Scales and moves boss bars.");
        num("boss_scale", "Boss bar scale", 1, .5, 1.5, "Size of boss bars.");
        num("boss_offset", "Boss bar offset", 0, 0, 120, "Pixels boss bars move down.");
        // SidebarMixin checks this id through interfaceEnabled rather than enabled.
        feature("scoreboard", "Scoreboard", "Visual", true, "Restyles the scoreboard sidebar.");
        // The default of 15 equals the maximum, so it already sits at the top of the range.
        num("scoreboard_rows", "Scoreboard rows", 15, 0, 15, "Most scoreboard rows shown.");
        flag("scoreboard_numbers", "Score numbers", true, "Shows the score beside each row.");
        flag("scoreboard_background", "Scoreboard backdrop", true, "Draws a panel behind the scoreboard.");
        // The Social group starts here, set by this module's category.
        feature("compact_chat", "Compact Chat", "Social", true, "Folds repeated chat lines into one with a count.");
        // Window in milliseconds, 1000 to 60000, with a default of 10000, or ten seconds.
        num("chat_repeat_ms", "Repeat window", 10000, 1000, 60000, "Milliseconds within which a repeated line is folded.");
        feature("chat_timestamps", "Chat Timestamps", "Social", false, "Puts the time before chat lines.");
        feature("tab_list", "Tab List Ping", "Social", true, "Shows ping in milliseconds in the tab list.");
        feature("tab_badges", "Blood Badges", "Social", true, "Marks other Blood users in the tab list and name tags.");
        // The five nametag_ping settings below inherit Social.
        feature("nametag_ping", "Name Tag Ping", "Social", false, "Shows each player's ping beside their name tag.");
        flag("nametag_ping_self", "On your own tag", false, "Shows your own ping on your name tag.");
        num("nametag_ping_range", "Ping range", 32, 4, 128, "Distance in blocks within which ping is shown.");
        flag("nametag_ping_color", "Coloured ping", true, "Colours ping by how good it is.");
        flag("nametag_ping_suffix", "Show ms", true, "Adds ms after the number.");
        pick("nametag_ping_position", "Ping side", "Right", List.of("Left", "Right"), "Side of the name the ping sits on.");
        feature("show_own_name_tag", "Own Name Tag", "Social", false, "Shows your own name tag in third person.");
        // Utility begins with tooltips; container_tooltips is the only Utility feature on by
        // default.
        feature("tooltips", "Item Details", "Utility", false, "Adds the item id and durability to tooltips.");
        feature("container_tooltips", "Container Preview", "Utility", true, "Lists the contents of shulker boxes and bundles in tooltips.");
        feature("toggle_sprint", "Toggle Sprint", "Utility", false, "Keeps you sprinting without holding the key.");
        feature("toggle_sneak", "Toggle Sneak", "Utility", false, "Keeps you sneaking without holding the key.");
        // drop_prevention is the id that DropItemMixin checks.
        feature("drop_prevention", "Drop Confirmation", "Utility", false, "Asks for a second press before dropping a held stack.");
        // Last module; its Combat category therefore holds the two closing reminder settings,
        // which end OPTIONS.
        feature("repot_reminder", "Re-pot Reminder", "Combat", false, "Plays a sound when a potion effect is about to end.");
        num("repot_seconds", "Reminder time", 5, 1, 60, "Seconds left when the reminder plays.");
        num("repot_volume", "Reminder volume", .8, 0, 1, "Volume of the reminder.");
    }

    /**
     * Static initializers run in textual order, so this copy sees the filled list; placed above
     * the static block, it would snapshot an empty list, and List.copyOf makes the result
     * immutable.
     */
    public static final List<Module> MODULES = List.copyOf(modules);
    /**
     * An unmodifiable view over options, not a copy: lookups by id work, iteration keeps
     * registration order, and writes through the view throw UnsupportedOperationException.
     */
    public static final Map<String, Option> OPTIONS = Collections.unmodifiableMap(options);

    /**
     * No instances; every member is reached statically.
     */
    private Registry() {}
}
