/*
 * Computes a card grid for the screen. fit chooses a layout with a left rail on screens of at
 * least 600×300, and the constructor derives the column count, card width and how many cards fit
 * above bottom. cardX and cardY place card n row by row. pages and page are standalone paging
 * helpers.
 */
package com.dalvavel.ui.model;

public final class GridLayout {
    private static final int CARD_HEIGHT = 72, GAP = 6, MIN_CARD_WIDTH = 100;
    private final int x, y, width, columns, cardWidth, capacity;
    private final boolean rail;

    private GridLayout(int x, int y, int width, boolean rail, int bottom) {
        this.x = x; this.y = y; this.width = width; this.rail = rail;
        // Columns are at least 100 wide with 6 between them. Width 440 gives 446 / 106 = 4 columns
        // of (440 - 18) / 4 = 105.
        columns = Math.max(1, (width + GAP) / (MIN_CARD_WIDTH + GAP));
        cardWidth = Math.max(1, (width - GAP * (columns - 1)) / columns);
        // Only complete rows of 72-high cards fitting above bottom count, with at least one row.
        capacity = columns * Math.max(1, (bottom - y + GAP) / (CARD_HEIGHT + GAP));
    }

    public static GridLayout fit(int screenW, int screenH) {
        boolean rail = screenW >= 600 && screenH >= 300;
        int x = rail ? 140 : 20;
        return new GridLayout(x, rail ? 92 : 113, Math.max(1, screenW - x - 20), rail, screenH - 42);
    }

    public int x() { return x; }
    public int y() { return y; }
    public int width() { return width; }
    public boolean rail() { return rail; }
    public int capacity() { return capacity; }
    public int cardX(int n) { return x + n % columns * (cardWidth + GAP); }
    public int cardY(int n) { return y + n / columns * (CARD_HEIGHT + GAP); }
    public int cardWidth() { return cardWidth; }
    public int cardHeight() { return CARD_HEIGHT; }

    /**
     * Ceiling division with a minimum of one page, so an empty list still has one page. A perPage
     * below 1 counts as 1.
     */
    public static int pages(int count, int perPage) { return Math.max(1, (count + Math.max(1, perPage) - 1) / Math.max(1, perPage)); }

    /**
     * Clamps the page into 0..pages - 1.
     */
    public static int page(int page, int count, int perPage) { return Math.clamp(page, 0, pages(count, perPage) - 1); }
}
