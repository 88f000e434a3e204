/*
 * Bounded, synchronized map that evicts the least recently used entry and counts lookup hits and
 * misses.
 */
package com.dalvavel.performance;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

final class LruCache<K, V> {
    private final Map<K, V> entries;
    private long hits, misses;

    LruCache(int maxEntries) {
        // Access order true makes get refresh recency; with a maximum of 2, inserting a third key
        // drops the entry touched longest ago.
        entries = new LinkedHashMap<>(16, 0.75f, true) {
            @Override protected boolean removeEldestEntry(Map.Entry<K, V> eldest) { return size() > maxEntries; }
        };
    }

    synchronized V computeIfAbsent(K key, Function<? super K, ? extends V> loader) {
        V value = entries.get(key);
        if (value != null) { hits++; return value; }
        misses++;
        value = loader.apply(key);
        // Null results are not stored, so each later call recomputes and counts another miss; the
        // loader runs while holding the lock.
        if (value != null) entries.put(key, value);
        return value;
    }

    synchronized void clear() { entries.clear(); }

    synchronized int size() { return entries.size(); }

    synchronized long hits() { return hits; }

    synchronized long misses() { return misses; }
}
