/*
 * Feeds mouse buttons to the Blood HUD and lets ScreenshotPreview claim screen clicks before the
 * open screen sees them.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.ui.ScreenshotPreview;
import com.dalvavel.ui.model.MouseState;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public abstract class MouseButtonMixin {
    /**
     * Runs at HEAD without cancelling: every button action reaches the HUD first, then vanilla
     * handling continues unchanged.
     */
    @Inject(method = "onButton", at = @At("HEAD"))
    private void blood$button(long window, MouseButtonInfo info, int action, CallbackInfo ci) {
        if (!DalvaVel.ready) return;
        Minecraft mc = Minecraft.getInstance();
        // Only GLFW_PRESS counts as pressed, so releases report false; the last argument is true
        // only in play, with no screen or overlay open and the cursor grabbed.
        DalvaVel.hud().mouseButton(MouseState.logicalButton(info.button(), GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_MOUSE_BUTTON_RIGHT), action == GLFW.GLFW_PRESS,
                mc.gui.screen() == null && mc.gui.overlay() == null && mc.mouseHandler.isMouseGrabbed());
    }

    @WrapOperation(method = "onButton", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/Screen;mouseClicked(Lnet/minecraft/client/input/MouseButtonEvent;Z)Z"))
    private boolean blood$preview(Screen screen, MouseButtonEvent event, boolean twice, Operation<Boolean> original) {
        // Parses as (ready && bloodUi && click) || original, so a click the preview accepts
        // returns true and skips mouseClicked; the preview is not asked before ready.
        return DalvaVel.ready && DalvaVel.bloodUi() && ScreenshotPreview.click(event.x(), event.y(), event.button()) || original.call(screen, event, twice);
    }
}
