/*
 * Maps elapsed seconds to a cycling pair of eight panorama frames; a stopped sequence returns
 * frame 0 with no pan and no blend.
 */
package com.dalvavel.cosmetics;

public final class PanoramaSequence {
    public record Frame(int index, int next, double pan, double blend) {}

    private static final int FRAMES = 8;
    private static final double HOLD = 12.0, FADE = 2.5, PERIOD = HOLD + FADE;

    public static Frame sample(double timeSeconds, boolean moving) {
        if (!moving) return new Frame(0, 0, 0.0, 0.0);
        double cycle = timeSeconds / PERIOD;
        int index = Math.floorMod((long) Math.floor(cycle), FRAMES);
        double u = (cycle - Math.floor(cycle)) * PERIOD, fade = Math.clamp((u - HOLD) / FADE, 0.0, 1.0);
        // At t=42.25 s: index 2, u=13.25, fade 0.5, smoothstep blend 0.5, pan about -0.83.
        return new Frame(index, (index + 1) % FRAMES, 1.0 - 2.0 * u / PERIOD, fade * fade * (3 - 2 * fade));
    }

    private PanoramaSequence() {}
}
