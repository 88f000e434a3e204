/*
 * Process-wide counts of particles attempted and particles hidden, kept in atomic longs so any
 * thread can increment or read them. reset sets both back to zero.
 */
package com.dalvavel.performance;

import java.util.concurrent.atomic.AtomicLong;

public final class ParticleWorkload {
    private static final AtomicLong ATTEMPTED = new AtomicLong();
    private static final AtomicLong HIDDEN = new AtomicLong();

    private ParticleWorkload() {
    }

    public static void onAttempt() {
        ATTEMPTED.incrementAndGet();
    }

    public static void onHidden() {
        HIDDEN.incrementAndGet();
    }

    public static long attempted() {
        return ATTEMPTED.get();
    }

    public static long hidden() {
        return HIDDEN.get();
    }

    public static void reset() {
        ATTEMPTED.set(0);
        HIDDEN.set(0);
    }
}
