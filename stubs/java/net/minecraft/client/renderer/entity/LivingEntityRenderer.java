// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M> implements RenderLayerParent<S, M> {
    protected final M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model) {this.model = model;}

    protected final boolean addLayer(RenderLayer<S, M> layer) {return layers.add(layer);}

    @Override public M getModel() {return model;}

    /**
     * This always returns no overlay, so hurt flashes never tint entities, unlike the real method.
     */
    public static int getOverlayCoords(LivingEntityRenderState state, float whiteOverlayProgress) {return OverlayTexture.NO_OVERLAY;}
}
