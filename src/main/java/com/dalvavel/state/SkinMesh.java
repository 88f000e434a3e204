/*
 * Extrudes each opaque pixel of the six outer-layer texture regions into a small box. bake lays
 * out the parts from fixed box data. box walks every face of a part's texture net pixel by pixel,
 * and quad emits four vertices per face of each pixel box, with UVs sampling that pixel. Side
 * walls between opaque pixels on the same face are skipped.
 */
package com.dalvavel.state;

import java.util.ArrayList;
import java.util.List;

/** Outer layer of a 64×64 skin as one small box per opaque overlay pixel, in part-local block units. */
public final class SkinMesh {
    public record Part(List<Vertex> vertices) {}
    public record Vertex(float x, float y, float z, float u, float v, float nx, float ny, float nz) {}

    /** Hat, jacket, right sleeve, left sleeve, right trouser leg, left trouser leg. */
    public final List<Part> parts;

    private SkinMesh(List<Part> parts) {this.parts = parts;}

    /**
     * Each row holds x, y, z origin, width, height and depth in pixels, then texture u and v. Slim
     * arms are 3 wide instead of 4. The right arm starts at 1 - arm, so its inner edge stays at x
     * = 1.
     */
    public static SkinMesh bake(int[] pixels, boolean slim, float depth) {
        int arm = slim ? 3 : 4;
        int[][] boxes = {{-4, -8, -4, 8, 8, 8, 32, 0}, {-4, 0, -2, 8, 12, 4, 16, 32}, {1 - arm, -2, -2, arm, 12, 4, 40, 32},
                {-1, -2, -2, arm, 12, 4, 48, 48}, {-2, 0, -2, 4, 12, 4, 0, 32}, {-2, 0, -2, 4, 12, 4, 0, 48}};
        List<Part> parts = new ArrayList<>();
        for (int[] box : boxes) parts.add(new Part(List.copyOf(box(pixels, box, depth))));
        return new SkinMesh(List.copyOf(parts));
    }

    private static List<Vertex> box(int[] pixels, int[] b, float depth) {
        int x0 = b[0], y0 = b[1], z0 = b[2], w = b[3], h = b[4], d = b[5], u = b[6], v = b[7], x1 = x0 + w, y1 = y0 + h, z1 = z0 + d;
        // Per face as laid out on the texture: start corner, column step, row step, outward normal, texture origin, columns, rows.
        int[][] faces = {{x0, y0, z1, 1, 0, 0, 0, 0, -1, 0, -1, 0, u + d, v, w, d},
                {x0, y1, z1, 1, 0, 0, 0, 0, -1, 0, 1, 0, u + d + w, v, w, d},
                {x0, y0, z1, 0, 0, -1, 0, 1, 0, -1, 0, 0, u, v + d, d, h},
                {x0, y0, z0, 1, 0, 0, 0, 1, 0, 0, 0, -1, u + d, v + d, w, h},
                {x1, y0, z0, 0, 0, 1, 0, 1, 0, 1, 0, 0, u + d + w, v + d, d, h},
                {x1, y0, z1, -1, 0, 0, 0, 1, 0, 0, 0, 1, u + d + d + w, v + d, w, h}};
        List<Vertex> out = new ArrayList<>();
        // c and r are columns and rows within the face. The outer quad (+3) is raised by depth and
        // the inner quad (-3) sits on the body surface; both are always emitted.
        for (int[] f : faces) for (int r = 0; r < f[15]; r++) for (int c = 0; c < f[14]; c++) {
            if (!opaque(pixels, f, c, r)) continue;
            int tu = f[12] + c, tv = f[13] + r;
            quad(out, f, depth, tu, tv, 3, c, r, 1, c + 1, r, 1, c + 1, r + 1, 1, c, r + 1, 1);
            quad(out, f, depth, tu, tv, -3, c, r, 0, c + 1, r, 0, c + 1, r + 1, 0, c, r + 1, 0);
            // Each side wall spans from the body to the raised layer. It is added only where the
            // neighbour on that side of the same face is transparent or beyond the face edge.
            if (!opaque(pixels, f, c - 1, r)) quad(out, f, depth, tu, tv, -1, c, r, 0, c, r + 1, 0, c, r + 1, 1, c, r, 1);
            if (!opaque(pixels, f, c + 1, r)) quad(out, f, depth, tu, tv, 1, c + 1, r, 0, c + 1, r + 1, 0, c + 1, r + 1, 1, c + 1, r, 1);
            if (!opaque(pixels, f, c, r - 1)) quad(out, f, depth, tu, tv, -2, c, r, 0, c + 1, r, 0, c + 1, r, 1, c, r, 1);
            if (!opaque(pixels, f, c, r + 1)) quad(out, f, depth, tu, tv, 2, c, r + 1, 0, c + 1, r + 1, 0, c + 1, r + 1, 1, c, r + 1, 1);
        }
        return out;
    }

    /**
     * Positions outside the face count as transparent, so border pixels always get their outer
     * wall.
     */
    private static boolean opaque(int[] pixels, int[] f, int c, int r) {
        return c >= 0 && r >= 0 && c < f[14] && r < f[15] && pixels[(f[13] + r) * 64 + f[12] + c] >>> 24 != 0;
    }

    /** Appends one quad; corners are (column, row, 0 = on the body | 1 = raised by depth); axis ±1 column, ±2 row, ±3 normal. */
    private static void quad(List<Vertex> out, int[] f, float depth, int tu, int tv, int axis, float... corners) {
        // axis selects the column step (1), row step (2) or outward normal (3) from the face row,
        // and its sign sets the normal's direction.
        int at = 3 * Math.abs(axis);
        float s = Math.signum(axis), nx = f[at] * s, ny = f[at + 1] * s, nz = f[at + 2] * s;
        float[][] p = new float[4][];
        for (int i = 0; i < 4; i++) {
            float c = corners[3 * i], r = corners[3 * i + 1], k = corners[3 * i + 2] * depth;
            // Position is the face start plus c times the column step, r times the row step and k
            // times the normal, divided by 16 to turn pixels into block units.
            p[i] = new float[]{(f[0] + c * f[3] + r * f[6] + k * f[9]) / 16F, (f[1] + c * f[4] + r * f[7] + k * f[10]) / 16F,
                    (f[2] + c * f[5] + r * f[8] + k * f[11]) / 16F};
        }
        float ax = p[1][0] - p[0][0], ay = p[1][1] - p[0][1], az = p[1][2] - p[0][2];
        float bx = p[2][0] - p[0][0], by = p[2][1] - p[0][1], bz = p[2][2] - p[0][2];
        // If the cross product of the first two edges points against the normal, the corners are
        // emitted in the order 0, 3, 2, 1 so that every quad faces outward.
        boolean flip = (ay * bz - az * by) * nx + (az * bx - ax * bz) * ny + (ax * by - ay * bx) * nz < 0;
        // Each quad samples only its own texel; coordinates are divided by 64 to normalise them.
        float[][] uv = {{tu + 1, tv}, {tu, tv}, {tu, tv + 1}, {tu + 1, tv + 1}};
        for (int i = 0; i < 4; i++) {
            float[] q = p[flip ? (4 - i) % 4 : i];
            out.add(new Vertex(q[0], q[1], q[2], uv[i][0] / 64F, uv[i][1] / 64F, nx, ny, nz));
        }
    }
}
