/*
 * Fits a w-by-h box inside a 2-pixel screen border, capping its scale so it fits and placing it at
 * fractions fx and fy of the spare room.
 */
package com.dalvavel.ui.model;

public record HudBounds(int x, int y, double scale) {
    public static HudBounds fit(int w, int h, int screenW, int screenH, double scale, double fx, double fy) {
        w = Math.max(1, w); h = Math.max(1, h);
        // E.g. scale 2, w 100, screenW 54: the width allows 50/100, so s becomes 0.5 unless the
        // height allows less.
        double s = Math.min(scale, Math.min(Math.max(1, screenW - 4) / (double) w, Math.max(1, screenH - 4) / (double) h));
        return new HudBounds(2 + offset(fx, screenW - 4 - w * s), 2 + offset(fy, screenH - 4 - h * s), s);
    }

    private static int offset(double fraction, double room) {
        room = Math.max(0, room);
        return (int) Math.min(Math.round(Math.clamp(fraction, 0.0, 1.0) * room), Math.floor(room));
    }
}
