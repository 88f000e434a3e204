/*
 * Builds cosmetic models as flat vertex lists: each public method starts a Geometry, places boxes
 * through a stack of transforms and returns a Part holding the vertices, a head-blend weight and
 * the design id as texture name. Geometry keeps every box in pixel coordinates and divides by 16
 * only when emitting vertices, so box sizes and push offsets share one unit. Time-driven motion
 * uses seconds, and with animate false the time is pinned to 0, which gives the rest pose. Base
 * colours come from the design's catalog entry, and shade darkens them for details.
 */
package com.dalvavel.cosmetics;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4fStack;
import org.joml.Vector3f;

/** Procedural geometry of the designs: coloured boxes given in pixels, emitted in block units (Y down, front is -Z). */
public final class CosmeticMesh {
    /**
     * Position in blocks, ARGB colour, texture corner and unit normal.
     */
    public record Vertex(float x, float y, float z, int color, float u, float v, float nx, float ny, float nz) {}
    /**
     * headBlend is 1 for head pieces and the perched crow, and 0 for all the rest.
     */
    public record Part(List<Vertex> vertices, double headBlend, String texture) {}

    /**
     * A corner's bit 0 picks x1 over x0, bit 1 picks y1 and bit 2 picks z1, so face 0, {5, 4, 0,
     * 1}, is the y0 side and lines up with NORMALS[0] = (0, -1, 0).
     */
    private static final int[][] FACES = {{5, 4, 0, 1}, {3, 2, 6, 7}, {0, 4, 6, 2}, {1, 0, 2, 3}, {5, 1, 3, 7}, {4, 5, 7, 6}};
    private static final float[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {0, 0, -1}, {1, 0, 0}, {0, 0, 1}};
    /**
     * Each face maps its four corners to the whole 0..1 texture square.
     */
    private static final float[][] UV = {{1, 0}, {0, 0}, {0, 1}, {1, 1}};
    private static final int OBSIDIAN = 0xFF1E1A24, GOLD = 0xFFE3B94E, SILVER = 0xFFC8CDD8, IVORY = 0xFFEFEBDD, RED = 0xFFB3213C,
            DARK = 0xFF15131A, WHITE = 0xFFF4F6F8;

    private static final class Geometry {
        final List<Vertex> out = new ArrayList<>();
        final Matrix4fStack m = new Matrix4fStack(8);

        Geometry box(double x0, double y0, double z0, double x1, double y1, double z1, int color) {
            Vector3f[] c = new Vector3f[8];
            // Corners are transformed while still in pixels and divided by 16 only afterwards, so
            // translations are in pixels too.
            for (int i = 0; i < 8; i++) c[i] = m.transformPosition(new Vector3f((float) ((i & 1) == 0 ? x0 : x1),
                    (float) ((i & 2) == 0 ? y0 : y1), (float) ((i & 4) == 0 ? z0 : z1)));
            // The normal matrix keeps rotated normals perpendicular to their faces; normals are
            // renormalised rather than divided by 16.
            Matrix3f normal = m.normal(new Matrix3f());
            for (int f = 0; f < 6; f++) {
                Vector3f n = normal.transform(new Vector3f(NORMALS[f])).normalize();
                // Each box emits 24 vertices, four per face.
                for (int k = 0; k < 4; k++) {
                    Vector3f p = c[FACES[f][k]];
                    out.add(new Vertex(p.x / 16, p.y / 16, p.z / 16, color, UV[k][0], UV[k][1], n.x, n.y, n.z));
                }
            }
            return this;
        }

        Geometry side(int s, double x0, double y0, double z0, double x1, double y1, double z1, int color) {
            // Negative s mirrors across x = 0, negating and swapping the x bounds so that x0 < x1
            // still holds: side(-1, 2..4) covers -4..-2.
            return s > 0 ? box(x0, y0, z0, x1, y1, z1, color) : box(-x1, y0, z0, -x0, y1, z1, color);
        }

        Geometry sym(double x0, double y0, double z0, double x1, double y1, double z1, int color) {
            return side(1, x0, y0, z0, x1, y1, z1, color).side(-1, x0, y0, z0, x1, y1, z1, color);
        }

        /**
         * A 0.3-pixel slab at z 1..1.3, lying against the +Z face of the 1-pixel cape panel at z
         * 0..1.
         */
        Geometry flat(double x0, double y0, double x1, double y1, int color) {return box(x0, y0, 1, x1, y1, 1.3, color);}

        Geometry push(double x, double y, double z, double xRot, double yRot, double zRot) {
            // Translation first, then rotation about the new origin, angles in radians; each push
            // needs a matching pop.
            m.pushMatrix().translate((float) x, (float) y, (float) z).rotateZYX((float) zRot, (float) yRot, (float) xRot);
            return this;
        }

        Geometry pop() {m.popMatrix(); return this;}

        /**
         * Copies the vertex list, so later boxes don't change a returned Part.
         */
        Part part(double headBlend, String texture) {return new Part(List.copyOf(out), headBlend, texture);}
    }

    public static Part head(String designId) {return head(designId, 0, false);}

    public static Part head(String designId, double seconds, boolean animate) {
        double t = animate ? seconds : 0;
        int c = color(designId);
        Geometry g = new Geometry();
        switch (designId) {
            // Crown bands span y -10..-8, and points() adds spikes rising from -10.
            case "crimson_crown" -> points(g.box(-4.5, -10, -4.5, 4.5, -8, 4.5, OBSIDIAN), 2, c).box(-1, -9.7, -4.8, 1, -8.3, -4.5, RED);
            case "bloody_crown" -> points(g.box(-4.5, -10, -4.5, 4.5, -8, 4.5, DARK), 4, DARK).sym(1.5, -9.6, -4.7, 3, -8.4, -4.5, c)
                    .box(-1.2, -11.8, -4.9, 1.2, -10.8, -4.5, c).box(-0.6, -10.8, -4.9, 0.6, -10, -4.5, c);
            case "jeweled_gold_crown" -> points(g.box(-4.5, -10, -4.5, 4.5, -8, 4.5, c), 2.5, c).box(-3, -9.6, -4.8, -1.6, -8.4, -4.5, 0xFFC22B4A)
                    .box(-0.7, -9.6, -4.8, 0.7, -8.4, -4.5, 0xFF2FB36B).box(1.6, -9.6, -4.8, 3, -8.4, -4.5, 0xFF3056C8);
            case "stargazer" -> {
                g.box(-5.5, -9, -5.5, 5.5, -8, 5.5, c);
                // Four tiers, each 2 pixels tall and one pixel narrower per side: k = 0 spans x
                // -4..4 at y -11..-9 and k = 3 spans -1..1 at -17..-15, under the tip at -18.2.
                for (int k = 0; k < 4; k++) g.box(k - 4, -11 - 2 * k, k - 4, 4 - k, -9 - 2 * k, 4 - k, c);
                g.box(-4.2, -10, -4.2, 4.2, -9.4, 4.2, SILVER).box(-0.6, -18.2, -0.6, 0.6, -17, 0.6, 0xFF9FE8F0);
            }
            case "cloud_bucket" -> g.box(-4.4, -11.5, -4.4, 4.4, -7.8, 4.4, IVORY).box(-6, -8.4, -6, 6, -7.8, 6, 0xFF5D8FD6)
                    .box(-1.5, -10.5, -4.7, 1.5, -9, -4.4, RED);
            case "freddy_ears" -> g.sym(2, -11, -1, 4, -8, 0.5, c).sym(2.5, -10.5, -1.2, 3.5, -8.5, -1, 0xFF7A4A26);
            case "indigo_ears" -> {
                // Ears sit at x = ±2.5, and only the s = -1 ear is tilted, by -0.35 rad about z.
                for (int s = -1; s <= 1; s += 2)
                    g.push(s * 2.5, -8, 0, 0, 0, s < 0 ? -0.35 : 0).box(-1, -4, -0.5, 1, 0, 0.5, c).box(-0.75, -8, -0.5, 0.75, -4, 0.5, c)
                            .box(-0.5, -10, -0.5, 0.5, -8, 0.5, c).box(-0.5, -6, -0.6, 0.5, -1, -0.5, 0xFFB7BCE8).pop();
            }
            // A ring of four strips 6 pixels across, bobbing 0.5 pixels around y = -11 at 2 rad/s.
            case "sunring" -> g.push(0, -11 - 0.5 * Math.sin(t * 2), 0, 0, 0, 0).box(-3, -0.5, -3, 3, 0.5, -2, c).box(-3, -0.5, 2, 3, 0.5, 3, c)
                    .sym(2, -0.5, -2, 3, 0.5, 2, c).pop();
            // Four coloured quadrants form the cap; the bar above it spins about y at 2 rad/s.
            case "skyspinner" -> g.box(-4.3, -10.5, -4.3, 0, -7.8, 0, 0xFFD9483B).box(0, -10.5, -4.3, 4.3, -7.8, 0, 0xFFEDC13B)
                    .box(-4.3, -10.5, 0, 0, -7.8, 4.3, 0xFF4DB46A).box(0, -10.5, 0, 4.3, -7.8, 4.3, c).box(-0.3, -12, -0.3, 0.3, -10.5, 0.3, SILVER)
                    .push(0, -12.3, 0, 0, t * 2, 0).box(-4, -0.4, -0.6, 4, 0, 0.6, RED).pop();
            case "lunar_crescent" -> g.box(-2.5, -14.5, -0.5, -1, -11.5, 0.5, c).box(-1, -16, -0.5, 1, -14.5, 0.5, c)
                    .box(-1, -11.5, -0.5, 1, -10, 0.5, c).box(2, -13.5, -0.4, 3, -12.5, 0.4, 0xFFFFF3B0);
            case "spider_buddy" -> {
                g.box(-2.5, -11, -2.5, 2.5, -8, 2.5, c).box(-1.5, -10.5, -4, 1.5, -8.5, -2.5, c).sym(0.4, -10, -4.2, 1.1, -9.3, -4, 0xFFD0213A);
                // Four legs per side at z steps of 1.2 from -2, each a bar out to x = 5 and a drop
                // at x 4.5..5.
                for (int i = 0; i < 4; i++) g.sym(2.5, -9.8, i * 1.2 - 2, 5, -9.3, i * 1.2 - 1.6, c).sym(4.5, -9.8, i * 1.2 - 2, 5, -7.6, i * 1.2 - 1.6, c);
            }
            case "devil_horns" -> {
                // The base segment is tilted about z; the second and third are each pushed 2
                // pixels up from their parent and bent -0.5 rad about x, so the bend compounds,
                // and the three pops unwind them.
                for (int s = -1; s <= 1; s += 2)
                    g.push(s * 3, -8, -1, 0, 0, s * 0.35).box(-0.9, -2, -0.9, 0.9, 0, 0.9, OBSIDIAN).push(0, -2, 0, -0.5, 0, 0)
                            .box(-0.7, -2, -0.7, 0.7, 0, 0.7, OBSIDIAN).push(0, -2, 0, -0.5, 0, 0).box(-0.45, -1.5, -0.45, 0.45, 0, 0.45, c).pop().pop().pop();
            }
            case "bear_hood_poncho" -> g.box(-4.6, -8.6, -4.6, 4.6, -7.4, 4.6, c).sym(3.6, -7.4, -4.6, 4.6, 0, 4.6, c).box(-3.6, -7.4, 3.6, 3.6, 0, 4.6, c)
                    .sym(2.5, -10, -0.5, 4.5, -8.6, 1, c).sym(3, -9.6, -0.7, 4, -8.6, -0.5, 0xFF8A5A3A).box(-1.5, -8.4, -5.6, 1.5, -7.2, -4.6, WHITE)
                    .box(-0.5, -8.4, -5.8, 0.5, -7.8, -5.6, DARK).sym(1.8, -8.4, -4.8, 2.6, -7.8, -4.6, DARK);
            default -> {}
        }
        // Unknown ids reach default and return an empty part.
        return g.part(1, designId);
    }

    public static Part outfitBody(String designId) {
        Geometry g = new Geometry();
        // Only bear_hood_poncho has body geometry; other ids give an empty part.
        if (designId.equals("bear_hood_poncho")) g.box(-4.8, -0.2, -2.8, 4.8, 9, 2.8, color(designId)).box(-5, 9, -3, 5, 10, 3, 0xFFD8C39A);
        return g.part(0, designId);
    }

    public static Part nativeCape(String designId, double seconds, float capeFlap, float capeLean, float capeLean2, boolean crouching, boolean animate) {
        double t = animate ? seconds : 0;
        int c = color(designId);
        // Crouching shifts the whole back piece by 1.85 in y and 1.4 in z (pixels); the final pop
        // of each branch closes this push.
        Geometry g = new Geometry().push(0, crouching ? 1.85 : 0, crouching ? 1.4 : 0, 0, 0, 0);
        if (CosmeticCatalog.wings(designId)) {
            // In degrees: flap 10 and lean 20 while standing give 28 + 5 + 5 = 38, and crouching
            // takes 14 off.
            double spread = Math.toRadians(28 + capeFlap / 2 + capeLean / 4 - (crouching ? 14 : 0));
            for (int s = -1; s <= 1; s += 2) {
                // Wings hinge at x = ±1.5 and swing about y by -s times the spread; side(s, ...)
                // mirrors the boxes for the s = -1 wing.
                g.push(s * 1.5, 2, 2.2, 0, -s * spread, -s * 0.15);
                if (designId.equals("seraph_wings")) g.side(s, 0, -1, 0, 9, 2, 1, c).side(s, 0, 2, 0.2, 7, 5, 1.2, shade(c, .9)).side(s, 0, 5, 0.4, 5, 8, 1.4, shade(c, .8));
                else g.side(s, 0, -1, 0, 9.5, 0, 1, 0xFFB87333).side(s, 0, 0, 0.2, 8, 3, 1, 0xFFD9482B).side(s, 0, 3, 0.2, 6, 6, 1, 0xFFB83A22)
                        .side(s, 8, 0, 0.2, 9.5, 2, 1, c).side(s, 6, 3, 0.2, 7.5, 5, 1, c).side(s, 4, 6, 0.2, 5.5, 8, 1, c);
                g.pop();
            }
            return g.pop().part(0, designId);
        }
        // The panel hinges at z = 2 and tilts about x by 6° + lean/2 + flap, plus 25° when
        // crouching (lean 10 and flap 4 give 15°), and about z by half of capeLean2.
        g.push(0, 0, 2, Math.toRadians(6 + capeLean / 2 + capeFlap + (crouching ? 25 : 0)), 0, Math.toRadians(capeLean2 / 2));
        // A 10 by 16 by 1 pixel panel; frostline uses ivory and solaris a 40% shade of its colour.
        g.box(-5, 0, 0, 5, 16, 1, switch (designId) { case "frostline" -> IVORY; case "solaris" -> shade(c, .4); default -> c; });
        switch (designId) {
            // Decals in a 60% shade; the silver square is turned 45° about z into a diamond at y
            // 9.5.
            case "bloodmoon" -> g.flat(-1, 3, 1, 6, shade(c, .6)).flat(-0.5, 2, 0.5, 3, shade(c, .6)).flat(-5, 15, 5, 16, shade(c, .6))
                    .flat(-3, 14, 3, 15, shade(c, .6)).flat(-1, 13, 1, 14, shade(c, .6)).push(0, 9.5, 0, 0, 0, Math.PI / 4).flat(-1.2, -1.2, 1.2, 1.2, SILVER).pop();
            case "frostline" -> {
                // Three motifs at x = -3, 0 and 3, each three stacked bars that narrow toward
                // smaller y.
                for (int x = -3; x <= 3; x += 3) g.flat(x - 1.5, 5, x + 1.5, 6, c).flat(x - 1, 4, x + 1, 5, c).flat(x - 0.5, 3, x + 0.5, 4, c);
                g.flat(-0.4, 9, 0.4, 13, c).flat(-2, 10.6, 2, 11.4, c);
            }
            // Two nested frames, the inner one inset 0.8 pixels, around a stepped centre, with a
            // band along the bottom edge.
            case "solaris" -> frame(frame(g, -5, 0, 5, 16, c), -4.2, 0.8, 4.2, 15.2, c).flat(-2, 6, 2, 10, c).flat(-3, 7, 3, 9, c)
                    .flat(-1, 5, 1, 11, c).flat(-5, 14.5, 5, 16, 0xFFE08A2A);
            case "job_application" -> {
                g.flat(-4, 0.8, 4, 1.6, 0xFF5B6470);
                for (int i = 0; i < 6; i++) g.flat(-4, 3 + i * 2, i % 2 == 0 ? 3 : 1.5, 3.6 + i * 2, 0xFF9AA3AE);
            }
            case "webbed_kicks" -> {
                frame(frame(g.flat(-0.2, 0, 0.2, 16, 0xFFB8C6DE), -3, 4, 3, 10, 0xFFB8C6DE), -4.5, 1, 4.5, 14, 0xFFB8C6DE);
                // Two tassels at x = ±2.5 hang from the bottom edge and swing about x by up to
                // 0.25 rad; the + s term puts their phases 2 rad apart.
                for (int s = -1; s <= 1; s += 2) g.push(s * 2.5, 16, 1.1, 0.25 * Math.sin(t * 1.6 + s), 0, 0).box(-0.1, 0, -0.1, 0.1, 3, 0.1, WHITE)
                        .box(-1, 3, -1, 1, 4.5, 1.5, WHITE).box(-1, 4.5, -1, 1, 5, 1.5, RED).pop();
            }
            case "blood_pagoda_cape" -> g.flat(1.5, 2, 3.5, 4, 0xFFF1E6D2).flat(-2, 11, 2, 16, DARK).flat(-3.5, 10, 3.5, 11, DARK)
                    .flat(-1.5, 7, 1.5, 10, DARK).flat(-3, 6, 3, 7, DARK).flat(-1, 4, 1, 6, DARK).flat(-2, 3.5, 2, 4, DARK).flat(-0.25, 2, 0.25, 3.5, DARK);
            default -> {}
        }
        // Two pops: the panel's hinge and the crouch offset.
        return g.pop().pop().part(0, designId);
    }

    public static Part accessory(String designId, double seconds, boolean animate) {
        double t = animate ? seconds : 0;
        int c = color(designId);
        Geometry g = new Geometry();
        // The staff is turned 45° about z, and its gem, 13 pixels up the shaft, turns about x and
        // y at 0.5 and 0.8 rad/s.
        if (designId.equals("blood_mage_staff")) g.push(0, 6, 3, 0, 0, Math.PI / 4).box(-0.5, -10, -0.5, 0.5, 11, 0.5, 0xFF3A2228)
                .box(-1, -10.5, -1, 1, -9.5, 1, GOLD).push(0, -13, 0, t * 0.5, t * 0.8, 0).box(-1.5, -1.5, -1.5, 1.5, 1.5, 1.5, c).pop().pop();
        else if (designId.equals("ruby_waist_sword")) g.box(-4.4, 10, -2.4, 4.4, 11, 2.4, 0xFF2A1A1E).box(-5.1, 11.4, -0.4, -4.5, 21, 0.4, c)
                .box(-5.3, 10.6, -1.6, -4.3, 11.4, 1.6, GOLD).box(-5.1, 8.2, -0.35, -4.5, 10.6, 0.35, DARK).box(-5.3, 7.2, -0.6, -4.3, 8.2, 0.6, GOLD);
        return g.part(0, designId);
    }

    /** A companion on the chosen shoulder (or, for the crow, perched above whatever the head wears), scaled about its feet. */
    public static Part scaledPet(String designId, double time, boolean animate, boolean crowFlights, boolean crowHead, boolean companionRight,
                                 String hatName, boolean hasHorns, double scale) {
        double t = animate ? time : 0;
        // s is -1 when companionRight, placing the pet at x = -6 pixels, else +6; orbit also uses
        // s to pick its waving arm.
        int c = color(designId), s = companionRight ? -1 : 1;
        // Eyes close for the first 0.15 s of every 4 s.
        boolean crow = designId.equals("crow"), perch = crow && crowHead, blink = animate && t % 4 < 0.15;
        // A crow flight takes the first 2.5 s of every 10 s; arc goes 0 → 1 → 0, so phase 1.25
        // gives 1 and an offset of (5s, -10, -2) pixels.
        double phase = t % 10, arc = crow && animate && crowFlights && phase < 2.5 ? Math.sin(Math.PI * phase / 2.5) : 0;
        // A perched crow sits at x = 0, at the height top() finds above the hat and horns.
        Geometry g = new Geometry().push(perch ? 0 : s * 6, perch ? top(hatName, hasHorns) : 0, 0, 0, 0, 0);
        // Scaling after the translation scales the pet about that point, nested pushes included.
        g.m.scale((float) scale);
        // Breathing scales the body's y by 1 ± 0.04 at 3 rad/s.
        double breath = 1 + 0.04 * Math.sin(t * 3);
        switch (designId) {
            case "ember" -> {
                // The breathing scale covers only the boxes up to the next g.pop().
                g.m.pushMatrix().scale(1, (float) breath, 1);
                g.box(-1.5, -3, -2, 1.5, 0, 2, c).box(-1.2, -5, -3.2, 1.2, -2.6, -0.8, c).box(-0.7, -3.8, -4.2, 0.7, -2.8, -3.2, shade(c, .8));
                if (!blink) g.sym(0.5, -4.4, -3.3, 1, -3.9, -3.2, 0xFFF6D04D);
                g.pop();
                // Wings flap about z around 0.5 ± 0.3 rad at 10 rad/s, mirrored per side.
                for (int w = -1; w <= 1; w += 2) g.push(w * 1.5, -2.5, 0.5, 0, 0, -w * (0.5 + 0.3 * Math.sin(t * 10))).side(w, 0, -0.2, -1, 3, 0, 1.5, shade(c, .7)).pop();
                g.push(0, -1, 2, 0, 0.4 * Math.sin(t * 2), 0).box(-0.4, -0.8, 0, 0.4, 0, 3, c).box(-0.6, -1, 3, 0.6, 0, 3.8, shade(c, .7)).pop();
            }
            case "flurry" -> {
                g.m.pushMatrix().scale(1, (float) breath, 1);
                g.box(-1.3, -2.6, -2, 1.3, 0, 2, c).box(-1.5, -4.6, -3.5, 1.5, -2, -1, c).box(-0.6, -3.2, -4.5, 0.6, -2.2, -3.5, WHITE)
                        .box(-0.25, -3.2, -4.7, 0.25, -2.8, -4.5, DARK);
                if (!blink) g.sym(0.5, -4, -3.6, 1.1, -3.4, -3.5, DARK);
                // Ears twitch to 0.55 rad for the first 0.2 s of every 3 s and rest at 0.2.
                for (int e = -1; e <= 1; e += 2) g.push(e * 0.9, -4.6, -2.2, 0, 0, e * (animate && t % 3 < 0.2 ? 0.55 : 0.2)).box(-0.5, -1.4, -0.3, 0.5, 0, 0.3, c).pop();
                // This pop closes the breathing scale; the tail then sways about y.
                g.pop().push(0, -1.2, 2, 0, 0.5 * Math.sin(t * 2.5), 0).box(-0.8, -0.8, 0, 0.8, 0.6, 3.2, c).box(-0.8, -0.8, 3.2, 0.8, 0.6, 4, WHITE).pop();
            }
            case "orbit" -> {
                g.push(0, -1 - 0.6 * Math.sin(t * 2), 0, 0, 0, 0).box(-1.5, -3, -1.2, 1.5, 0, 1.2, c).push(0, -3, 0, 0, 0.6 * Math.sin(t * 0.7), 0)
                        .box(-1.3, -2.4, -1.3, 1.3, 0, 1.3, 0xFFD8F6EC).box(-0.15, -3.4, -0.15, 0.15, -2.4, 0.15, SILVER);
                if (!blink) g.box(-0.9, -1.6, -1.45, 0.9, -1, -1.3, 0xFF2B4E8C);
                g.pop();
                boolean waving = animate && t % 5 < 1.5;
                // Only the arm on side s waves, for the first 1.5 s of every 5 s, at 1.6 ± 0.4
                // rad.
                for (int a = -1; a <= 1; a += 2) g.push(a * 1.5, -2.6, 0, 0, 0, -a * (a == s && waving ? 1.6 + 0.4 * Math.sin(t * 8) : 0.2))
                        .side(a, 0, 0, -0.3, 0.5, 2, 0.3, 0xFF7FC8B4).pop();
                g.pop();
            }
            case "crow" -> {
                // Wings beat between 0.3 and 1.1 rad while flying and rest at 0.1.
                double flap = arc > 0 ? 0.3 + 0.8 * Math.abs(Math.sin(t * 14)) : 0.1;
                g.push(s * 5 * arc, -10 * arc, -2 * arc, 0, 0, 0).box(-1, -2.4, -1.5, 1, -0.6, 1.8, DARK).box(-0.8, -3.6, -2.4, 0.8, -2, -0.8, DARK)
                        .box(-0.3, -3, -3.4, 0.3, -2.5, -2.4, 0xFF5A5560).sym(0.75, -3.2, -2, 0.9, -2.7, -1.5, c).box(-0.6, -1.6, 1.8, 0.6, -1.2, 3.2, DARK)
                        .sym(0.3, -0.6, 0, 0.5, 0, 0.2, 0xFF5A5560);
                for (int w = -1; w <= 1; w += 2) g.push(w, -2.2, 0, 0, 0, -w * flap).side(w, 0, 0, -1.2, 0.4, 1.8, 1.6, 0xFF2A2A34).pop();
                g.pop();
            }
            // Floats 0.8 pixels around y = -3 while the gold bars turn about y at 1.2 rad/s.
            case "prism_wisp" -> g.push(0, -3 - 0.8 * Math.sin(t * 1.6), 0, 0, 0, 0).box(-1.2, -1.8, -1.2, 1.2, 1.8, 1.2, c)
                    .sym(0.3, -0.6, -1.3, 0.7, -0.1, -1.2, DARK).box(-0.3, 0.3, -1.3, 0.3, 0.5, -1.2, DARK).push(0, 0, 0, 0, t * 1.2, 0)
                    .sym(2, -1.2, -0.3, 2.4, 1.2, 0.3, GOLD).sym(1.6, -1.2, -0.3, 2, -0.8, 0.3, GOLD).sym(1.6, 0.8, -0.3, 2, 1.2, 0.3, GOLD).pop().pop();
            case "webspinner" -> {
                // Hangs on a thread at x = ±2.6, with the body 5 pixels below the pet's origin.
                g.push(s * 2.6, 0, 0, 0, 0, 0).box(-0.08, -0.5, -0.08, 0.08, 5, 0.08, WHITE).box(-0.9, 5, -0.9, 0.9, 6.6, 0.9, c)
                        .sym(0.2, 5.3, -0.95, 0.5, 5.6, -0.9, 0xFFD0213A);
                for (int l = 0; l < 8; l++) {
                    // The first four legs go to -x and the rest to +x, 0.4 pixels apart in z, each
                    // leg offset in phase by l * 1.7.
                    int w = l < 4 ? -1 : 1;
                    g.push(w * 0.9, 5.8, -0.6 + (l % 4) * 0.4, 0, 0, -w * (0.35 + 0.25 * Math.sin(t * 9 + l * 1.7))).side(w, 0, -0.08, -0.08, 1.3, 0.08, 0.08, c).pop();
                }
                g.pop();
            }
            default -> {}
        }
        return g.pop().part(perch ? 1 : 0, designId);
    }

    /**
     * Takes the smallest y, the highest point since y grows downward, over the rest-pose hat and,
     * if worn, the horns, starting from -8; multiplying by 16 undoes the block conversion, so a
     * crimson crown's spikes give -12.
     */
    private static double top(String hatName, boolean horns) {
        double y = -8;
        CosmeticCatalog.Design hat = CosmeticCatalog.find(hatName);
        for (Vertex v : hat == null ? List.<Vertex>of() : head(hat.id()).vertices()) y = Math.min(y, v.y() * 16);
        if (horns) for (Vertex v : head("devil_horns").vertices()) y = Math.min(y, v.y() * 16);
        return y;
    }

    private static Geometry points(Geometry g, double height, int color) {
        // Eight spikes at the corners and edge midpoints of the band, 3.9 pixels out from centre
        // and 1.2 pixels square, rising height pixels from -10.
        for (int i = -1; i <= 1; i++) for (int j = -1; j <= 1; j++)
            if (i != 0 || j != 0) g.box(i * 3.9 - 0.6, -10 - height, j * 3.9 - 0.6, i * 3.9 + 0.6, -10, j * 3.9 + 0.6, color);
        return g;
    }

    private static Geometry frame(Geometry g, double x0, double y0, double x1, double y1, int color) {
        // Four 0.5-pixel strips along the inside edges of the rectangle.
        return g.flat(x0, y0, x1, y0 + 0.5, color).flat(x0, y1 - 0.5, x1, y1, color).flat(x0, y0, x0 + 0.5, y1, color).flat(x1 - 0.5, y0, x1, y1, color);
    }

    private static int color(String designId) {
        // Unknown ids are drawn opaque white.
        CosmeticCatalog.Design design = CosmeticCatalog.byId(designId);
        return design == null ? 0xFFFFFFFF : design.color();
    }

    private static int shade(int argb, double f) {
        // Scales each RGB channel by f and forces full alpha: 0xFF804020 at 0.5 gives 0xFF402010.
        return 0xFF000000 | (int) ((argb >> 16 & 255) * f) << 16 | (int) ((argb >> 8 & 255) * f) << 8 | (int) ((argb & 255) * f);
    }

    private CosmeticMesh() {}
}
