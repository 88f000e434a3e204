// Stand-in for Minecraft's net.minecraft.network.chat.Style.
package net.minecraft.network.chat;

public record Style(Integer color, Boolean bold, FontDescription font) {
    public static final Style EMPTY = new Style(null, null, null);

    public Style withColor(int rgb) {return new Style(rgb, bold, font);}
    public Style withBold(Boolean value) {return new Style(color, value, font);}
    public Style withFont(FontDescription value) {return new Style(color, bold, value);}
}
