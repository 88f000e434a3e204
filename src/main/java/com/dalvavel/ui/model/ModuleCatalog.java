/*
 * Reads Registry.MODULES and Registry.OPTIONS to list module categories and filter modules. It
 * also decides which options belong to a module, either by id prefix or by a TIES link. An option
 * in a GLOBAL group never belongs to any module.
 */
package com.dalvavel.ui.model;

import com.dalvavel.config.Option;
import com.dalvavel.modules.Module;
import com.dalvavel.modules.Registry;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import static java.util.Map.entry;

public final class ModuleCatalog {
    private static final List<String> GLOBAL = List.of("Appearance", "Accessibility", "Cosmetics");
    /**
     * Links options whose ids do not start with the module id plus an underscore.
     */
    private static final Map<String, List<String>> TIES = Map.ofEntries(
            entry("waypoints", List.of("waypoint_rows")), entry("tnt_timer", List.of("tnt_range")),
            entry("opponent_armor", List.of("opponent_seconds")), entry("repot_reminder", List.of("repot_seconds", "repot_volume")),
            entry("boss_bar", List.of("boss_scale", "boss_offset")), entry("compact_chat", List.of("chat_repeat_ms")),
            entry("fov_changer", List.of("fov_multiplier")), entry("counter", List.of("count_item")), entry("cooldown", List.of("count_item")),
            entry("particle_control", List.of("hide_explosion_particles", "hide_crit_particles", "hide_damage_particles")),
            entry("viewmodel", List.of("main_x", "main_y", "main_z", "off_x", "off_y", "off_z", "item_scale")));

    /**
     * Each category appears once, in the order its first module was registered.
     */
    public static List<String> groups() { return Registry.MODULES.stream().map(Module::category).distinct().toList(); }

    /**
     * Group "All" passes every category. Mode "Enabled" asks the predicate, "HUD" needs hud(), and
     * any other mode passes all modules. A blank query matches every module, because contains("")
     * is true.
     */
    public static List<Module> filter(String group, String query, String mode, Predicate<String> enabled) {
        String q = query.strip().toLowerCase(Locale.ROOT);
        return Registry.MODULES.stream()
                .filter(m -> group.equals("All") || m.category().equals(group))
                .filter(m -> mode.equals("Enabled") ? enabled.test(m.id()) : !mode.equals("HUD") || m.hud())
                .filter(m -> (m.name() + " " + m.description() + " " + m.id() + " " + m.category()).toLowerCase(Locale.ROOT).contains(q))
                .toList();
    }

    /**
     * E.g. "boss_bar" owns "boss_scale" through TIES, and "count_item" belongs to both counter and
     * cooldown. Each holds only if the option is registered and its group is not global. An
     * unregistered option gives false.
     */
    public static boolean owns(String module, String option) {
        Option o = Registry.OPTIONS.get(option);
        return o != null && !GLOBAL.contains(o.group())
                && (option.equals(module) || option.startsWith(module + "_") || TIES.getOrDefault(module, List.of()).contains(option));
    }

    private ModuleCatalog() {}
}
