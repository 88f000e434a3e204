/*
 * Hooks the player avatar renderer in three ways. It appends two extra render layers when each
 * renderer is built. It prefixes the local player's own name tag with a badge glyph. It also draws
 * the extra skin mesh over the first-person arm sleeve.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.render.CosmeticLayer;
import com.dalvavel.render.SkinLayer;
import com.dalvavel.render.SkinLayers;
import com.dalvavel.state.SkinMesh;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.PlayerModelType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AvatarRenderer.class)
public abstract class AvatarFeaturesMixin {
    /**
     * Runs after every AvatarRenderer constructor and appends SkinLayer, then CosmeticLayer,
     * through the RenderLayerAccess accessor. The cast through Object is needed because the mixin
     * class is not statically a RenderLayerParent.
     */
    @Inject(method="<init>", at=@At("RETURN")) private void blood$layer(EntityRendererProvider.Context context, boolean slim, CallbackInfo ci) { ((RenderLayerAccess)this).blood$addLayer(new SkinLayer((RenderLayerParent<AvatarRenderState,PlayerModel>)(Object)this)); ((RenderLayerAccess)this).blood$addLayer(new CosmeticLayer((RenderLayerParent<AvatarRenderState,PlayerModel>)(Object)this)); }
    @Inject(method="extractRenderState(Lnet/minecraft/world/entity/Avatar;Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;F)V", at=@At("TAIL")) private void blood$badge(Avatar entity, AvatarRenderState state, float tick, CallbackInfo ci) {
        // Only the local player's tag changes, with both options on, and only when vanilla already
        // produced a tag, so no tag is ever forced to appear.
        if (entity == Minecraft.getInstance().player && DalvaVel.enabled("show_own_name_tag") && DalvaVel.enabled("tab_badges") && state.nameTag != null) {
            MutableComponent prefix = Component.literal("\ue000").withStyle(style -> style.withFont(new FontDescription.Resource(Identifier.parse("dalvavel:badge"))));
            // At TAIL the vanilla tag is already in the state; a copy of it follows the badge and
            // a space.
            state.nameTag = Component.empty().append(prefix).append(" ").append(state.nameTag.copy());
        }
    }
    @Inject(method="renderHand", at=@At("TAIL")) private void blood$sleeve(PoseStack m, SubmitNodeCollector q, int light, Identifier texture, ModelPart arm, boolean sleeve, CallbackInfo ci) {
        // Acts only on the sleeve pass of the hand render.
        if (sleeve && DalvaVel.enabled("skin_layers")) {
            ClientConfig c = DalvaVel.config(); LocalPlayer p = Minecraft.getInstance().player;
            if (p != null && !p.isInvisible() && c.enabled("skin_layers_arms") && c.enabled("skin_layers_first_person")) {
                PlayerModel model = (PlayerModel)(Object)((AvatarRenderer)(Object)this).getModel();
                // Uses the local player's slim flag with the texture handed to renderHand.
                SkinMesh mesh = SkinLayers.mesh(texture, p.getSkin().model() == PlayerModelType.SLIM);
                // Part index 2 is used when arm is the model's right arm by identity, otherwise 3.
                SkinLayers.submit(mesh, arm == model.rightArm ? 2 : 3, arm, m, q, texture, light, OverlayTexture.NO_OVERLAY);
            }
        }
    }
}
