/*
 * Checks PNG bytes against the skin sizes, decodes them into a 64×64 ARGB array, upgrades 64×32
 * legacy skins to the full layout, and encodes a fresh PNG from the pixels. SkinLibrary hashes
 * that PNG to name stored skins. The slim flag is derived from the final pixels at construction.
 */
package com.dalvavel.skins;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/** A decoded 64×64 skin in canonical form: untrusted PNG bytes in, clean RGBA PNG bytes out. */
public final class SkinPixels {
    /**
     * The 1 MiB cap is applied to the file size by SkinLibrary and to the byte array here.
     */
    static final int MAX_BYTES = 1 << 20;
    private static final byte[] SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
    /**
     * Each row holds source x, source y, x offset, y offset, width and height. The block is copied
     * to (x + dx, y + dy) mirrored horizontally, filling the left-limb areas that legacy skins
     * lack. For example, the first row copies the 4×4 block at (4,16) to (20,48).
     */
    private static final int[][] LEGACY_LIMBS = {
            {4, 16, 16, 32, 4, 4}, {8, 16, 16, 32, 4, 4}, {0, 20, 24, 32, 4, 12}, {4, 20, 16, 32, 4, 12},
            {8, 20, 8, 32, 4, 12}, {12, 20, 16, 32, 4, 12}, {44, 16, -8, 32, 4, 4}, {48, 16, -8, 32, 4, 4},
            {40, 20, 0, 32, 4, 12}, {44, 20, -8, 32, 4, 12}, {48, 20, -16, 32, 4, 12}, {52, 20, -8, 32, 4, 12}};
    private final int[] argb;
    private final boolean slim;
    private final byte[] png;

    /**
     * Slim is reported when columns 54-55 at rows 20-31 and columns 50-51 at rows 16-19 are fully
     * transparent. These are the columns a 3-pixel-wide arm leaves unused. Legacy skins are always
     * classic.
     */
    private SkinPixels(int[] argb, boolean legacy) throws IOException {
        this.argb = argb;
        this.slim = !legacy && clear(54, 20, 2, 12) && clear(50, 16, 2, 4);
        this.png = encode(argb);
    }

    public static SkinPixels decode(byte[] bytes) {
        if (bytes == null || bytes.length < 24 || !Arrays.equals(bytes, 0, 8, SIGNATURE, 0, 8)) throw new IllegalArgumentException("Not a PNG image");
        if (bytes.length > MAX_BYTES) throw new IllegalArgumentException("PNG is larger than 1 MB; a skin is much smaller");
        // Reads the IHDR width (bytes 16-19) and height (bytes 20-23) as big-endian integers, so
        // wrong sizes are rejected before any image decoding.
        int width = ByteBuffer.wrap(bytes, 16, 8).getInt(), height = ByteBuffer.wrap(bytes, 20, 4).getInt();
        // Unsigned formatting shows a huge header value as its real size rather than as a negative
        // number.
        if (width != 64 || height != 64 && height != 32)
            throw new IllegalArgumentException("Not a skin: " + Integer.toUnsignedString(width) + "×" + Integer.toUnsignedString(height) + " pixels (skins are 64×64 or 64×32)");
        BufferedImage image;
        ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
        try (MemoryCacheImageInputStream in = new MemoryCacheImageInputStream(new ByteArrayInputStream(bytes))) {
            // Forward-only seeking and ignored metadata stop the reader from caching earlier data
            // or parsing metadata chunks.
            reader.setInput(in, true, true);
            image = reader.read(0);
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("PNG is damaged or unreadable");
        } finally {
            reader.dispose();
        }
        // Rejects files whose decoded image size disagrees with the header.
        if (image.getWidth() != width || image.getHeight() != height) throw new IllegalArgumentException("PNG is damaged or unreadable");
        int[] argb = new int[64 * 64];
        // A 64×32 image fills only the top half of the array; the bottom half stays zero until
        // legacy copies into it.
        image.getRGB(0, 0, 64, height, argb, 0, 64);
        // Fully transparent pixels lose their RGB value, so skins that look the same encode to the
        // same bytes and hash.
        for (int i = 0; i < argb.length; i++) if (argb[i] >>> 24 == 0) argb[i] = 0;
        if (height == 32) legacy(argb);
        try {
            return new SkinPixels(argb, height == 32);
        } catch (IOException e) {
            throw new IllegalArgumentException("Could not encode the skin");
        }
    }

    public byte[] png() {return png.clone();}

    boolean slim() {return slim;}

    private boolean clear(int x0, int y0, int w, int h) {
        for (int y = y0; y < y0 + h; y++) for (int x = x0; x < x0 + w; x++) if (argb[y * 64 + x] >>> 24 != 0) return false;
        return true;
    }

    private static void legacy(int[] argb) {
        for (int[] r : LEGACY_LIMBS)
            for (int y = 0; y < r[5]; y++) for (int x = 0; x < r[4]; x++)
                argb[(r[1] + r[3] + y) * 64 + r[0] + r[2] + x] = argb[(r[1] + y) * 64 + r[0] + r[4] - 1 - x];
        boolean opaqueHat = true;
        // The whole hat area (x 32-63, y 0-15) is cleared only if every pixel has alpha of at
        // least 128; a single pixel below that keeps it.
        for (int y = 0; y < 16 && opaqueHat; y++) for (int x = 32; x < 64; x++) if (argb[y * 64 + x] >>> 24 < 128) { opaqueHat = false; break; }
        if (opaqueHat) for (int y = 0; y < 16; y++) Arrays.fill(argb, y * 64 + 32, y * 64 + 64, 0);
    }

    private static byte[] encode(int[] argb) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 64, 64, argb, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
        try (MemoryCacheImageOutputStream stream = new MemoryCacheImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.write(image);
        } finally {
            writer.dispose();
        }
        return out.toByteArray();
    }
}
