package com.dalvavel.ui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.resources.Identifier;

/**
 * The wordmark reads "BL", then the brand icon in place of the first "O", then "OD". Placement and scaling
 * are caller decisions; no draw method animates on its own.
 */
public final class Brand {
    /** "BL" + icon + "OD"; only the icon uses the brand font. */
    public static Component wordmark() {
        return Component.empty()
                .append(Component.literal("BL"))
                .append(Component.literal("\ue000").withStyle(s -> s.withFont(
                        new FontDescription.Resource(Identifier.parse("dalvavel:brand"))).withColor(0xFFFFFF)))
                .append(Component.literal("OD"));
    }

    /** Pixel-art wordmark with the drop icon as third letter, and a small "CLIENT" line below it. */
    public static void loadingGlyphs(GuiGraphicsExtractor d, int cx, int y, int color) {
        String[] letters = {
                "11110/10001/10001/11110/10001/10001/11110",
                "10000/10000/10000/10000/10000/10000/11111",
                "00100/00100/01110/01110/11111/11111/01110",
                "01110/10001/10001/10001/10001/10001/01110",
                "11110/10001/10001/10001/10001/10001/11110"
        };
        pixels(d, letters, cx, y, 3, color);
        pixels(d, new String[] {"111/100/100/100/111", "100/100/100/100/111", "111/010/010/010/111",
                "111/100/110/100/111", "101/111/111/111/101", "111/010/010/010/010"}, cx, y + 31, 1, color);
    }

    private static void pixels(GuiGraphicsExtractor d, String[] letters, int cx, int y, int scale, int color) {
        int width = 0;
        for(var letter : letters) width += letter.indexOf('/') + 1;
        int x = cx - (width - 1) * scale / 2;
        for(var letter : letters) {
            int ink = letter.startsWith("00100/00100") ? (color & 0xFF000000) | 0xBE2345 : color;
            String[] rows = letter.split("/");
            for(int row = 0; row < rows.length; row++)
                for(int col = 0; col < rows[row].length(); col++)
                    if(rows[row].charAt(col) == '1')
                        d.fill(x + col * scale, y + row * scale, x + (col + 1) * scale, y + (row + 1) * scale, ink);
            x += (rows[0].length() + 1) * scale;
        }
    }

    private Brand() {}
}
