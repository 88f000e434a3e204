/*
 * Draws a menu background by picking a day or night panorama from the light_mode setting and
 * scaling it to cover the screen. It pans and cross-fades the panorama from a PanoramaSequence
 * frame, dims it with a gradient and may scatter drifting particles over it. The reduced_motion
 * setting or the "Static Artwork" mode turns off padding, pan, parallax and particles.
 */
package com.dalvavel.ui;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.cosmetics.PanoramaSequence;

import java.util.Random;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class Scene {
    /**
     * NIGHT and DAY have eight entries each, indexed by the same frame index, so a slot maps to
     * the matching image in either set.
     */
    private static final Identifier[] NIGHT = {
            Identifier.parse("dalvavel:textures/gui/scene.png"),
            Identifier.parse("dalvavel:textures/gui/scene_alt.png"),
            Identifier.parse("dalvavel:textures/gui/scene_night_1.png"),
            Identifier.parse("dalvavel:textures/gui/scene_night_2.png"),
            Identifier.parse("dalvavel:textures/gui/scene_night_3.png"),
            Identifier.parse("dalvavel:textures/gui/scene_night_4.png"),
            Identifier.parse("dalvavel:textures/gui/scene_night_5.png"),
            Identifier.parse("dalvavel:textures/gui/scene_night_6.png")};
    private static final Identifier[] DAY = {
            Identifier.parse("dalvavel:textures/gui/scene_day.png"),
            Identifier.parse("dalvavel:textures/gui/scene_day_alt.png"),
            Identifier.parse("dalvavel:textures/gui/scene_day_1.png"),
            Identifier.parse("dalvavel:textures/gui/scene_day_2.png"),
            Identifier.parse("dalvavel:textures/gui/scene_day_3.png"),
            Identifier.parse("dalvavel:textures/gui/scene_day_4.png"),
            Identifier.parse("dalvavel:textures/gui/scene_day_5.png"),
            Identifier.parse("dalvavel:textures/gui/scene_day_6.png")};

    public static void draw(GuiGraphicsExtractor graphics, int w, int h, int mx, int my, boolean particles) {
        ClientConfig config = DalvaVel.config();
        String mode = config.text("background");
        boolean moving = !config.enabled("reduced_motion") && !mode.equals("Static Artwork");
        double time = System.nanoTime() / 1_000_000_000d;
        PanoramaSequence.Frame frame = PanoramaSequence.sample(time, moving);
        int scene = frame.index();
        // Overscan margin for panning, at least 12 pixels: w=800 gives 88, w=100 gives 11, raised
        // to 12.
        int pad = moving ? Math.max(12, (int) (w * 0.11)) : 0;
        // The image keeps 16:9 and must cover the padded screen. For 800x600 with pad 88, iw=976
        // and ih=549 is too short, so ih=776 and iw=1379.
        int iw = w + pad * 2, ih = iw * 9 / 16;
        if (ih < h + pad * 2) {
            ih = h + pad * 2;
            iw = ih * 16 / 9;
        }
        int dx = moving ? (int) (pad * frame.pan()) : 0;
        int dy = 0;
        if (moving && mode.equals("Subtle Parallax")) {
            // Mouse offset spans about -3..3 horizontally and -2..2 vertically, and Math.max
            // avoids dividing by zero on a zero-sized screen.
            dx += (int) ((mx / (double) Math.max(w, 1) - 0.5) * 6);
            dy = (int) ((my / (double) Math.max(h, 1) - 0.5) * 4);
        }
        Identifier[] views = config.enabled("light_mode") ? DAY : NIGHT;
        graphics.blit(RenderPipelines.GUI_TEXTURED, views[scene],
                (w - iw) / 2 + dx, (h - ih) / 2 + dy, 0, 0, iw, ih, 1920, 1080, 1920, 1080);
        if (frame.blend() > 0) {
            float fade = (float) frame.blend();
            // The alpha comes from blend, so blend 0.5 gives alpha 127 and tint 0x7fffffff.
            int tint = ((int) (255 * fade) << 24) | 0x00ffffff;
            graphics.blit(RenderPipelines.GUI_TEXTURED, views[frame.next()],
                    (w - iw) / 2 + pad + dx - (int) (pad * frame.pan()), (h - ih) / 2 + dy, 0, 0, iw, ih, 1920, 1080, 1920, 1080, tint);
        }
        graphics.fillGradient(0, 0, w, h, config.enabled("light_mode") ? 0x58ffffff : 0x2005080e,
                config.enabled("light_mode") ? 0x88f3f6fa : 0xa008090e);
        if (particles && moving) {
            int count = (int) config.number("particles");
            for (int i = 0; i < count; i++) {
                int x = (int) (X[i] * w + Math.sin(time * .4 + i) * 4);
                // The second modulo wraps negatives into 0..1, so Y=0.1 minus 0.35 gives -0.25,
                // then 0.75.
                int y = (int) (((Y[i] - time * SPEED[i]) % 1 + 1) % 1 * h);
                graphics.fill(x, y, x + 1, y + 2, config.enabled("light_mode") ? 0x40754455 : 0x70e84655);
            }
        }
    }

    private static final float[] X = new float[64], Y = new float[64], SPEED = new float[64];

    static {
        // A fixed seed gives the same particle layout on every run.
        Random random = new Random(19);
        for (int i = 0; i < 64; i++) {
            X[i] = random.nextFloat();
            Y[i] = random.nextFloat();
            // Speeds range from 0.012 to 0.032 screen heights per second.
            SPEED[i] = .012f + random.nextFloat() * .02f;
        }
    }

    private Scene() {
    }
}
