package com.dalvavel.cosmetics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CosmeticMeshTest {
    /**
     * Every slot is built with fixed arguments so all designs are checked alike. The switch is
     * exhaustive, so a new slot must be added here.
     */
    private static CosmeticMesh.Part mesh(CosmeticCatalog.Design d, double seconds, boolean animate) {
        return switch (d.slot()) {
            case HAT -> CosmeticMesh.head(d.id(), seconds, animate);
            case HORNS -> CosmeticMesh.head(d.id());
            case OUTFIT -> CosmeticMesh.outfitBody(d.id());
            case CAPE -> CosmeticMesh.nativeCape(d.id(), seconds, 10, 5, 2, false, animate);
            case ACCESSORY -> CosmeticMesh.accessory(d.id(), seconds, animate);
            case COMPANION -> CosmeticMesh.scaledPet(d.id(), seconds, animate, true, false, true, "None", false, 1);
        };
    }

    @Test
    void everyDesignHasGeometryWithItsTexture() {
        // The catalog size is pinned, so adding or removing a design needs this count changed.
        assertEquals(29, CosmeticCatalog.ALL.size());
        for (CosmeticCatalog.Design d : CosmeticCatalog.ALL) {
            CosmeticMesh.Part part = mesh(d, 1.5, true);
            assertFalse(part.vertices().isEmpty(), d.id());
            // Vertices come in groups of four, one quad each.
            assertEquals(0, part.vertices().size() % 4, d.id());
            assertEquals(d.id(), part.texture());
            // Equal inputs must give an equal part, so mesh building cannot depend on randomness
            // or the clock.
            assertEquals(part, mesh(d, 1.5, true), "deterministic: " + d.id());
        }
        assertFalse(CosmeticMesh.head("bear_hood_poncho").vertices().isEmpty());
    }

    @Test
    void animatedPartsMoveOnlyWhileAnimating() {
        // The spinner moves over time only while `animate` is true. The crown stays still even
        // while animating.
        assertNotEquals(CosmeticMesh.head("skyspinner", 0.2, true), CosmeticMesh.head("skyspinner", 0.9, true));
        assertEquals(CosmeticMesh.head("skyspinner", 0.2, false), CosmeticMesh.head("skyspinner", 0.9, false));
        assertNotEquals(CosmeticMesh.accessory("blood_mage_staff", 1, true), CosmeticMesh.accessory("blood_mage_staff", 2, true));
        assertEquals(CosmeticMesh.head("crimson_crown", 0.2, true), CosmeticMesh.head("crimson_crown", 0.9, true));
        CosmeticMesh.Part still = CosmeticMesh.nativeCape("bloodmoon", 0, 0, 0, 0, false, false);
        // The cape mesh reacts both to its third argument and to the first boolean.
        assertNotEquals(still, CosmeticMesh.nativeCape("bloodmoon", 0, 30, 0, 0, false, false));
        assertNotEquals(still, CosmeticMesh.nativeCape("bloodmoon", 0, 0, 0, 0, true, false));
    }

    @Test
    void companionsFollowSideScaleFlightAndPerch() {
        CosmeticMesh.Part right = CosmeticMesh.scaledPet("flurry", 0, false, false, false, true, "None", false, 1);
        // The sixth argument picks the side: true puts every vertex at negative x, false at
        // positive x.
        assertTrue(right.vertices().stream().allMatch(v -> v.x() < 0));
        assertTrue(CosmeticMesh.scaledPet("flurry", 0, false, false, false, false, "None", false, 1).vertices().stream().allMatch(v -> v.x() > 0));
        // Scale 2 reaches lower than scale 1.
        assertTrue(minY(CosmeticMesh.scaledPet("flurry", 0, false, false, false, true, "None", false, 2)) < minY(right));
        // Turning the second boolean on lowers the crow's lowest point.
        assertTrue(minY(CosmeticMesh.scaledPet("crow", 1, true, true, false, true, "None", false, 1))
                < minY(CosmeticMesh.scaledPet("crow", 1, true, false, false, true, "None", false, 1)));
        CosmeticMesh.Part perched = CosmeticMesh.scaledPet("crow", 0, false, false, true, true, "Stargazer", false, 1);
        assertEquals(1, perched.headBlend());
        // The perched crow's top must not sink into the hat. 1e-6 absorbs float rounding.
        assertTrue(maxY(perched) <= minY(CosmeticMesh.head("stargazer")) + 1e-6, "the crow stands clear of the hat");
    }

    private static double minY(CosmeticMesh.Part p) {return p.vertices().stream().mapToDouble(CosmeticMesh.Vertex::y).min().orElseThrow();}

    private static double maxY(CosmeticMesh.Part p) {return p.vertices().stream().mapToDouble(CosmeticMesh.Vertex::y).max().orElseThrow();}
}
