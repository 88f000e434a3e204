/*
 * Checks the grid and HUD layout helpers: page counts and page clamping, cards between header and
 * footer at two screen sizes, and the HUD box and key tiles staying inside their bounds.
 */
package com.dalvavel.ui.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LayoutRulesTest {
    @Test void pagesAreClamped() {
        assertEquals(1, GridLayout.pages(0, 6));
        assertEquals(2, GridLayout.pages(7, 6));
        assertEquals(1, GridLayout.page(5, 7, 6));
        // Page indexes are clamped: 5 with 2 pages gives 1, -1 gives 0, and with no items the only
        // page is 0.
        assertEquals(0, GridLayout.page(-1, 7, 6));
        assertEquals(0, GridLayout.page(3, 0, 6));
    }

    @Test void cardsStayClearOfHeaderAndFooter() {
        for (int[] size : new int[][] {{427, 240}, {960, 540}}) {
            GridLayout g = GridLayout.fit(size[0], size[1]);
            assertEquals(size[0] >= 600, g.rail());
            int last = g.capacity() - 1;
            assertTrue(g.cardY(0) >= (g.rail() ? 86 : 109));
            assertTrue(g.cardY(last) + g.cardHeight() <= size[1] - 40);
            assertTrue(g.cardX(last) + g.cardWidth() <= g.x() + g.width());
        }
    }

    @Test void hudBoxStaysOnScreen() {
        HudBounds far = HudBounds.fit(100, 50, 427, 240, 2, 1, 1);
        assertEquals(2, far.scale());
        // At scale 2 the 100-wide box becomes 200 wide, so fraction 1 pins it 2 pixels from the
        // right edge, at x 225.
        assertEquals(427 - 2 - 200, far.x());
        assertEquals(240 - 2 - 100, far.y());
        HudBounds big = HudBounds.fit(400, 300, 427, 240, 1.5, 1, 0);
        assertTrue(big.scale() * 300 <= 236);
        assertTrue(big.x() + 400 * big.scale() <= 427);
        assertEquals(2, big.y());
        // The fraction is chosen so that x = 2 + 323 × 48/323 = 50.
        HudBounds mid = HudBounds.fit(100, 50, 427, 240, 1, (50 - 2) / (427 - 4 - 100.0), 0);
        assertEquals(50, mid.x());
        for (KeyTiles.Tile t : KeyTiles.TILES) assertTrue(t.x() >= 0 && t.y() >= 0 && t.x() + t.width() <= 90 && t.y() + t.height() <= 104);
    }
}
