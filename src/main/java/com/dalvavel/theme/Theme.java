/*
 * Builds the UI palette from config. A preset or custom base supplies accent, background, panel
 * and text colours, and every other colour is blended from those. Light mode replaces the preset
 * background, panel and text colours but leaves Custom colours as entered.
 */
package com.dalvavel.theme;

import com.dalvavel.config.ClientConfig;

public record Theme(int background, int panel, int raised, int border, int text, int muted, int accent, int warning, int error, float primaryBlend, boolean light) {
    public static Theme from(ClientConfig config) {
        boolean light = config.enabled("light_mode");
        // base holds accent, background, panel and text as RGB without alpha.
        int[] base = switch (config.text("theme")) {
            case "Midnight" -> new int[]{0x7C6CF2, 0x0B0D14, 0x141826, 0xE8EAF4};
            case "Ocean" -> new int[]{0x2BA6C9, 0x0A1115, 0x121D23, 0xE6F1F4};
            case "Rose" -> new int[]{0xE05A8A, 0x120C10, 0x1C1419, 0xF4E8EE};
            case "Custom" -> new int[]{rgb(config, "color_accent"), rgb(config, "color_background"), rgb(config, "color_panel"), rgb(config, "color_text")};
            default -> new int[]{0xDC263F, 0x0E0C10, 0x17141A, 0xF1E9E7};
        };
        if (light && !config.text("theme").equals("Custom")) { base[1] = 0xF3F6FA; base[2] = 0xFFFFFF; base[3] = 0x1A1D26; }
        int accent = 0xFF000000 | base[0], background = 0xFF000000 | base[1], panel = 0xFF000000 | base[2], text = 0xFF000000 | base[3];
        // raised is panel moved 6% (4% in light mode) toward text, border is 16% toward text, and
        // muted is text moved 42% toward background.
        return new Theme(background, panel, mix(panel, text, light ? .04f : .06f), mix(panel, text, .16f), text, mix(text, background, .42f),
                accent, light ? 0xFFB7791F : 0xFFE8A33D, light ? 0xFFC62F3A : 0xFFE5484D, light ? .9f : .85f, light);
    }

    /**
     * Skips the first character and parses the rest as hex, so #RRGGBB gives its RGB value.
     */
    private static int rgb(ClientConfig config, String id) { return Integer.parseInt(config.text(id).substring(1), 16); }

    /**
     * Replaces the alpha with factor clamped to 0..1; 0.5 gives 128.
     */
    public static int alpha(int argb, double factor) {
        return (int) Math.round(255 * Math.clamp(factor, 0, 1)) << 24 | argb & 0xFFFFFF;
    }

    /**
     * Blends each 8-bit channel linearly, alpha included: t 0 gives a and t 1 gives b.
     */
    public static int mix(int a, int b, float t) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int x = a >>> shift & 255, y = b >>> shift & 255;
            out |= Math.round(x + (y - x) * t) << shift;
        }
        return out;
    }
}
