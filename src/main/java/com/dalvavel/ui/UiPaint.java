/*
 * Paints the mod's rounded shapes from one 64x64 corner texture plus plain fills. Cards, switches,
 * the window shell and dividers are built on top of these shapes, taking their colours from the
 * current theme. Glyph textures are resolved by name and cached.
 */
package com.dalvavel.ui;

import com.dalvavel.DalvaVel;
import com.dalvavel.theme.Theme;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class UiPaint {
    private static final Identifier ROUND = Identifier.parse("dalvavel:textures/ui/round.png");
    private static final Map<String, Identifier> GLYPHS = new HashMap<>();

    private static void slice(GuiGraphicsExtractor graphics, int x, int y, int w, int h, int u, int v, int tw, int th, int color) {
        // Zero or negative sizes are skipped, so nothing is blitted for corners that come out
        // empty.
        if (w > 0 && h > 0) graphics.blit(RenderPipelines.GUI_TEXTURED, ROUND, x, y, u, v, w, h, tw, th, 64, 64, color);
    }

    public static void round(GuiGraphicsExtractor graphics, int x, int y, int w, int h, int color) {
        if (w <= 0 || h <= 0) return;
        // Corner radius is at most 7 and at most half of each side: a 26x14 switch track gets 7,
        // and its 10x10 knob gets 5.
        int corner = Math.min(7, Math.min(w / 2, h / 2));
        // Each corner scales a 16x16 region from one corner of the texture into a corner-sized
        // square. Fills then cover the centre column at full height and the left and right strips
        // between the corners.
        slice(graphics, x, y, corner, corner, 0, 0, 16, 16, color);
        slice(graphics, x + w - corner, y, corner, corner, 48, 0, 16, 16, color);
        slice(graphics, x, y + h - corner, corner, corner, 0, 48, 16, 16, color);
        slice(graphics, x + w - corner, y + h - corner, corner, corner, 48, 48, 16, 16, color);
        graphics.fill(x + corner, y, x + w - corner, y + h, color);
        graphics.fill(x, y + corner, x + corner, y + h - corner, color);
        graphics.fill(x + w - corner, y + corner, x + w, y + h - corner, color);
    }

    public static void card(GuiGraphicsExtractor graphics, int x, int y, int w, int h, int color, int border) {
        round(graphics, x, y, w, h, border);
        // Drawing the fill inset by one pixel over the border-coloured shape leaves a 1-pixel rim.
        round(graphics, x + 1, y + 1, w - 2, h - 2, color);
    }

    public static void glyph(GuiGraphicsExtractor graphics, String name, int x, int y, int size, int color) {
        Identifier id = GLYPHS.computeIfAbsent(name, key -> Identifier.parse("dalvavel:textures/ui/" + key + ".png"));
        // Glyph textures are 24x24, scaled to size and tinted by color.
        graphics.blit(RenderPipelines.GUI_TEXTURED, id, x, y, 0, 0, size, size, 24, 24, 24, 24, color);
    }

    public static void icon(GuiGraphicsExtractor graphics, String id, String category, int x, int y, int color) {
        ModuleIcons.draw(graphics, id, x, y);
    }

    public static void toggle(GuiGraphicsExtractor graphics, int x, int y, boolean on, int accent) {
        round(graphics, x, y, 26, 14, on ? accent : DalvaVel.theme().light() ? 0xffced7e1 : 0xff393941);
        round(graphics, x + (on ? 14 : 2), y + 2, 10, 10, on ? 0xfff8f3f3 : DalvaVel.theme().light() ? 0xff66758a : 0xffacabb4);
    }

    public static void shell(GuiGraphicsExtractor graphics, int w, int h) {
        Theme theme = DalvaVel.theme();
        // The translucent shadow sits 2 pixels right of and 4 pixels below the card.
        round(graphics, 10, 12, w - 16, h - 16, theme.light() ? 0x200d2438 : 0x55000000);
        card(graphics, 8, 8, w - 16, h - 16, Theme.alpha(theme.panel(), .98), theme.border());
    }

    public static void divider(GuiGraphicsExtractor graphics, int x, int y, int w) {
        graphics.fill(x, y, x + w, y + 1, DalvaVel.theme().border());
    }

    private UiPaint() {
    }
}
