// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.player.PlayerModelType;

public class EntityRenderDispatcher {
    private AvatarRenderer wide, slim;

    /**
     * Each renderer is built lazily on its first request.
     */
    public AvatarRenderer getAvatarRenderer(boolean slimArms) {
        if (slimArms) return slim == null ? slim = new AvatarRenderer(new EntityRendererProvider.Context(), true) : slim;
        return wide == null ? wide = new AvatarRenderer(new EntityRendererProvider.Context(), false) : wide;
    }

    public void submit(EntityRenderState state, PoseStack pose, SubmitNodeCollector collector, int light) {
        // Only avatar states are drawn here; any other state is ignored.
        if (state instanceof AvatarRenderState avatar)
            getAvatarRenderer(avatar.skin != null && avatar.skin.model() == PlayerModelType.SLIM).submit(avatar, pose, collector, light);
    }
}
