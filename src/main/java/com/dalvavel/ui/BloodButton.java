/*
 * Paints a vanilla Button in theme colors chosen from its primary flag, its Kind and its hover,
 * focus and active state, then draws an optional glyph and the message text. The kind and icon
 * setters change the button in place and return it, so they can be chained before the button is
 * drawn. Choosing ICON builds a tooltip from the message as it is at that moment, so later message
 * changes don't reach the tooltip. Clicks play the client's own sound instead of the manager's.
 */
package com.dalvavel.ui;

import com.dalvavel.DalvaVel;
import com.dalvavel.theme.Theme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

/** Custom-painted button with normal, navigation, tab and icon-only styles. */
public final class BloodButton extends Button {
    public enum Kind { NORMAL, NAV, TAB, ICON }

    private final boolean primary;
    private Kind kind = Kind.NORMAL;
    /**
     * Empty means no glyph; any non-empty value draws a 14-pixel glyph and also switches the label
     * to left-aligned layout.
     */
    private String icon = "";

    public BloodButton(int x, int y, int width, int height, Component message, OnPress action, boolean primary) {
        super(x, y, width, height, message, action, Button.DEFAULT_NARRATION);
        this.primary = primary;
    }

    public BloodButton kind(Kind value) {
        kind = value;
        // The tooltip stands in for the text, which ICON buttons never draw.
        if(value == Kind.ICON) setTooltip(UiHints.tip(getMessage()));
        return this;
    }

    public BloodButton icon(String value) {
        icon = value;
        return this;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor d, int mx, int my, float delta) {
        var t = DalvaVel.theme();
        boolean hot = isHovered() || isFocused();
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();
        // Primary buttons blend accent into the raised color, using the theme's primaryBlend for
        // NORMAL and 0.17 otherwise; other buttons tint slightly toward text when hot, and NAV and
        // ICON rest on the flat panel color.
        int bg = primary
                ? Theme.mix(t.raised(), t.accent(), kind == Kind.NORMAL ? t.primaryBlend() : 0.17F)
                : hot ? Theme.mix(t.raised(), t.text(), 0.035F)
                : kind == Kind.NAV || kind == Kind.ICON ? t.panel() : t.raised();
        // A disabled button ignores every case above.
        if(!active) bg = t.panel();
        // Focus outranks every other border color; NAV and ICON at rest use bg as their border, so
        // the outline vanishes.
        UiPaint.card(d, x, y, w, h, bg, isFocused() ? t.accent()
                : primary ? Theme.mix(t.border(), t.accent(), 0.38F)
                : hot ? Theme.mix(t.border(), t.muted(), 0.30F)
                : kind == Kind.NAV || kind == Kind.ICON ? bg : t.border());
        int color = active
                ? (primary && kind != Kind.NORMAL ? t.accent() : t.text())
                : t.muted();
        var font = Minecraft.getInstance().font;
        boolean leading = kind == Kind.NAV || !icon.isEmpty();
        // ICON centers the glyph, so a 20-wide button puts it at x+3; every other kind indents it
        // 10 pixels.
        int ix = x + (kind == Kind.ICON ? (w - 14) / 2 : 10);
        if(!icon.isEmpty()) UiPaint.glyph(d, icon, ix, y + (h - 14) / 2, 14, color);
        if(kind != Kind.ICON) {
            // Reserves 16 pixels of padding, or 36 when an icon takes the left 30; a 120-wide
            // button with an icon allows 84 pixels of text, and the max keeps narrow buttons from
            // going negative.
            String text = UiTypeface.cut(font, getMessage().getString(),
                    Math.max(0, w - (icon.isEmpty() ? 16 : 36)));
            if(leading)
                UiTypeface.label(d, font, text, x + (icon.isEmpty() ? 10 : 30), y + (h - 9) / 2, color);
            else
                UiTypeface.centered(d, font, text, x + w / 2, y + (h - 9) / 2, color);
        }
    }

    @Override public void playDownSound(SoundManager manager) { DalvaVel.click(); }
}
