/*
 * Exposes LivingEntityRenderer's addLayer so code outside the renderer can attach a render layer.
 */
package com.dalvavel.mixin;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(LivingEntityRenderer.class)
public interface RenderLayerAccess {
    /**
     * Callers cast a LivingEntityRenderer to this interface; the boolean is addLayer's own result.
     */
    @Invoker("addLayer") boolean blood$addLayer(RenderLayer<?, ?> layer);
}
