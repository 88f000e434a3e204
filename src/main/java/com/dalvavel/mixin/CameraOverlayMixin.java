/*
 * Intercepts the HUD's texture-overlay drawing so that, while pumpkin_overlay is enabled,
 * OverlayDetails.pumpkin draws the pumpkin blur instead of the game.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.render.OverlayDetails;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class) public abstract class CameraOverlayMixin {
    @Unique private static final Identifier blood$pumpkinBlur = Identifier.parse("minecraft:textures/misc/pumpkinblur.png");
    /**
     * Runs at HEAD and cancels only on a match, so every other overlay texture, and the disabled
     * case, falls through to vanilla drawing unchanged.
     */
    @Inject(method="extractTextureOverlay", at=@At("HEAD"), cancellable=true) private void blood$pumpkin(GuiGraphicsExtractor d, Identifier texture, float alpha, CallbackInfo ci){ if(DalvaVel.enabled("pumpkin_overlay") && blood$pumpkinBlur.equals(texture)){ OverlayDetails.pumpkin(d, texture, alpha); ci.cancel(); } }
}
