// Stand-in for Minecraft's net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Font {
    /**
     * Every character counts six pixels here; Minecraft measures each glyph's own width.
     */
    public int width(String text) {return text == null ? 0 : text.length() * 6;}
    public int width(Component text) {return width(text.getString());}
    public String plainSubstrByWidth(String text, int maxWidth) {return text.substring(0, Math.clamp(maxWidth / 6, 0, text.length()));}

    public List<String> split(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String rest = text;
        while (width(rest) > maxWidth) {
            String head = plainSubstrByWidth(rest, maxWidth);
            if (head.isEmpty()) head = rest.substring(0, 1);
            int space = head.lastIndexOf(' ');
            if (space > 0) head = head.substring(0, space);
            lines.add(head);
            rest = rest.substring(head.length()).stripLeading();
        }
        lines.add(rest);
        return lines;
    }
}
