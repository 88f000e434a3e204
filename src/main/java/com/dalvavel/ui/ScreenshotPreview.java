/*
 * Shows a short-lived thumbnail card of the last saved screenshot in the bottom-right corner, and
 * opens the file when the card is clicked. saved builds a downscaled copy and hands it to the
 * client thread, which swaps the registered dynamic texture and sets the shared static state. draw
 * and click read that state, and draw releases the texture once 12 seconds have passed.
 */
package com.dalvavel.ui;

import com.dalvavel.DalvaVel;
import com.dalvavel.theme.Theme;
import com.mojang.blaze3d.Blaze3D;
import com.mojang.blaze3d.platform.NativeImage;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

public final class ScreenshotPreview {
    private static final Identifier ID = Identifier.parse("dalvavel:screenshot_preview");
    private static Path file;
    private static long expires;
    private static int iw, ih;
    private static boolean texture;
    /**
     * Top-left corner of the card as last drawn, so click tests against the position from the most
     * recent frame.
     */
    private static int x, y;

    public static void saved(Path png, NativeImage full) {
        Minecraft minecraft = Minecraft.getInstance();
        Path target = png.toAbsolutePath().normalize();
        Path directory = minecraft.gameDirectory.toPath().resolve("screenshots").toAbsolutePath().normalize();
        // Only regular files inside the game's screenshots directory are previewed, and nothing
        // happens before the mod is ready.
        if (!DalvaVel.ready || !target.startsWith(directory) || !Files.isRegularFile(target)) return;
        // Thumbnail fits within 192x120, sampled by nearest neighbour.
        int w = Math.min(192, full.getWidth()), h = Math.max(1, (int) ((long) w * full.getHeight() / full.getWidth()));
        // A 1920x1080 image gives 192x108 and stays that size. A 1080x1920 image first gives
        // 192x341, so its height is reset to 120 and its width becomes 120*1080/1920 = 67.
        if (h > 120) {
            h = 120;
            w = Math.max(1, (int) ((long) h * full.getWidth() / full.getHeight()));
        }
        NativeImage copy = new NativeImage(w, h, false);
        for (int yy = 0; yy < h; yy++)
            for (int xx = 0; xx < w; xx++)
                copy.setPixel(xx, yy, full.getPixel(xx * full.getWidth() / w, yy * full.getHeight() / h));
        int fw = w, fh = h;
        // Texture registration and state updates run on the client thread, and an earlier
        // thumbnail is released before the new one takes the same id.
        minecraft.execute(() -> {
            if (texture) minecraft.getTextureManager().release(ID);
            minecraft.getTextureManager().register(ID, new DynamicTexture(() -> "Blood screenshot thumbnail", copy));
            texture = true;
            iw = fw;
            ih = fh;
            file = target;
            expires = System.nanoTime() + 12_000_000_000L;
        });
    }

    public static void draw(GuiGraphicsExtractor graphics) {
        if (!texture) return;
        Minecraft minecraft = Minecraft.getInstance();
        if (System.nanoTime() > expires) {
            minecraft.getTextureManager().release(ID);
            texture = false;
            file = null;
            return;
        }
        x = graphics.guiWidth() - 164;
        y = graphics.guiHeight() - 113;
        Theme theme = DalvaVel.theme();
        UiPaint.card(graphics, x, y, 154, 101, theme.panel(), theme.border());
        // Display height is capped at 64 and width follows the aspect ratio. A 192x108 thumbnail
        // gives min(64, 76) = 64 high and 113 wide, centred in the 154-wide card.
        int dh = Math.min(64, 136 * ih / iw), dw = dh * iw / ih;
        graphics.blit(RenderPipelines.GUI_TEXTURED, ID, x + (154 - dw) / 2, y + 6, 0, 0, dw, dh, iw, ih, iw, ih, -1);
        UiTypeface.label(graphics, minecraft.font, "Screenshot saved", x + 9, y + 74, theme.text());
        UiTypeface.label(graphics, minecraft.font, "Open · T for cursor", x + 9, y + 87, theme.accent());
    }

    public static boolean click(double mx, double my, int button) {
        if (!texture || System.nanoTime() > expires || button != 0 || mx < x || mx > x + 154
                || my < y || my > y + 101) return false;
        Minecraft minecraft = Minecraft.getInstance();
        // A click counts only while a screen is open, and if the file cannot be opened the click
        // is reported as unhandled.
        if (minecraft.gui.screen() == null) return false;
        try {
            Blaze3D.openPath(file);
            return true;
        } catch (RuntimeException exception) {
            return false;
        }
    }

    private ScreenshotPreview() {
    }
}
