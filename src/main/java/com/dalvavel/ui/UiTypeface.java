/*
 * Styles and measures UI text according to the ui_font option. With "Soft", text uses the mod's
 * cozy fonts; otherwise it uses the vanilla font with optional bold. Widths go through
 * HudTextCache, and cut uses them to shorten text with an ellipsis. The draw helpers add a shadow
 * only in dark themes.
 */
package com.dalvavel.ui;

import com.dalvavel.DalvaVel;
import com.dalvavel.performance.HudTextCache;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

public final class UiTypeface {
    private static final FontDescription FONT = new FontDescription.Resource(Identifier.parse("dalvavel:cozy"));
    private static final FontDescription BOLD = new FontDescription.Resource(Identifier.parse("dalvavel:cozy_bold"));

    public static Component styled(String text, boolean bold) {
        MutableComponent value = Component.literal(text);
        return DalvaVel.ready && DalvaVel.config().text("ui_font").equals("Soft")
                ? value.withStyle(style -> style.withFont(bold ? BOLD : FONT))
                : value.withStyle(style -> style.withBold(bold));
    }

    public static Component display(String text) {
        return Component.literal(text);
    }

    public static boolean softFont() {
        return DalvaVel.ready && DalvaVel.config() != null && DalvaVel.config().text("ui_font").equals("Soft");
    }

    public static int width(Font font, String text) {
        if (text == null || text.isEmpty()) return 0;
        // The current font mode is passed along with the text, since styled switches fonts and the
        // same string can measure differently in each.
        return HudTextCache.width(font, text, softFont(), () -> font.width(styled(text, false)));
    }

    public static String cut(Font font, String text, int max) {
        if (max <= 0) return "";
        if (width(font, text) <= max) return text;
        String ellipsis = "…";
        // An empty result means not even the ellipsis fits.
        if (width(font, ellipsis) > max) return "";
        // Binary search for the longest prefix that still fits with the ellipsis.
        int low = 0, high = text.length();
        // low always names a prefix known to fit, starting at 0, and mid rounds up so every step
        // moves a bound. For an 8-character text, mid is 4: if "abcd…" fits, low becomes 4, and
        // otherwise high becomes 3.
        while (low < high) {
            int mid = (low + high + 1) / 2;
            if (width(font, text.substring(0, mid) + ellipsis) <= max) low = mid;
            else high = mid - 1;
        }
        return text.substring(0, low) + ellipsis;
    }

    public static void label(GuiGraphicsExtractor graphics, Font font, String text, int x, int y, int color) {
        graphics.text(font, styled(text, false), x, y, color, !DalvaVel.theme().light());
    }

    public static void bold(GuiGraphicsExtractor graphics, Font font, String text, int x, int y, int color) {
        graphics.text(font, styled(text, true), x, y, color, !DalvaVel.theme().light());
    }

    public static void centered(GuiGraphicsExtractor graphics, Font font, String text, int centerX, int y, int color) {
        Component component = styled(text, false);
        // Centring subtracts half the styled width, so text 40 wide at centerX 100 starts at 80.
        graphics.text(font, component, centerX - font.width(component) / 2, y, color, !DalvaVel.theme().light());
    }
}
