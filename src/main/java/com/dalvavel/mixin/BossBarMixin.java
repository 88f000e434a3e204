/*
 * Draws the boss bar overlay scaled about the screen's horizontal center and shifted down by
 * boss_offset when that interface element is enabled.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.BossHealthOverlay;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(BossHealthOverlay.class) public abstract class BossBarMixin {
    @WrapMethod(method="extractRenderState") private void blood$transform(GuiGraphicsExtractor d, Operation<Void> original) {
        if (!DalvaVel.interfaceEnabled("boss_bar")) { original.call(d); return; }
        float scale = (float)DalvaVel.config().number("boss_scale");
        d.pose().pushMatrix();
        // Shifting by width*(1-scale)/2 keeps it centered: width 400 at scale 0.5 shifts 100.
        // finally keeps the pose stack balanced if drawing throws.
        try { d.pose().translate(d.guiWidth() * (1 - scale) / 2, (float)DalvaVel.config().number("boss_offset")); d.pose().scale(scale, scale); original.call(d); }
        finally { d.pose().popMatrix(); }
    }
}
