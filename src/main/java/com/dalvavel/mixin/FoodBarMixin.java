/*
 * Adds a saturation readout beside the food bar when saturation is enabled.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.render.OverlayDetails;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class) public abstract class FoodBarMixin {
    /**
     * TAIL draws after the vanilla food icons, so the overlay lands on top; it reuses the bar's
     * right edge and y and passes the player's current saturation level.
     */
    @Inject(method="extractFood", at=@At("TAIL")) private void blood$saturation(GuiGraphicsExtractor d, Player player, int y, int right, CallbackInfo ci){ if(DalvaVel.enabled("saturation")) OverlayDetails.saturation(d, right, y, player.getFoodData().getSaturationLevel()); }
}
