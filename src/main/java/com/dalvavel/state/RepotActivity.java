/*
 * Decides when to remind the player that a tracked effect is running low. tick fires once per
 * effect when its remaining time is at or below the threshold. The reminder re-arms when the
 * effect rises above the threshold again, is renewed through received, or disappears from the map.
 */
package com.dalvavel.state;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class RepotActivity {
    private static final Set<String> TRACKED = Set.of("speed", "strength", "fire_resistance", "regeneration", "resistance",
            "invisibility", "jump_boost", "night_vision", "water_breathing", "slow_falling", "haste", "absorption");
    private final Set<String> reminded = new HashSet<>();

    /**
     * Only minecraft-namespace effects in TRACKED qualify; substring(10) drops the minecraft:
     * prefix.
     */
    public static boolean eligible(String effectRegisteredName) {
        return effectRegisteredName != null && effectRegisteredName.startsWith("minecraft:") && TRACKED.contains(effectRegisteredName.substring(10));
    }

    /**
     * Returns true if at least one effect newly reached the threshold in this call. While allowed
     * is false nothing is marked, so held-back reminders still fire on a later allowed call.
     */
    public boolean tick(Map<String, Integer> remainingTicksByEffect, int thresholdTicks, long nowNanos, boolean allowed) {
        reminded.retainAll(remainingTicksByEffect.keySet());
        boolean due = false;
        for (Map.Entry<String, Integer> effect : remainingTicksByEffect.entrySet()) {
            if (effect.getValue() > thresholdTicks) reminded.remove(effect.getKey());
            else if (allowed && reminded.add(effect.getKey())) due = true;
        }
        return due;
    }

    public void received(String effectId, int durationTicks, boolean ambient, long nowNanos) {
        // Ambient or zero-length grants do not re-arm the reminder.
        if (!ambient && durationTicks > 0) reminded.remove(effectId);
    }

    public void reset() { reminded.clear(); }
}
