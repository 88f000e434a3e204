// Stand-in for Minecraft's net.minecraft.client.gui.screens.LevelLoadingScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class LevelLoadingScreen extends Screen {
    private float progress;
    private float smoothedProgress;

    public LevelLoadingScreen() {super(Component.literal("Loading terrain"));}

    public void setProgress(float progress) {this.progress = Math.clamp(progress, 0f, 1f);}

    @Override public void tick() {smoothedProgress += (progress - smoothedProgress) * 0.2f;}

    @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        String text = "Loading terrain... " + Math.round(smoothedProgress * 100) + "%";
        graphics.text(font, text, width / 2 - font.width(text) / 2, height / 2 - 20, 0xFFFFFFFF, true);
        graphics.fill(width / 2 - 50, height / 2, width / 2 - 50 + (int) (100 * smoothedProgress), height / 2 + 2, 0xFF80FF20);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    @Override public boolean isPauseScreen() {return false;}
    @Override public boolean shouldCloseOnEsc() {return false;}
}
