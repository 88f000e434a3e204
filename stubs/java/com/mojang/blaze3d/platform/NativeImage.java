// Stand-in for Mojang's com.mojang.blaze3d.platform.NativeImage.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width, height;
    private int[] pixels;

    /**
     * The zero flag is ignored here, since a new int array is already zero-filled. Minecraft's
     * class uses it to choose zeroed or uninitialised native memory.
     */
    public NativeImage(int width, int height, boolean zero) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid image size " + width + "x" + height);
        this.width = width; this.height = height; pixels = new int[width * height];
    }

    public int getWidth() {return width;}
    public int getHeight() {return height;}

    public int getPixel(int x, int y) {return pixels()[index(x, y)];}
    public void setPixel(int x, int y, int argb) {pixels()[index(x, y)] = argb;}

    public static NativeImage read(InputStream stream) throws IOException {
        BufferedImage source = ImageIO.read(stream);
        if (source == null) throw new IOException("Not an image");
        NativeImage image = new NativeImage(source.getWidth(), source.getHeight(), false);
        source.getRGB(0, 0, image.width, image.height, image.pixels, 0, image.width);
        return image;
    }

    public void writeToFile(Path path) throws IOException {
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        out.setRGB(0, 0, width, height, pixels(), 0, width);
        if (!ImageIO.write(out, "png", path.toFile())) throw new IOException("No PNG writer");
    }

    @Override public void close() {pixels = null;}

    private int[] pixels() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated");
        return pixels;
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height)
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of " + width + "x" + height);
        return y * width + x;
    }
}
