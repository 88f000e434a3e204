package com.dalvavel.state;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class RepotActivity {
    private static final Set<String> TRACKED = Set.of("speed", "strength", "fire_resistance", "regeneration", "resistance",
            "invisibility", "jump_boost", "night_vision", "water_breathing", "slow_falling", "haste", "absorption");
    private static final long QUIET_NANOS = 2_000_000_000L;
    private final Set<String> reminded = new HashSet<>();
    private long played;
    private boolean heard;

    public static boolean eligible(String effectRegisteredName) {
        return effectRegisteredName != null && effectRegisteredName.startsWith("minecraft:") && TRACKED.contains(effectRegisteredName.substring(10));
    }

    public boolean tick(Map<String, Integer> remainingTicksByEffect, int thresholdTicks, long nowNanos, boolean allowed) {
        reminded.retainAll(remainingTicksByEffect.keySet());
        boolean due = false;
        for (Map.Entry<String, Integer> effect : remainingTicksByEffect.entrySet()) {
            if (effect.getValue() > thresholdTicks) reminded.remove(effect.getKey());
            else if (allowed && reminded.add(effect.getKey())) due = true;
        }
        if (!due || heard && nowNanos - played < QUIET_NANOS) return false;
        played = nowNanos; heard = true;
        return true;
    }

    public void received(String effectId, int durationTicks, boolean ambient, long nowNanos) {
        if (!ambient && durationTicks > 0) reminded.remove(effectId);
    }

    public void reset() { reminded.clear(); heard = false; }
}
