/*
 * Draws 24-pixel icons for modules. A few ids get hand-drawn shapes made of fills and outlines in
 * theme colours, and two use UiPaint glyphs. All other ids fall back to a vanilla item or block
 * sprite named by ModuleIconCatalog. Sprite lookups go through a static cache, so each item string
 * probes the resource manager once, and later frames reuse the resolved Identifier, including the
 * paper fallback.
 */
package com.dalvavel.ui;

import com.dalvavel.DalvaVel;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.model.ModuleIconCatalog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class ModuleIcons {
    /**
     * Keyed by the raw item string with its namespace included. It holds resolved texture paths,
     * so an item with no texture is cached as the paper sprite and is never checked again.
     */
    private static final Map<String, Identifier> CACHE = new HashMap<>();

    private static Identifier texture(String item) {
        return CACHE.computeIfAbsent(item, key -> {
            // Drops any namespace prefix: "minecraft:diamond" gives "diamond". A string with no
            // colon is kept whole, because indexOf returns -1 and the substring then starts at 0.
            String name = key.substring(key.indexOf(':') + 1);
            // Some items have no texture under their own name; map them to a representative sprite.
            String resolved = switch (name) {
                case "compass" -> "compass_16";
                case "recovery_compass" -> "recovery_compass_16";
                case "clock" -> "clock_00";
                case "grass_block" -> "grass_block_side";
                case "target" -> "target_top";
                case "sunflower" -> "sunflower_front";
                case "lodestone" -> "lodestone_top";
                case "tnt" -> "tnt_side";
                case "glass_pane" -> "glass";
                default -> name;
            };
            // An item texture wins over a block texture of the same name, and the paper sprite is
            // used only when neither exists.
            for (String folder : List.of("item", "block")) {
                Identifier candidate = Identifier.parse("minecraft:textures/" + folder + "/" + resolved + ".png");
                if (Minecraft.getInstance().getResourceManager().getResource(candidate).isPresent()) return candidate;
            }
            return Identifier.parse("minecraft:textures/item/paper.png");
        });
    }

    public static void drawItemIcon(GuiGraphicsExtractor graphics, String item, int x, int y, int size) {
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        // The sprite is a 16x16 image, so scaling by size/16 fills the requested box; a size of 24
        // gives a scale of 1.5.
        graphics.pose().scale(size / 16f, size / 16f);
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture(item), 0, 0, 0, 0, 16, 16, 16, 16);
        graphics.pose().popMatrix();
    }

    public static void draw(GuiGraphicsExtractor graphics, String id, int x, int y) {
        Theme theme = DalvaVel.theme();
        // Light themes take the text and accent colours from the theme, while dark themes use two
        // fixed colours.
        int detail = theme.light() ? theme.text() : 0xffece4dd, accent = theme.light() ? theme.accent() : 0xffba304a;
        if (id.equals("fps")) UiPaint.glyph(graphics, "monitor", x, y, 24, detail);
        else if (id.equals("ping")) UiPaint.glyph(graphics, "wifi", x, y, 24, detail);
        else if (id.equals("cps")) {
            graphics.outline(x + 4, y + 1, 17, 23, detail);
            graphics.fill(x + 12, y + 2, x + 14, y + 12, accent);
            graphics.fill(x + 5, y + 11, x + 20, y + 13, detail);
        } else if (id.equals("keystrokes")) {
            graphics.outline(x + 8, y, 7, 7, detail);
            for (int i = 0; i < 3; i++) graphics.outline(x + i * 8, y + 8, 7, 7, detail);
            graphics.fill(x, y + 18, x + 23, y + 21, accent);
        } else if (id.equals("low_shield")) {
            graphics.fill(x + 3, y + 1, x + 21, y + 16, detail);
            for (int i = 0; i < 8; i++) graphics.fill(x + 3 + i, y + 16 + i, x + 21 - i, y + 17 + i, detail);
            graphics.fill(x + 10, y + 4, x + 14, y + 18, accent);
        } else if (id.equals("inventory_summary") || id.equals("server_address")) {
            graphics.outline(x + 1, y + 5, 23, 18, detail);
            graphics.fill(x + 2, y + 11, x + 23, y + 13, detail);
            graphics.fill(x + 11, y + 10, x + 15, y + 16, accent);
        } else if (id.equals("player_count") || id.equals("boss_bar")) {
            graphics.outline(x + 4, y + 1, 17, 17, detail);
            graphics.fill(x + 7, y + 7, x + 9, y + 10, accent);
            graphics.fill(x + 16, y + 7, x + 18, y + 10, accent);
            graphics.fill(x + 1, y + 20, x + 24, y + 24, detail);
        } else drawItemIcon(graphics, ModuleIconCatalog.item(id), x, y, 24);
    }
}
