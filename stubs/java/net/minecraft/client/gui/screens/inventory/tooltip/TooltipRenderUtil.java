// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class TooltipRenderUtil {
    private static final Identifier BACKGROUND = Identifier.withDefaultNamespace("tooltip/background"), FRAME = Identifier.withDefaultNamespace("tooltip/frame");

    public static void extractTooltipBackground(GuiGraphicsExtractor graphics, int x, int y, int w, int h, Identifier sprite) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite == null ? BACKGROUND : sprite, x - 9, y - 9, w + 18, h + 18);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, FRAME, x - 9, y - 9, w + 18, h + 18);
    }
}
