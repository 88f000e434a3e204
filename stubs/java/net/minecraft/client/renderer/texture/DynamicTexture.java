// Stand-in for Minecraft's net.minecraft.client.renderer.texture.DynamicTexture.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.function.Supplier;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    /**
     * The label is ignored, and nothing is uploaded to the GPU.
     */
    public DynamicTexture(Supplier<String> label, NativeImage pixels) {this.pixels = pixels;}

    public NativeImage getPixels() {return pixels;}

    @Override public void close() {
        if (pixels != null) pixels.close();
        pixels = null;
    }
}
