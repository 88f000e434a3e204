/*
 * Caches text widths in a bounded LruCache keyed by font, text and soft-font flag, calling measure
 * only when the key is absent.
 */
package com.dalvavel.performance;

import java.util.function.IntSupplier;

public final class HudTextCache {
    private static final int MAX_ENTRIES = 1024;

    private record Key(Object font, String text, boolean softFont) {
    }

    private static final LruCache<Key, Integer> WIDTHS = new LruCache<>(MAX_ENTRIES);

    private HudTextCache() {}

    public static int width(Object font, String text, boolean softFont, IntSupplier measure) {
        // Empty or null text returns 0 without measuring or caching.
        if (text == null || text.isEmpty()) return 0;
        Integer cached = WIDTHS.computeIfAbsent(new Key(font, text, softFont), key -> measure.getAsInt());
        // A null from the cache is reported as width 0.
        return cached == null ? 0 : cached;
    }

    public static void clear() {
        WIDTHS.clear();
    }

    public static int size() {
        return WIDTHS.size();
    }

    public static long hits() {
        return WIDTHS.hits();
    }

    public static long misses() {
        return WIDTHS.misses();
    }
}
