/*
 * Replaces the vanilla tooltip background with a themed card and shadow. This happens only while a
 * BloodScreen, Blood world, Blood multiplayer or Blood confirm screen is open; elsewhere the
 * vanilla background is drawn.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.BloodConfirmScreen;
import com.dalvavel.ui.BloodScreen;
import com.dalvavel.ui.UiPaint;
import com.dalvavel.ui.mainmenu.BloodMultiplayerScreen;
import com.dalvavel.ui.mainmenu.BloodWorldScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil")
public abstract class TooltipMixin {
    @Inject(method = "extractTooltipBackground", at = @At("HEAD"), cancellable = true)
    private static void blood$tooltip(GuiGraphicsExtractor d, int x, int y, int w, int h, Identifier texture, CallbackInfo ci) {
        if (!DalvaVel.ready) return;
        Minecraft mc = Minecraft.getInstance();
        Screen screen = mc.gui.screen();
        if (!(screen instanceof BloodScreen) && !(screen instanceof BloodWorldScreen)
                && !(screen instanceof BloodMultiplayerScreen) && !(screen instanceof BloodConfirmScreen)) return;
        Theme t = DalvaVel.theme();
        // Translucent shadow behind the tooltip card
        UiPaint.round(d, x - 7, y - 5, w + 14, h + 12, 0x55000000);
        // The card extends 7 pixels beyond the content on every side, for example a 100-wide
        // tooltip gives a 114-wide card. Light themes use a fixed fill instead of the raised
        // colour, and cancelling skips the vanilla background texture.
        UiPaint.card(d, x - 7, y - 7, w + 14, h + 14, t.light() ? 0xFF273142 : t.raised(), t.border()); ci.cancel();
    }
}
