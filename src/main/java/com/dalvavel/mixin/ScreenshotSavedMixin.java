/*
 * Passes the file path and the image to ScreenshotPreview after a NativeImage has been written to
 * a file.
 */
package com.dalvavel.mixin;

import com.dalvavel.ui.ScreenshotPreview;
import com.mojang.blaze3d.platform.NativeImage;

import java.nio.file.Path;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(NativeImage.class)
public abstract class ScreenshotSavedMixin {
    /**
     * This fires for every NativeImage written through this method, not just screenshots, and only
     * when the write returns normally.
     */
    @Inject(method = "writeToFile(Ljava/nio/file/Path;)V", at = @At("TAIL"))
    private void blood$saved(Path path, CallbackInfo ci) { ScreenshotPreview.saved(path, (NativeImage) (Object) this); }
}
