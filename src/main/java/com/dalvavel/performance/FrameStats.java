/*
 * Keeps recent frame times in a fixed-size ring buffer and turns them into averages, percentiles,
 * stutter counts and a 1% low figure. record overwrites the oldest slot once full; snapshot sorts
 * a copy and derives every figure from it. All public methods are synchronized on the instance, so
 * recording and reading may happen on different threads.
 */
package com.dalvavel.performance;

import java.util.Arrays;
import java.util.OptionalDouble;

public final class FrameStats {
    /**
     * At 300 samples the slowest 1% holds 3 frames.
     */
    public static final int MIN_SAMPLES_FOR_LOW = 300;

    /**
     * Frames over one second are counted as excluded pauses, not stored as samples.
     */
    private static final long MAX_SAMPLE_NANOS = 1_000_000_000L;
    /**
     * A 30 ms frame counts as a stutter; a 60 ms frame counts as heavy, and the snapshot adds
     * heavy ones into the stutter total as well.
     */
    private static final double STUTTER_MS = 25.0;
    private static final double HEAVY_STUTTER_MS = 50.0;

    public record Snapshot(int samples, long excludedPauses, double averageFps, double meanMs, double p50Ms, double p95Ms, double p99Ms, double worstMs, int stutters, int heavyStutters, OptionalDouble onePercentLowFps) {
    }
    private final long[] ring;
    private int head;
    private int count;
    private long excluded;
    private long totalRecorded;

    public FrameStats(int capacity) {
        if (capacity <= 0) throw new IllegalArgumentException("capacity must be > 0");
        ring = new long[capacity];
    }

    public synchronized void record(long frameNanos) {
        // Counts every call, including dropped and excluded frames.
        totalRecorded++;
        // Non-positive times are dropped without touching the excluded count.
        if (frameNanos <= 0) return;
        if (frameNanos > MAX_SAMPLE_NANOS) {
            excluded++;
            return;
        }
        // Once count reaches capacity, head points at the oldest entry, which this overwrites.
        ring[head] = frameNanos;
        head = (head + 1) % ring.length;
        if (count < ring.length) count++;
    }

    public synchronized void reset() {
        head = 0;
        count = 0;
        excluded = 0;
        totalRecorded = 0;
        Arrays.fill(ring, 0L);
    }

    public synchronized int samples() {
        return count;
    }

    public synchronized long excludedPauses() {
        return excluded;
    }

    public synchronized long totalRecorded() {
        return totalRecorded;
    }

    public synchronized Snapshot snapshot() {
        // An empty buffer reports zeros and no 1% low but still carries the excluded count.
        if (count == 0) return new Snapshot(0, excluded, 0, 0, 0, 0, 0, 0, 0, 0, OptionalDouble.empty());
        // The first count slots hold every sample: before wrapping they fill from index 0, after
        // wrapping count equals capacity. Their order does not matter, since they are sorted next.
        long[] sorted = Arrays.copyOf(ring, count);
        Arrays.sort(sorted);
        double sum = 0.0;
        int stutters = 0;
        int heavy = 0;
        for (long v : sorted) {
            double ms = v / 1_000_000.0;
            sum += ms;
            if (ms > HEAVY_STUTTER_MS) heavy++;
            else if (ms > STUTTER_MS) stutters++;
        }
        double meanMs = sum / count;
        double avgFps = meanMs > 0 ? 1000.0 / meanMs : 0.0;
        OptionalDouble low = OptionalDouble.empty();
        if (count >= MIN_SAMPLES_FOR_LOW) {
            // Average FPS over the slowest 1% of frames.
            int slowest = Math.max(1, count / 100);
            double lowSum = 0.0;
            // E.g. 1000 samples gives slowest = 10, summing sorted indexes 990 to 999.
            for (int i = count - slowest; i < count; i++) lowSum += sorted[i] / 1_000_000.0;
            double lowMeanMs = lowSum / slowest;
            low = OptionalDouble.of(lowMeanMs > 0 ? 1000.0 / lowMeanMs : 0.0);
        }
        return new Snapshot(count, excluded, avgFps, meanMs, percentile(sorted, 50), percentile(sorted, 95), percentile(sorted, 99), sorted[count - 1] / 1_000_000.0, stutters + heavy, heavy, low);
    }

    private static double percentile(long[] sorted, double percentile) {
        // Nearest rank: with 200 samples p95 gives ceil(190) - 1 = 189; with 3 samples p50 gives
        // ceil(1.5) - 1 = 1.
        int index = (int) Math.ceil(percentile / 100.0 * sorted.length) - 1;
        index = Math.max(0, Math.min(sorted.length - 1, index));
        return sorted[index] / 1_000_000.0;
    }
}
