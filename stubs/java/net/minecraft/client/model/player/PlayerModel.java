// Stand-in for Minecraft's net.minecraft.client.model.player.PlayerModel.
package net.minecraft.client.model.player;

import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

/**
 * Records counts, textures, name tags and item poses, and does not queue nodes for drawing;
 * geometry callbacks feed a vertex counter, and model parts are only counted.
 */
public class PlayerModel {
    private final ModelPart root = new ModelPart(0, 0, 0);
    public final ModelPart head = new ModelPart(0, 0, 0), body = new ModelPart(0, 0, 0);
    public final ModelPart rightArm, leftArm;
    public final ModelPart rightLeg = new ModelPart(-1.9F, 12, 0), leftLeg = new ModelPart(1.9F, 12, 0);

    public PlayerModel(boolean slim) {
        rightArm = new ModelPart(-5, slim ? 2.5F : 2, 0);
        leftArm = new ModelPart(5, slim ? 2.5F : 2, 0);
    }

    public ModelPart root() {return root;}
    public List<ModelPart> parts() {return List.of(head, body, rightArm, leftArm, rightLeg, leftLeg);}
    /**
     * This body is empty, so the parts keep their rest pose; the real model poses the limbs from
     * the state.
     */
    public void setupAnim(AvatarRenderState state) {}
}
