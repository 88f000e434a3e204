// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.BlockOutlineRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class LevelRenderer {
    public HitOutline hitOutline;

    public record HitOutline(int color, float width) {}

    public void submitBlockOutline(PoseStack pose, SubmitNodeCollector collector) {
        hitOutline = null;
        if (Minecraft.getInstance().hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK)
            submitHitOutline(pose, collector, RenderTypes.lines(), new BlockOutlineRenderState(hit.getBlockPos()), 0x66000000, 1.0F, false);
    }

    private void submitHitOutline(PoseStack pose, SubmitNodeCollector collector, RenderType type, BlockOutlineRenderState state, int color, float width, boolean translucent) {
        hitOutline = new HitOutline(color, width);
        BlockPos at = state.pos();
        collector.submitCustomGeometry(pose, type, (p, buffer) -> {
            // Draws the twelve edges of a full unit cube at the hit position whatever the block's
            // shape, while the real outline follows the block shape.
            for (int edge = 0; edge < 12; edge++) {
                int axis = edge / 4, a = edge & 1, b = edge >> 1 & 1;
                for (int end = 0; end < 2; end++) {
                    float[] c = axis == 0 ? new float[]{end, a, b} : axis == 1 ? new float[]{a, end, b} : new float[]{a, b, end};
                    buffer.addVertex(p, at.getX() + c[0], at.getY() + c[1], at.getZ() + c[2]).setColor(color)
                            .setNormal(p, axis == 0 ? 1 : 0, axis == 1 ? 1 : 0, axis == 2 ? 1 : 0);
                }
            }
        });
    }
}
