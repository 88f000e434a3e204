// Stand-in for Minecraft's net.minecraft.client.renderer.entity.layers.CapeLayer.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;

public class CapeLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
    private static final float[][] QUAD = {{-5, 0}, {5, 0}, {5, 16}, {-5, 16}};

    public CapeLayer(RenderLayerParent<AvatarRenderState, PlayerModel> renderer) {super(renderer);}

    @Override
    public void submit(PoseStack pose, SubmitNodeCollector collector, int light, AvatarRenderState state, float yRot, float xRot) {
        // Draws one flat quad fixed to the body, with no sway and no check for gear that covers
        // the cape, unlike the real layer.
        if (state.isInvisible || state.skin == null || state.skin.cape() == null) return;
        pose.pushPose();
        getParentModel().body.translateAndRotate(pose);
        collector.submitCustomGeometry(pose, RenderTypes.entityCutout(state.skin.cape().texturePath()), (p, buffer) -> {
            for (float[] corner : QUAD)
                buffer.addVertex(p, corner[0] / 16.0F, corner[1] / 16.0F, 2 / 16.0F).setColor(-1).setUv((corner[0] + 5) / 64.0F, corner[1] / 32.0F)
                        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(p, 0, 0, 1);
        });
        pose.popPose();
    }
}
