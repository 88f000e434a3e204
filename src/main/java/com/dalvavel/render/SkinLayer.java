/*
 * A player render layer that adds baked 3D geometry for the skin's overlay parts: hat, jacket,
 * sleeves and pants. It checks SkinLayers.allowed, then fetches the mesh for the body texture and
 * its slim flag. It poses the parent model and submits each enabled part under that model part's
 * transform.
 */
package com.dalvavel.render;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.state.SkinMesh;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;

public final class SkinLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
	public SkinLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent){super(parent);}
	@Override public void submit(PoseStack pose,SubmitNodeCollector collector,int light,AvatarRenderState state,float yaw,float pitch){
		if(!SkinLayers.allowed(state))return;
		// A null mesh means the texture could not be read or baked, and in that case nothing is
		// drawn.
		Identifier texture=state.skin.body().texturePath();SkinMesh mesh=SkinLayers.mesh(texture,state.skin.model()==PlayerModelType.SLIM);if(mesh==null)return;
		// setupAnim runs first so the part rotations match this frame's state before they are
		// applied. The overlay is computed with a white-flash value of 0. The push is matched by
		// the pop at the end, so the root transform does not leak into later layers.
		PlayerModel model=getParentModel();model.setupAnim(state);ClientConfig c=DalvaVel.config();int overlay=LivingEntityRenderer.getOverlayCoords(state,0);pose.pushPose();model.root().translateAndRotate(pose);
		// Indices 0 to 5 pick mesh parts in this order: head, body, right arm, left arm, right
		// leg, left leg. Each part needs both its config toggle and the player's own visibility
		// flag for that part.
		if(c.enabled("skin_layers_head")&&state.showHat)SkinLayers.submit(mesh,0,model.head,pose,collector,texture,light,overlay);
		if(c.enabled("skin_layers_body")&&state.showJacket)SkinLayers.submit(mesh,1,model.body,pose,collector,texture,light,overlay);
		if(c.enabled("skin_layers_arms")){if(state.showRightSleeve)SkinLayers.submit(mesh,2,model.rightArm,pose,collector,texture,light,overlay);if(state.showLeftSleeve)SkinLayers.submit(mesh,3,model.leftArm,pose,collector,texture,light,overlay);}
		if(c.enabled("skin_layers_legs")){if(state.showRightPants)SkinLayers.submit(mesh,4,model.rightLeg,pose,collector,texture,light,overlay);if(state.showLeftPants)SkinLayers.submit(mesh,5,model.leftLeg,pose,collector,texture,light,overlay);}
		pose.popPose();
	}
}
