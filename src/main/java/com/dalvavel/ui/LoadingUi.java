/*
 * Draws the client's loading visuals: a small wordmark badge, and a full-screen surface with a
 * progress bar and caption. Both return at once unless enabled() is true, which requires the Blood
 * UI and, once the client is ready, the custom_loading setting. Until DalvaVel.ready is set, fixed
 * colors replace the theme colors. Until the game finishes loading, the pixel-drawn wordmark from
 * Brand replaces the font-based one and the captions are not drawn.
 */
package com.dalvavel.ui;

import com.dalvavel.DalvaVel;
import com.dalvavel.theme.Theme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** Loading visuals in one place; both the badge and the loading surface respect the same switches. */
public final class LoadingUi {
    public static boolean enabled() {
        // Before the client is ready the config is not consulted, so the loading visuals are on
        // whenever the Blood UI is.
        return DalvaVel.bloodUi() && (!DalvaVel.ready || DalvaVel.config().enabled("custom_loading"));
    }

    /** Draws the wordmark badge near the top of the screen. */
    public static void badge(GuiGraphicsExtractor d) {
        if(!enabled()) return;
        var font = Minecraft.getInstance().font;
        int cx = d.guiWidth() / 2;
        int color = DalvaVel.theme().text();
        Component logo = Brand.wordmark();
        d.pose().pushMatrix();
        d.pose().translate(cx, 14);
        d.pose().scale(2.3F, 2.3F);
        // The text is drawn at x = -width/2 in scaled space, which centers it on cx at 2.3 times
        // normal size.
        d.text(font, logo, -font.width(logo) / 2, 0, color, false);
        d.pose().popMatrix();
        UiTypeface.centered(d, font, "CLIENT", cx, 37, color);
    }

    /**
     * Full-screen loading surface with the wordmark and a progress bar; a negative progress shows an
     * indeterminate bar. Fixed colors are used until the client is ready.
     */
    public static void draw(GuiGraphicsExtractor d, float progress, double opacity, boolean world) {
        if(!enabled() || opacity <= 0.0) return;
        int w = d.guiWidth(), h = d.guiHeight(), cx = w / 2, cy = h / 2;
        int bg = DalvaVel.ready ? DalvaVel.theme().background() : 0xFF0C0D11;
        int accent = DalvaVel.ready ? DalvaVel.theme().accent() : 0xFFCE3C57;
        int text = DalvaVel.ready ? DalvaVel.theme().text() : 0xFFF0E9E5;
        d.fill(0, 0, w, h, Theme.alpha(bg, opacity));
        d.fillGradient(0, 0, w, h, Theme.alpha(accent, 0.07 * opacity), Theme.alpha(bg, opacity));
        // The bar is at most 280 wide and keeps 24 pixels of margin on each side; a 300-wide
        // screen gives a width of 252 at x 24.
        int card = Math.min(w - 48, 280), x = (w - card) / 2;
        // Before the game has finished loading, the pixel-drawn wordmark stands in for the font-based one.
        var font = Minecraft.getInstance().font;
        if(Minecraft.getInstance().isGameLoadFinished()) {
            Component logo = Brand.wordmark();
            d.pose().pushMatrix();
            d.pose().translate(cx, cy - 39);
            d.pose().scale(3.0F, 3.0F);
            d.text(font, logo, -font.width(logo) / 2, 0, Theme.alpha(text, opacity), false);
            d.pose().popMatrix();
            UiTypeface.centered(d, font, "CLIENT", cx, cy - 8, Theme.alpha(text, opacity));
        } else Brand.loadingGlyphs(d, cx, cy - 36, Theme.alpha(text, opacity));
        int by = cy + 29;
        UiPaint.round(d, x, by, card, 3, Theme.alpha(DalvaVel.ready ? DalvaVel.theme().border() : 0xFF30313B, opacity));
        boolean unknown = progress < 0.0F;
        // An indeterminate bar is a fifth of the track, but at least 10 pixels wide. Otherwise
        // progress is clamped to 0..1, so 0.5 on a 280 track fills 140.
        int fill = unknown ? Math.max(10, card / 5) : (int) (card * Math.clamp(progress, 0.0F, 1.0F));
        // The moving chunk crosses the free track once every 4 seconds of nanoTime; with 224 free
        // pixels it sits at 112 after 2 seconds. Once the client is ready, reduced_motion holds it
        // centered instead.
        int offset = unknown ? (!DalvaVel.ready || !DalvaVel.enabled("reduced_motion")
                ? (int) ((System.nanoTime() / 1_000_000_000.0) * 0.25 % 1.0 * (card - fill)) : (card - fill) / 2) : 0;
        if(fill > 0) UiPaint.round(d, x + offset, by, fill, 3, Theme.alpha(accent, opacity));
        if(Minecraft.getInstance().isGameLoadFinished()) {
            UiTypeface.centered(d, font, world ? "Preparing your adventure" : "A little space for your next adventure",
                    cx, cy + 5, Theme.alpha(text, opacity));
            UiTypeface.centered(d, font, (world ? "Preparing world" : "Loading resources")
                    + (unknown ? "…" : " · " + Math.round(Math.clamp(progress, 0.0F, 1.0F) * 100.0F) + "%"),
                    cx, cy + 47, Theme.alpha(text, opacity));
        }
    }
}
