/*
 * Clears the cached skin layers and notifies PerformanceManager at the start of both a texture
 * manager reload and its close. Both paths drop the same state before textures change or are
 * released.
 */
package com.dalvavel.mixin;

import com.dalvavel.performance.PerformanceManager;
import com.dalvavel.render.SkinLayers;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.renderer.texture.TextureManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TextureManager.class)
public abstract class SkinReloadMixin {
    /**
     * The hook runs at the head, so the clearing happens on the calling thread before reload
     * builds its future.
     */
    @Inject(method = "reload", at = @At("HEAD")) private void blood$reload(CallbackInfoReturnable<CompletableFuture<Void>> ci) {
        SkinLayers.clear(); PerformanceManager.onResourceReload(); }

    @Inject(method = "close", at = @At("HEAD")) private void blood$close(CallbackInfo ci) {
        SkinLayers.clear(); PerformanceManager.onResourceReload(); }
}
