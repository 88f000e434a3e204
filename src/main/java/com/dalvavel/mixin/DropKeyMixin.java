/*
 * Calls DROP.release on each release of the drop key without cancelling vanilla key handling.
 */
package com.dalvavel.mixin;

import com.dalvavel.DalvaVel;
import com.dalvavel.features.ClientFeatures;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class) public abstract class DropKeyMixin {
    /**
     * Skipped until the mod is ready; presses and repeats are ignored.
     */
    @Inject(method="keyPress", at=@At("HEAD")) private void blood$release(long window, int action, KeyEvent key, CallbackInfo ci){ Minecraft mc=Minecraft.getInstance(); if(DalvaVel.ready && action==GLFW.GLFW_RELEASE && mc.options.keyDrop.matches(key)) ClientFeatures.DROP.release(); }
}
