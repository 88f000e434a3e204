/*
 * Hands the scoreboard sidebar to SidebarRenderer when the scoreboard interface option is on.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.render.SidebarRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.world.scores.Objective;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class) public abstract class SidebarMixin {
    /**
     * Gated through interfaceEnabled, unlike the other mixins' enabled checks; after
     * SidebarRenderer.render, cancelling at HEAD stops vanilla from drawing the same objective.
     */
    @Inject(method="displayScoreboardSidebar", at=@At("HEAD"), cancellable=true) private void blood$sidebar(GuiGraphicsExtractor d, Objective objective, CallbackInfo ci){ if(DalvaVel.interfaceEnabled("scoreboard")){ SidebarRenderer.render(d, objective); ci.cancel(); } }
}
