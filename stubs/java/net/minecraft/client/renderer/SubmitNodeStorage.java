// Stand-in for Minecraft's net.minecraft.client.renderer.SubmitNodeStorage.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

public class SubmitNodeStorage implements SubmitNodeCollector {
    public int vertices, customGeometry, modelParts;
    public final Set<Identifier> textures = new LinkedHashSet<>();
    public final List<Component> nameTags = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    private final VertexConsumer counter = new Counter();

    public record Item(ItemStack stack, Matrix4f pose) {}

    @Override public void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer renderer) {
        customGeometry++;
        texture(type);
        // Runs the renderer at once into a consumer that only counts vertices, while Minecraft's
        // storage keeps submitted work to draw later.
        renderer.render(pose.last(), counter);
    }

    @Override public void submitModelPart(ModelPart part, PoseStack pose, RenderType type, int light, int overlay) {
        if (!part.visible) return;
        modelParts++;
        texture(type);
    }

    @Override public void submitItem(PoseStack pose, ItemStack stack, int light, int overlay, int outlineColor) {
        items.add(new Item(stack, new Matrix4f(pose.last().pose())));
    }

    @Override public void submitNameTag(PoseStack pose, Component text, int light) {nameTags.add(text);}

    private void texture(RenderType type) {if (type.texture() != null) textures.add(type.texture());}

    private final class Counter implements VertexConsumer {
        @Override public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {vertices++; return this;}
        @Override public VertexConsumer setColor(int argb) {return this;}
        @Override public VertexConsumer setUv(float u, float v) {return this;}
        @Override public VertexConsumer setOverlay(int overlay) {return this;}
        @Override public VertexConsumer setLight(int light) {return this;}
        @Override public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {return this;}
    }
}
