// Stand-in for Minecraft's net.minecraft.client.gui.components.BossHealthOverlay.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class BossHealthOverlay {
    public final List<Component> bars = new ArrayList<>();
    private final Minecraft minecraft;

    public BossHealthOverlay(Minecraft minecraft) {this.minecraft = minecraft;}

    public void extractRenderState(GuiGraphicsExtractor graphics) {
        int y = 12, x = graphics.guiWidth() / 2 - 91;
        for (Component name : bars) {
            graphics.text(minecraft.font, name, graphics.guiWidth() / 2 - minecraft.font.width(name) / 2, y - 9, 0xFFFFFFFF, true);
            // Each bar is a full-width magenta fill; the game's bar shows progress and colour.
            graphics.fill(x, y, x + 182, y + 5, 0xFFFF00FF);
            y += 19;
        }
    }
}
