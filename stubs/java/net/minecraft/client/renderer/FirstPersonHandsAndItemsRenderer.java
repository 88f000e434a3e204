// Stand-in for Minecraft's net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.item.ItemStack;

public class FirstPersonHandsAndItemsRenderer {
    public void submitHands(AbstractClientPlayer player, float partialTick, PoseStack pose, SubmitNodeCollector collector, int light) {
        PlayerRenderState state = new PlayerRenderState();
        state.skin = player.getSkin();
        state.isInvisible = player.isInvisible();
        FirstPersonHandsAndItemsRenderState hands = new FirstPersonHandsAndItemsRenderState();
        // Pitch, swing and equip progress are passed as zero and partialTick goes unused, so there
        // is no sway, swing or equip animation; an arm is drawn only when the main hand is empty.
        submitArmWithItem(state, hands, partialTick, 0, InteractionHand.MAIN_HAND, 0, player.getMainHandItem(), 0, pose, collector, light);
        submitArmWithItem(state, hands, partialTick, 0, InteractionHand.OFF_HAND, 0, player.getOffhandItem(), 0, pose, collector, light);
    }

    private void submitArmWithItem(PlayerRenderState player, FirstPersonHandsAndItemsRenderState hands, float partialTick, float pitch,
            InteractionHand hand, float swing, ItemStack item, float equip, PoseStack pose, SubmitNodeCollector collector, int light) {
        pose.pushPose();
        if (item.isEmpty()) {
            if (hand == InteractionHand.MAIN_HAND && !player.isInvisible && player.skin != null) {
                AvatarRenderer renderer = Minecraft.getInstance().getEntityRenderDispatcher().getAvatarRenderer(player.skin.model() == PlayerModelType.SLIM);
                renderer.renderHand(pose, collector, light, player.skin.body().texturePath(), renderer.getModel().rightArm, true);
            }
        } else {
            ItemStackRenderState state = new ItemStackRenderState();
            state.stack = item;
            state.submit(pose, collector, light, OverlayTexture.NO_OVERLAY, 0);
        }
        pose.popPose();
    }
}
