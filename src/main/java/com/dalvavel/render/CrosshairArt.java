/*
 * Draws a crosshair mask centred on a point and resolves its colour from config.
 */
package com.dalvavel.render;

import com.dalvavel.DalvaVel;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Draws a 15×15 crosshair mask, optionally with a dark outline. */
public final class CrosshairArt {
    public static int color(boolean target) {
        // Drops the first character of the configured text, parses the rest as hex RGB and forces
        // full alpha, so "#ff8800" gives 0xffff8800.
        return 0xff000000 | Integer.parseInt(DalvaVel.config().text(target ? "crosshair_target_color"
                : "crosshair_color").substring(1), 16);
    }

    public static void draw(GuiGraphicsExtractor graphics, String art, int cx, int cy, double scale, int color, boolean outline) {
        // Mask index y*15+x reads the mask row by row. The outline pass runs first so the coloured
        // cells cover it, and it grows each cell by 1 px per side. At scale 1, cell x=0 spans
        // round(-7.5)=-7 to round(-6.5)=-6, one pixel wide.
        if (outline) for (int y = 0; y < 15; y++) for (int x = 0; x < 15; x++) if (art.charAt(y * 15 + x) == '1') {
            int x0 = cx + (int) Math.round((x - 7.5) * scale), y0 = cy + (int) Math.round((y - 7.5) * scale);
            int x1 = cx + (int) Math.round((x - 6.5) * scale), y1 = cy + (int) Math.round((y - 6.5) * scale);
            graphics.fill(x0 - 1, y0 - 1, Math.max(x0 + 1, x1) + 1, Math.max(y0 + 1, y1) + 1, 0xff050408);
        }
        for (int y = 0; y < 15; y++) for (int x = 0; x < 15; x++) if (art.charAt(y * 15 + x) == '1') {
            int x0 = cx + (int) Math.round((x - 7.5) * scale), y0 = cy + (int) Math.round((y - 7.5) * scale);
            graphics.fill(x0, y0, Math.max(x0 + 1, cx + (int) Math.round((x - 6.5) * scale)),
                    Math.max(y0 + 1, cy + (int) Math.round((y - 6.5) * scale)), color);
        }
    }
}
