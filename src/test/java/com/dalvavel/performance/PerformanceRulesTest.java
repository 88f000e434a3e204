/*
 * Checks two game-free helpers: Versions.atLeast, which compares dotted versions while ignoring
 * build and pre-release suffixes, and LruCache, which is bounded to its capacity and counts hits
 * and misses.
 */
package com.dalvavel.performance;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PerformanceRulesTest {
    @Test void versionsIgnoreSuffixes() {
        assertTrue(Versions.atLeast("0.9.2+mc26.3", "0.9.2"));
        assertTrue(Versions.atLeast("0.10.0-beta.1", "0.9.2"));
        assertTrue(Versions.atLeast("1", "0.9.2"));
        assertFalse(Versions.atLeast("0.6.13+mc1.21.8", "0.9.2"));
        // "0.9" is below "0.9.2", so a missing trailing part counts as lower.
        assertFalse(Versions.atLeast("0.9", "0.9.2"));
    }

    @Test void cacheIsBoundedAndCounts() {
        // Trace: a and b miss; a then hits and keeps 1; c misses and evicts b; a hits again, and b
        // misses and is stored as 9. That makes 2 hits and 4 misses.
        LruCache<String, Integer> cache = new LruCache<>(2);
        cache.computeIfAbsent("a", String::length);
        cache.computeIfAbsent("b", String::length);
        cache.computeIfAbsent("a", k -> 9);
        cache.computeIfAbsent("c", String::length);
        assertEquals(2, cache.size());
        assertEquals(1, cache.computeIfAbsent("a", k -> 9));
        assertEquals(9, cache.computeIfAbsent("b", k -> 9));
        assertEquals(2, cache.hits());
        assertEquals(4, cache.misses());
    }
}
