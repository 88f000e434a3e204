/*
 * Checks SkinMesh.bake, which turns a 64×64 ARGB pixel array into six parts of textured voxel
 * boxes, with the first part holding the hat layer and parts 2 and 3 the sleeves. The checks cover
 * hidden inner side faces, UV and depth ranges, and the narrower slim sleeves, using extent to
 * measure a part's span along x.
 */
package com.dalvavel.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class SkinMeshTest {
    private static double extent(List<SkinMesh.Vertex> vertices) {
        // -Double.MAX_VALUE is the lowest double; Double.MIN_VALUE would be the smallest positive
        // one and would break the max for all-negative x.
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (SkinMesh.Vertex v : vertices) { min = Math.min(min, v.x()); max = Math.max(max, v.x()); }
        return max - min;
    }

    @Test
    void aThreeByThreePatchOnTheHatFrontHidesItsInnerSides() {
        int[] pixels = new int[64 * 64];
        // Fills a 3×3 patch at x 41–43, y 9–11 and leaves every other pixel transparent (0).
        for (int y = 9; y <= 11; y++) for (int x = 41; x <= 43; x++) pixels[y * 64 + x] = 0xFFC02040;
        SkinMesh mesh = SkinMesh.bake(pixels, false, 1);
        assertEquals(6, mesh.parts.size());
        List<SkinMesh.Vertex> hat = mesh.parts.getFirst().vertices();
        // 9 boxes: outer and inner faces each, plus only the 12 sides on the patch's rim.
        assertEquals((9 * 2 + 12) * 4, hat.size());
        // Only side faces have nz 0, and there are 12 of them at four vertices each.
        assertEquals(12 * 4, hat.stream().filter(v -> v.nz() == 0).count());
        // The centre pixel spans x from -2.5/16 to -0.5/16 and y from -6.5/16 to -4.5/16, and no
        // side face may fall inside that area.
        assertTrue(hat.stream().filter(v -> v.nz() == 0).noneMatch(v -> v.x() > -2.5F / 16 && v.x() < -0.5F / 16
                && v.y() > -6.5F / 16 && v.y() < -4.5F / 16), "the enclosed centre pixel keeps no side face");
        // Every UV stays within the patch's texels, 41/64 to 44/64 across and 9/64 to 12/64 down.
        assertTrue(hat.stream().allMatch(v -> v.u() >= 41 / 64F && v.u() <= 44 / 64F && v.v() >= 9 / 64F && v.v() <= 12 / 64F));
        // Front and back faces lie at z = -4/16 and -5/16, so the layer is one pixel thick.
        assertTrue(hat.stream().filter(v -> v.nz() != 0).allMatch(v -> v.z() == -4 / 16F || v.z() == -5 / 16F));
        for (int i = 1; i < 6; i++) assertTrue(mesh.parts.get(i).vertices().isEmpty());
    }

    @Test
    void slimSleevesAreThreePixelsWide() {
        int[] pixels = new int[64 * 64];
        // Fully opaque grey, so every region of the skin produces boxes.
        java.util.Arrays.fill(pixels, 0xFF808080);
        SkinMesh wide = SkinMesh.bake(pixels, false, 1), slim = SkinMesh.bake(pixels, true, 1);
        for (int sleeve = 2; sleeve <= 3; sleeve++) {
            // Wide sleeves span 6/16 along x and slim ones 5/16, and the slim ones also have fewer
            // vertices.
            assertEquals(6 / 16.0, extent(wide.parts.get(sleeve).vertices()), 1e-6);
            assertEquals(5 / 16.0, extent(slim.parts.get(sleeve).vertices()), 1e-6);
            assertTrue(slim.parts.get(sleeve).vertices().size() < wide.parts.get(sleeve).vertices().size());
        }
        assertTrue(slim.parts.get(2).vertices().stream().allMatch(v -> v.u() >= 40 / 64F && v.u() <= 54 / 64F));
        // Part 1 is identical for wide and slim skins.
        assertEquals(wide.parts.get(1), slim.parts.get(1));
    }
}
