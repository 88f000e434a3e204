/*
 * Lists seven fixed tiles with pixel positions and sizes on a 90-pixel-wide grid, mostly with
 * 3-pixel gaps; the jump tile spans the full width.
 */
package com.dalvavel.ui.model;

import java.util.List;

public final class KeyTiles {
    public record Tile(String id, int x, int y, int width, int height) {}

    public static final List<Tile> TILES = List.of(
            new Tile("forward", 31, 0, 28, 28),
            new Tile("left", 0, 31, 28, 28), new Tile("back", 31, 31, 28, 28), new Tile("right", 62, 31, 28, 28),
            new Tile("lmb", 0, 62, 44, 24), new Tile("rmb", 46, 62, 44, 24),
            new Tile("jump", 0, 89, 90, 15));

    private KeyTiles() {}
}
