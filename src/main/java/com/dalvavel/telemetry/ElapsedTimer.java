/*
 * Pausable stopwatch on System.nanoTime: total holds finished running spans and since marks the
 * start of the current one. Every method is synchronized so the timer can be shared between
 * threads.
 */
package com.dalvavel.telemetry;

import java.util.Locale;

public final class ElapsedTimer {
    private long total, since;
    private boolean running;

    public synchronized void start() { if (!running) { running = true; since = System.nanoTime(); } }

    public synchronized void pause() { if (running) { total += System.nanoTime() - since; running = false; } }

    public synchronized void toggle() { if (running) pause(); else start(); }

    /**
     * The running state is kept; if the timer is running, timing restarts from now.
     */
    public synchronized void reset() { total = 0; since = System.nanoTime(); }

    public synchronized long millis() { return (total + (running ? System.nanoTime() - since : 0)) / 1_000_000L; }

    public synchronized boolean running() { return running; }

    /**
     * Hours do not wrap; 3725000 ms gives 01:02:05.
     */
    public static String format(long millis) {
        long s = Math.max(0, millis) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
