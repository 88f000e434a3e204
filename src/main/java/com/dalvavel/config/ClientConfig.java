/*
 * Holds the client's settings in one object that Gson reads and writes: option values keyed by
 * option id, a layout per HUD module, per-module accent styles, two crosshair masks, waypoints and
 * a profile name. Both set and validate pass option values through coerce, so stored values take
 * the type and range of the option's default. After Gson fills the fields from a file, validate
 * has to run: it replaces missing, null or out-of-range data and drops entries for ids the
 * registry no longer lists.
 */
package com.dalvavel.config;

import com.dalvavel.modules.Module;
import com.dalvavel.modules.Registry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ClientConfig {
    /**
     * Indexes match ACCENT_RGB; index 0, Theme, means the caller's own fallback colour is used.
     */
    public static final List<String> ACCENTS = List.of("Theme", "Crimson", "Rose", "Amber", "Emerald", "Azure", "Violet", "White");
    /**
     * Fixed x, y fractions that override the grid positions from layouts(); each id must be a
     * registered HUD module for map.get to find its entry.
     */
    private static final Map<String, double[]> PLACES = Map.of("fps", new double[]{0, 0}, "coordinates", new double[]{0, .1},
            "cps", new double[]{0, .2}, "keystrokes", new double[]{0, 1}, "armor", new double[]{1, 0}, "effects", new double[]{1, 1});
    private static final int[] ACCENT_RGB = {0, 0xDC263F, 0xE05A8A, 0xE8A33D, 0x3FBF7F, 0x3D8BE8, 0x8E6CF2, 0xF4F1EE};

    private Map<String, Object> values = new LinkedHashMap<>();
    private Map<String, ModuleStyle> styles = new LinkedHashMap<>();
    public Map<String, Layout> hud = layouts();
    public Crosshair crosshair = new Crosshair();
    public List<Waypoint> waypoints = new ArrayList<>();
    public String profile = "Custom";

    public ClientConfig() { Registry.OPTIONS.values().forEach(o -> values.put(o.id(), o.defaultValue())); }

    /**
     * Each getter falls back to false, 0 or an empty string when the id is unknown or holds a
     * value of another type.
     */
    public boolean enabled(String id) { return values.get(id) instanceof Boolean b && b; }
    public double number(String id) { return values.get(id) instanceof Number n ? n.doubleValue() : 0; }
    public String text(String id) { return values.get(id) instanceof String s ? s : ""; }

    public void set(String id, Object value) {
        // Unknown ids throw, but a value that coerce rejects is dropped without notice and the old
        // value stays.
        Option o = Registry.OPTIONS.get(id);
        if (o == null) throw new IllegalArgumentException("Unknown option " + id);
        Object v = coerce(o, value);
        if (v != null) values.put(id, v);
    }

    /**
     * The default value's type picks the rule: booleans take a Boolean or the text true/false in
     * any case; numbers take a Number or numeric text, reject NaN and infinity and clamp to the
     * option's range, so "12 " with range 0..10 gives 10.0; other options need a String, either
     * #RRGGBB (uppercased) for colours or a case-insensitive match that returns the choice's own
     * spelling. A null result means the value is rejected.
     */
    private static Object coerce(Option o, Object value) {
        if (o.defaultValue() instanceof Boolean) {
            if (value instanceof Boolean) return value;
            return value instanceof String s && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) ? Boolean.valueOf(s) : null;
        }
        if (o.defaultValue() instanceof Number) {
            double d;
            if (value instanceof Number n) d = n.doubleValue();
            else if (value instanceof String s) try { d = Double.parseDouble(s.strip()); } catch (NumberFormatException e) { return null; }
            else return null;
            return Double.isFinite(d) ? Math.clamp(d, o.min(), o.max()) : null;
        }
        if (!(value instanceof String s)) return null;
        if (o.isColor()) return s.matches("#[0-9a-fA-F]{6}") ? s.toUpperCase(Locale.ROOT) : null;
        for (String choice : o.choices()) if (choice.equalsIgnoreCase(s.strip())) return choice;
        return null;
    }

    public void validate() {
        // Rebuilt from the registry, so values for ids it no longer lists disappear and each
        // option gets its re-coerced stored value or its default.
        Map<String, Object> repaired = new LinkedHashMap<>();
        for (Option o : Registry.OPTIONS.values()) {
            Object v = values == null ? null : coerce(o, values.get(o.id()));
            repaired.put(o.id(), v == null ? o.defaultValue() : v);
        }
        values = repaired;
        // Only ids of current HUD modules survive; a missing or null layout takes its default grid
        // position, and every kept one is clamped by Layout.validate.
        Map<String, Layout> defaults = layouts(), layouts = new LinkedHashMap<>();
        defaults.forEach((id, fallback) -> {
            Layout l = hud == null || hud.get(id) == null ? fallback : hud.get(id);
            l.validate();
            layouts.put(id, l);
        });
        hud = layouts;
        Map<String, ModuleStyle> kept = new LinkedHashMap<>();
        // Styles survive only for registered module ids, and an accent not in ACCENTS reverts to
        // Theme.
        if (styles != null) styles.forEach((id, s) -> {
            if (s == null || Registry.MODULES.stream().noneMatch(m -> m.id().equals(id))) return;
            if (!ACCENTS.contains(s.accent)) s.accent = "Theme";
            kept.put(id, s);
        });
        styles = kept;
        if (crosshair == null) crosshair = new Crosshair();
        // A mask must be exactly 225 characters of 0 and 1, the 15 by 15 grid CrosshairPattern
        // works on, or it is replaced by the Plus or Cross preset.
        if (crosshair.normal == null || !crosshair.normal.matches("[01]{225}")) crosshair.normal = CrosshairPattern.preset(0);
        if (crosshair.target == null || !crosshair.target.matches("[01]{225}")) crosshair.target = CrosshairPattern.preset(3);
        List<Waypoint> points = new ArrayList<>();
        // Null or invalid waypoints are skipped, and only the first 128 valid ones are kept, in
        // stored order.
        if (waypoints != null) for (Waypoint w : waypoints) if (w != null && w.valid() && points.size() < 128) points.add(w);
        waypoints = points;
        if (profile == null || profile.isBlank()) profile = "Custom";
    }

    /**
     * Creates and stores a default style on first access, so edits to the returned object persist.
     */
    public ModuleStyle style(String id) { return styles.computeIfAbsent(id, k -> new ModuleStyle()); }

    /**
     * No style, Theme or an accent not in the list give fallback; otherwise the colour is made
     * opaque, e.g. Azure at index 5 gives 0xFF3D8BE8.
     */
    public int accent(String id, int fallback) {
        ModuleStyle style = styles.get(id);
        int i = style == null ? 0 : ACCENTS.indexOf(style.accent);
        return i <= 0 ? fallback : 0xFF000000 | ACCENT_RGB[i];
    }

    /**
     * HUD modules fill a grid in registry order, ten per column: the 13th (i = 12) gets x = 1 /
     * 3.0 ≈ 0.333 and y = 2 / 9 ≈ 0.222; from the 31st module on, x passes 1 and Layout.validate
     * later clamps it.
     */
    private static Map<String, Layout> layouts() {
        Map<String, Layout> map = new LinkedHashMap<>();
        int i = 0;
        for (Module m : Registry.MODULES) if (m.hud()) { map.put(m.id(), new Layout(i / 10 / 3.0, i % 10 / 9.0)); i++; }
        PLACES.forEach((id, at) -> { map.get(id).x = at[0]; map.get(id).y = at[1]; });
        return map;
    }

    /**
     * x and y are fractions from 0 to 1; scale is rounded to tenths within 0.5..3 and opacity to
     * hundredths within 0.1..1, so a scale of 1.26 becomes 1.3; non-finite values reset to 0 for
     * position and 1 otherwise.
     */
    public static final class Layout {
        public double x, y, scale = 1, opacity = 1;
        public boolean background = true;

        private Layout() {}
        Layout(double x, double y) { this.x = x; this.y = y; }

        public void validate() {
            x = Double.isFinite(x) ? Math.clamp(x, 0, 1) : 0;
            y = Double.isFinite(y) ? Math.clamp(y, 0, 1) : 0;
            scale = Double.isFinite(scale) ? Math.clamp(Math.round(scale * 10) / 10.0, .5, 3) : 1;
            opacity = Double.isFinite(opacity) ? Math.clamp(Math.round(opacity * 100) / 100.0, .1, 1) : 1;
        }
    }

    public static final class ModuleStyle {
        public String accent = "Theme";
        public boolean icons;
    }

    public static final class Crosshair {
        public String normal = CrosshairPattern.preset(0), target = CrosshairPattern.preset(3);
        public boolean mirror = true;
    }
}
