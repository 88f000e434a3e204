/*
 * Formats status effects: Roman numeral levels, tick durations as m:ss, and saturation split into
 * two-point segments.
 */
package com.dalvavel.state;

public final class EffectFormat {
    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] NUMERALS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    /**
     * Roman numerals are used only for 1 to 3999; other values are returned as plain numbers. For
     * example, 14 appends X, then IV.
     */
    public static String level(int level) {
        if (level < 1 || level > 3999) return Integer.toString(level);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < VALUES.length; i++) for (; level >= VALUES[i]; level -= VALUES[i]) out.append(NUMERALS[i]);
        return out.toString();
    }

    public static String time(int ticks, boolean infinite) {
        if (infinite) return "∞";
        // Uses 20 ticks per second: 1250 ticks is 62 seconds and shows as 1:02. Negative ticks
        // show 0:00.
        int seconds = Math.max(0, ticks) / 20;
        return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
    }

    /**
     * Gives the 0..1 fill of segment index. Saturation 5 gives 1, 1 and 0.5 for indexes 0, 1 and
     * 2.
     */
    public static double saturationPart(float saturation, int index) { return Math.clamp((saturation - 2.0 * index) / 2.0, 0.0, 1.0); }

    private EffectFormat() {}
}
