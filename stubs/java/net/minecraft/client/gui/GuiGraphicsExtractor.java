// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;

public class GuiGraphicsExtractor {
    public record Drawn(int x, int y, String text, int color) {}
    public record Filled(int x0, int y0, int x1, int y1, int color) {}
    public record Blit(Identifier texture, int x0, int y0, int x1, int y1) {}

    public final SubmitNodeStorage nodes = new SubmitNodeStorage();
    public int fills;
    private final int guiWidth, guiHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Drawn> texts = new ArrayList<>();
    private final List<Filled> filled = new ArrayList<>();
    private final List<Blit> blitted = new ArrayList<>();
    private final ArrayDeque<int[]> scissors = new ArrayDeque<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {this.guiWidth = guiWidth; this.guiHeight = guiHeight;}

    public Matrix3x2fStack pose() {return pose;}
    public int guiWidth() {return guiWidth;}
    public int guiHeight() {return guiHeight;}
    public List<Drawn> texts() {return texts;}
    public List<Filled> filled() {return filled;}
    public List<Blit> blitted() {return blitted;}

    public void fill(int x0, int y0, int x1, int y1, int argb) {
        fills++;
        Vector2f a = pose.transformPosition(x0, y0, new Vector2f()), b = pose.transformPosition(x1, y1, new Vector2f());
        filled.add(new Filled(Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)), Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y)), argb));
    }
    /**
     * Gradients and outlines only raise the fills counter here and add nothing to filled(),
     * whereas the game's class queues them to be drawn.
     */
    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {fills++;}
    public void outline(int x, int y, int w, int h, int argb) {fills++;}
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {recordBlit(texture, x, y, w, h);}
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int regionW, int regionH, int texW, int texH) {recordBlit(texture, x, y, w, h);}
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int regionW, int regionH, int texW, int texH, int argb) {recordBlit(texture, x, y, w, h);}
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int w, int h) {recordBlit(sprite, x, y, w, h);}
    /**
     * Items leave no trace in this stub; the game's class queues the item for rendering.
     */
    public void item(ItemStack stack, int x, int y) {}
    public void enableScissor(int x0, int y0, int x1, int y1) {
        int[] c = scissors.isEmpty() ? new int[]{x0, y0, x1, y1} : scissors.peek();
        scissors.push(new int[]{Math.max(x0, c[0]), Math.max(y0, c[1]), Math.min(x1, c[2]), Math.min(y1, c[3])});
    }
    public void disableScissor() {scissors.poll();}

    private void recordBlit(Identifier texture, int x, int y, int w, int h) {
        int[] c = scissors.isEmpty() ? new int[]{x, y, x + w, y + h} : scissors.peek();
        blitted.add(new Blit(texture, Math.max(x, c[0]), Math.max(y, c[1]), Math.min(x + w, c[2]), Math.min(y + h, c[3])));
    }

    /**
     * Text records its position after the pose transform but ignores the font, the shadow flag and
     * the active scissor, while the game's class honours all three.
     */
    public void text(Font font, String text, int x, int y, int argb, boolean shadow) {
        if (text == null) return;
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        texts.add(new Drawn(Math.round(at.x), Math.round(at.y), text, argb));
    }

    public void text(Font font, Component text, int x, int y, int argb, boolean shadow) {if (text != null) text(font, text.getString(), x, y, argb, shadow);}

    public void submitEntityRenderState(EntityRenderState state, float scale, Vector3f translation, Quaternionf rotation, Quaternionf cameraAngle,
                                        int x0, int y0, int x1, int y1) {
        Minecraft.getInstance().getEntityRenderDispatcher().submit(state, new PoseStack(), nodes, 0xF000F0);
    }
}
