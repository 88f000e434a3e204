/*
 * Sizes the effect panel from fixed padding around the name and time columns, with 24 per row plus
 * 4 and at least one row.
 */
package com.dalvavel.state;

public final class PotionLayout {
    public static int width(int maxNameWidth, int maxTimeWidth) { return 30 + maxNameWidth + 10 + maxTimeWidth + 6; }

    public static int height(int rows) { return 4 + 24 * Math.max(1, rows); }

    private PotionLayout() {}
}
