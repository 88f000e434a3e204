// Stand-in for Minecraft's net.minecraft.client.renderer.entity.player.AvatarRenderer.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.CapeLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Avatar;

public class AvatarRenderer extends LivingEntityRenderer<Avatar, AvatarRenderState, PlayerModel> {
    public AvatarRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel(slim));
        addLayer(new CapeLayer(this));
    }

    public AvatarRenderState render(Avatar entity, float partialTick, SubmitNodeStorage out) {
        AvatarRenderState state = new AvatarRenderState();
        extractRenderState(entity, state, partialTick);
        submit(state, new PoseStack(), out, 0xF000F0);
        return state;
    }

    public void extractRenderState(Avatar entity, AvatarRenderState state, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        state.id = entity.getId();
        state.ageInTicks = entity.tickCount + partialTick;
        state.distanceToCameraSq = mc.player == null ? 0 : entity.distanceToSqr(mc.player);
        state.isInvisible = entity.isInvisible();
        state.isSpectator = entity.isSpectator();
        state.isCrouching = entity.isShiftKeyDown();
        state.isFallFlying = entity.isFallFlying();
        state.skin = entity instanceof AbstractClientPlayer player ? player.getSkin() : null;
        state.nameTag = shouldShowName(entity, state.distanceToCameraSq) ? entity.getName() : null;
    }

    protected boolean shouldShowName(Avatar entity, double distanceToCameraSq) {
        return entity != Minecraft.getInstance().player && !entity.isInvisible() && distanceToCameraSq < 64 * 64;
    }

    public void submit(AvatarRenderState state, PoseStack pose, SubmitNodeCollector collector, int light) {
        model.setupAnim(state);
        pose.pushPose();
        if (!state.isInvisible && state.skin != null) {
            RenderType type = RenderTypes.entityCutout(state.skin.body().texturePath());
            // The parts get no body rotation or scaling from the state before they are submitted,
            // unlike the real renderer.
            for (ModelPart part : model.parts()) {
                pose.pushPose();
                part.translateAndRotate(pose);
                collector.submitModelPart(part, pose, type, light, getOverlayCoords(state, 0));
                pose.popPose();
            }
        }
        // Layers get zero yaw and pitch here.
        for (RenderLayer<AvatarRenderState, PlayerModel> layer : layers) layer.submit(pose, collector, light, state, 0, 0);
        pose.popPose();
        if (state.nameTag != null) collector.submitNameTag(pose, state.nameTag, light);
    }

    /**
     * This ignores the sleeve flag and does no pose setup; only the given arm part is submitted.
     */
    public void renderHand(PoseStack pose, SubmitNodeCollector collector, int light, Identifier skinTexture, ModelPart arm, boolean sleeve) {
        collector.submitModelPart(arm, pose, RenderTypes.entityCutout(skinTexture), light, OverlayTexture.NO_OVERLAY);
    }
}
