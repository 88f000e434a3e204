/*
 * Checks SkinLibrary importing files from a temp dir: legacy 64×32 skins converted to 64×64,
 * slim-arm detection, de-duplication by content hash, and refusal of tiny or non-PNG files. It
 * also checks that equip, model and remove change the snapshot revision, and that those changes
 * persist when the library is reopened on the same directory. png builds test images pixel by
 * pixel from a colour function of (x, y).
 */
package com.dalvavel.skins;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutionException;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SkinLibraryTest {
    @TempDir Path dir;

    static byte[] png(int w, int h, IntBinaryOperator color) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) image.setRGB(x, y, color.applyAsInt(x, y));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private Path file(String name, byte[] bytes) throws Exception {
        return Files.write(dir.resolve(name), bytes);
    }

    @Test
    void importsLegacyModernAndRefusesOthers() throws Exception {
        SkinLibrary library = new SkinLibrary(dir.resolve("skins"));
        // The red pixel at (7, 20) is on the front of the right leg in the legacy layout, and it
        // must reappear mirrored at (20, 52) after conversion.
        String legacy = library.importFile(file("old.png", png(64, 32, (x, y) -> x == 7 && y == 20 ? 0xFFFF0000 : 0xFF223344))).get();
        BufferedImage converted = ImageIO.read(new ByteArrayInputStream(library.png(legacy).get()));
        assertEquals(64, converted.getHeight());
        assertEquals(0xFFFF0000, converted.getRGB(20, 52), "right leg front mirrored onto the left leg");
        // Every other legacy pixel is opaque, so the hat area is fully opaque and is expected to
        // be cleared to transparent.
        assertEquals(0, converted.getRGB(40, 8) >>> 24, "a fully opaque legacy hat is cleared");
        assertEquals(new SkinLibrary.Entry(legacy, "old", false, "Auto"), library.find(legacy));
        // Ids are 64 lowercase hex digits, the length of a SHA-256 hex digest.
        assertTrue(legacy.matches("[0-9a-f]{64}"));

        // Transparent pixels at x 54–55 of the arm rows and at x 50–51 of the rows above it are
        // what mark this skin as slim.
        byte[] slim = png(64, 64, (x, y) -> x >= 54 && x < 56 && y >= 20 && y < 32 || x >= 50 && x < 52 && y >= 16 && y < 20 ? 0 : 0xFF336699);
        String modern = library.importFile(file("Slim One.png", slim)).get();
        assertTrue(library.find(modern).slim());
        // Importing identical bytes under another name returns the existing id and adds no entry,
        // and the status names the entry by the label taken from its original file name.
        assertEquals(modern, library.importFile(file("copy.png", slim)).get());
        assertEquals(2, library.snapshot().entries().size());
        assertTrue(library.status().startsWith("Already in your gallery as Slim One"), library.status());

        // A failed import surfaces as an ExecutionException from the returned future, and its
        // cause's message names the size, for example 16×16.
        ExecutionException small = assertThrows(ExecutionException.class, () -> library.importFile(file("icon.png", png(16, 16, (x, y) -> -1))).get());
        assertTrue(small.getCause().getMessage().contains("16×16"), small.getCause().getMessage());
        assertThrows(ExecutionException.class, () -> library.importFile(file("notes.png", "hello".getBytes())).get());
        assertTrue(library.status().contains("Not a PNG"), library.status());
        // Neither failed import adds an entry.
        assertEquals(2, library.snapshot().entries().size());
        library.close();
    }

    @Test
    void equipModelAndRemoveChangeTheSnapshot() throws Exception {
        SkinLibrary library = new SkinLibrary(dir.resolve("skins"));
        String id = library.importFile(file("steve.png", png(64, 64, (x, y) -> 0xFF112233))).get();
        long revision = library.snapshot().revision();
        library.equip(id);
        assertEquals(id, library.snapshot().equipped());
        assertTrue(library.snapshot().revision() > revision);
        // model cycles the skin from Auto to Classic to Slim, and Slim also sets the entry's slim
        // flag.
        library.model(id);
        assertEquals("Classic", library.find(id).model());
        library.model(id);
        assertEquals(new SkinLibrary.Entry(id, "steve", true, "Slim"), library.find(id));
        library.close();

        // The equipped id and the chosen model both survive reopening the library on the same
        // directory.
        SkinLibrary reopened = new SkinLibrary(dir.resolve("skins"));
        assertEquals(id, reopened.snapshot().equipped());
        assertEquals("Slim", reopened.find(id).model());
        revision = reopened.snapshot().revision();
        reopened.remove(id);
        reopened.close();
        // The snapshot can still be read after close, and removing the skin clears equipped, drops
        // the entry and deletes the stored copy, while the imported source file remains.
        assertTrue(reopened.snapshot().revision() > revision);
        assertEquals("", reopened.snapshot().equipped());
        assertNull(reopened.find(id));
        assertFalse(Files.exists(dir.resolve("skins/" + id + ".png")));
        assertTrue(Files.exists(dir.resolve("steve.png")), "the original file stays");
    }
}
