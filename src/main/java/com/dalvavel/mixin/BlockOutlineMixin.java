/*
 * Wraps block hit-outline submission; when enabled, it replaces color and width for the plain
 * lines render type and passes every other call through unchanged.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.BlockOutlineRenderState;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(LevelRenderer.class) public abstract class BlockOutlineMixin {
    @WrapMethod(method="submitHitOutline")
    private void blood$outline(PoseStack m, SubmitNodeCollector q, RenderType type, BlockOutlineRenderState state, int color, float width, boolean translucent, Operation<Void> original) {
        // Opacity is scaled to 0-255, rounded and shifted into the alpha byte, then OR'd with the
        // hex after the first character: 0.4 and "#FF0000" give 0x66FF0000. Text that is not hex
        // there throws NumberFormatException.
        if (DalvaVel.enabled("block_outlines") && type == RenderTypes.lines()) { ClientConfig c=DalvaVel.config(); color=(int)Math.round(c.number("block_outlines_opacity")*255)<<24 | Integer.parseInt(c.text("block_outlines_color").substring(1),16); width=(float)c.number("block_outlines_width"); }
        original.call(m,q,type,state,color,width,translucent);
    }
}
