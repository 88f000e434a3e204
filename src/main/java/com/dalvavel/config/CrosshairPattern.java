/*
 * Builds and edits crosshair masks, 225-character strings of 0 and 1 for a 15 by 15 grid in row
 * order with the centre at cell (7, 7), and decides when the target mask applies.
 */
package com.dalvavel.config;

import java.util.List;

public final class CrosshairPattern {
    public static final List<String> PRESETS = List.of("Plus", "Plus and dot", "Dot", "Cross", "Circle", "Circle and dot", "T", "Chevron");

    private static boolean on(int preset, int dx, int dy) {
        // r is the squared distance; plus arms run 2 to 6 cells out, leaving a gap at the centre,
        // and the rings keep r in 21..30.
        int ax = Math.abs(dx), ay = Math.abs(dy), r = dx * dx + dy * dy;
        boolean plus = ax == 0 && ay >= 2 && ay <= 6 || ay == 0 && ax >= 2 && ax <= 6;
        return switch (preset) {
            case 0 -> plus;
            case 1 -> plus || r == 0;
            case 2 -> ax <= 1 && ay <= 1;
            case 3 -> ax == ay && ax >= 2 && ax <= 5;
            case 4 -> r > 20 && r <= 30;
            case 5 -> r > 20 && r <= 30 || r == 0;
            case 6 -> plus && dy >= 0;
            default -> ax == dy && dy <= 4;
        };
    }

    public static String preset(int index) {
        StringBuilder mask = new StringBuilder(225);
        for (int y = 0; y < 15; y++) for (int x = 0; x < 15; x++) mask.append(on(index, x - 7, y - 7) ? '1' : '0');
        return mask.toString();
    }

    public static String paint(String mask, int x, int y, boolean ink, boolean mirror) {
        if (x < 0 || x > 14 || y < 0 || y > 14) return mask;
        char[] cells = mask.toCharArray();
        cells[y * 15 + x] = ink ? '1' : '0';
        // Mirroring copies the cell to column 14 - x in the same row, so painting x = 3 also sets
        // 11.
        if (mirror) cells[y * 15 + 14 - x] = cells[y * 15 + x];
        return new String(cells);
    }

    public static boolean target(boolean changeOnTarget, String targets, boolean player, boolean mob) {
        return changeOnTarget && (player || mob && "Players + mobs".equals(targets));
    }

    private CrosshairPattern() {}
}
