/*
 * Latency helpers for nametags: a squared-distance range test, a quality band and the displayed
 * text.
 */
package com.dalvavel.state;

public final class NametagPing {
    public enum Band { GOOD, FAIR, HIGH, VERY_HIGH, UNAVAILABLE }

    /**
     * Compares squared values to avoid a square root; a range of zero or less never matches.
     */
    public static boolean inRange(double distanceSq, double range) { return range > 0 && distanceSq <= range * range; }

    /**
     * Thresholds are 80, 150 and 300 ms; a negative latency means unknown.
     */
    public static Band band(int latencyMs) {
        return latencyMs < 0 ? Band.UNAVAILABLE : latencyMs < 80 ? Band.GOOD : latencyMs < 150 ? Band.FAIR : latencyMs < 300 ? Band.HIGH : Band.VERY_HIGH;
    }

    public static String format(int latencyMs, boolean suffix) { return suffix ? latencyMs + "ms" : Integer.toString(latencyMs); }

    private NametagPing() {}
}
