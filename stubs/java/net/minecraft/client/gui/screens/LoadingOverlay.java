// Stand-in for Minecraft's net.minecraft.client.gui.screens.LoadingOverlay.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class LoadingOverlay extends Overlay {
    private static final Identifier LOGO = Identifier.withDefaultNamespace("textures/gui/title/mojangstudios.png");
    private final boolean fadeIn;
    private float currentProgress;
    private long fadeOutStart = -1L;
    private long fadeInStart = -1L;

    public LoadingOverlay(boolean fadeIn) {this.fadeIn = fadeIn;}

    private static long millis() {return System.nanoTime() / 1_000_000L;}

    public void setProgress(float progress) {currentProgress = Math.clamp(progress, 0f, 1f);}
    public void finish() {fadeOutStart = millis();}

    @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        long now = millis();
        if (fadeIn && fadeInStart == -1L) fadeInStart = now;
        float out = fadeOutStart > -1L ? (now - fadeOutStart) / 1000f : -1f, in = fadeInStart > -1L ? (now - fadeInStart) / 500f : -1f;
        float alpha = out >= 1f ? 1f - Math.clamp(out - 1f, 0f, 1f) : fadeIn ? Math.clamp(in, 0.15f, 1f) : 1f;
        int w = graphics.guiWidth(), h = graphics.guiHeight(), a = Math.round(alpha * 255) << 24;
        graphics.fill(0, 0, w, h, a | 0xEF323D);
        graphics.blit(RenderPipelines.GUI_TEXTURED, LOGO, w / 2 - 60, h / 2 - 30, 0, 0, 120, 60, 120, 60, 256, 256, a | 0xFFFFFF);
        graphics.fill(w / 2 - 60, h / 2 + 40, w / 2 - 60 + (int) (120 * currentProgress), h / 2 + 44, a | 0xFFFFFF);
        if (out >= 2f) Minecraft.getInstance().gui.setOverlay(null);
    }
}
