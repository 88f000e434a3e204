// Stand-in for Minecraft's net.minecraft.client.gui.screens.LoadingOverlay.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class LoadingOverlay extends Overlay {
    private static final Identifier LOGO = Identifier.withDefaultNamespace("textures/gui/title/mojangstudios.png");
    // fadeIn, fadeOutStart and fadeInStart stay for LoadingOverlayMixin's @Shadow; nothing here fades.
    private final boolean fadeIn;
    private float currentProgress;
    private long fadeOutStart = -1L;
    private long fadeInStart = -1L;

    public LoadingOverlay(boolean fadeIn) {this.fadeIn = fadeIn;}

    public void setProgress(float progress) {currentProgress = Math.clamp(progress, 0f, 1f);}

    @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int w = graphics.guiWidth(), h = graphics.guiHeight();
        graphics.fill(0, 0, w, h, 0xFFEF323D);
        graphics.blit(RenderPipelines.GUI_TEXTURED, LOGO, w / 2 - 60, h / 2 - 30, 0, 0, 120, 60, 120, 60, 256, 256, 0xFFFFFFFF);
        graphics.fill(w / 2 - 60, h / 2 + 40, w / 2 - 60 + (int) (120 * currentProgress), h / 2 + 44, 0xFFFFFFFF);
    }
}
