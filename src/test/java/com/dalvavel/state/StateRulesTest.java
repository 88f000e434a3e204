/*
 * Unit checks for small state rules: chat repeat folding within a time window, a drop that needs a
 * second press, ping bands and labels, effect time, level and saturation text, shield labels and
 * colours, and a re-pot reminder that fires once and then rearms.
 */
package com.dalvavel.state;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class StateRulesTest {
    @Test void repeatsFoldOnlyInsideTheWindow() {
        ChatFold fold = new ChatFold();
        // accept returns the repeat count: at 120 the same text is 20 after 100, which is inside
        // the window of 20, so it counts 2; at 141 it is 21 after 120, so the count restarts at 1.
        assertEquals(1, fold.accept(List.of("hi"), 100, 20));
        assertEquals(2, fold.accept(List.of("hi"), 120, 20));
        assertEquals(1, fold.accept(List.of("hi"), 141, 20));
        assertEquals(1, fold.accept(List.of("other"), 142, 20));
        // reset forgets the last message, so even a different message within the window starts at
        // 1.
        fold.reset();
        assertEquals(1, fold.accept(List.of("other"), 143, 20));
    }

    @Test void dropNeedsASecondPressAfterARelease() {
        DropConfirm drop = new DropConfirm();
        // A press after a release is refused and arms the confirm, and further presses stay
        // refused until another release; the next press is then allowed once, and reset discards a
        // pending release.
        drop.release();
        assertFalse(drop.allow());
        assertFalse(drop.allow());
        drop.release();
        assertTrue(drop.allow());
        assertFalse(drop.allow());
        drop.release();
        drop.reset();
        assertFalse(drop.allow());
    }

    @Test void pingBands() {
        // Negative ping is unavailable, 0–79 is good, and fair, high and very high begin at or
        // before 80, 150 and 300.
        assertEquals(NametagPing.Band.UNAVAILABLE, NametagPing.band(-1));
        assertEquals(NametagPing.Band.GOOD, NametagPing.band(0));
        assertEquals(NametagPing.Band.GOOD, NametagPing.band(79));
        assertEquals(NametagPing.Band.FAIR, NametagPing.band(80));
        assertEquals(NametagPing.Band.HIGH, NametagPing.band(150));
        assertEquals(NametagPing.Band.VERY_HIGH, NametagPing.band(300));
        assertEquals("42ms", NametagPing.format(42, true));
        assertEquals("42", NametagPing.format(42, false));
        // With 8 as the second argument, 64 is in range and 64.1 is not, so the boundary value
        // itself is included.
        assertTrue(NametagPing.inRange(64, 8));
        assertFalse(NametagPing.inRange(64.1, 8));
    }

    @Test void effectText() {
        // At 20 ticks per second, 19 ticks rounds down to 0:00, 1680 ticks reads 1:24 and 100
        // ticks reads 0:05.
        assertEquals("0:00", EffectFormat.time(19, false));
        assertEquals("1:24", EffectFormat.time(84 * 20, false));
        assertEquals("0:05", EffectFormat.time(100, false));
        assertEquals("∞", EffectFormat.time(-1, true));
        assertEquals("II", EffectFormat.level(2));
        assertEquals("IV", EffectFormat.level(4));
        assertEquals("XIV", EffectFormat.level(14));
        // saturationPart gives the fill of one icon: with 5 points, index 2 is half full and index
        // 3 is empty.
        assertEquals(0.5, EffectFormat.saturationPart(5, 2));
        assertEquals(0, EffectFormat.saturationPart(5, 3));
        assertEquals("Ready", new ShieldState(true, false, 0).label(true));
        assertEquals("40%", new ShieldState(true, true, .4f).label(true));
        // rgb returns the chosen colour without its alpha byte, so 0xff00ff00 becomes 0x00ff00.
        assertEquals(0x00ff00, new ShieldState(true, true, .4f).rgb(0xff0000, 0xff00ff00));
    }

    @Test void repotFiresOnceAndRearms() {
        RepotActivity repot = new RepotActivity();
        long t = 0, s = 1_000_000_000L;
        assertTrue(RepotActivity.eligible("minecraft:speed"));
        // Speed at 400 stays quiet; at 200 with the last flag false nothing fires; 199 fires once
        // and 150 stays quiet; after received logs 180, it fires again five seconds later; 3600
        // rearms without firing, and 200 fires five seconds after that.
        assertFalse(repot.tick(Map.of("minecraft:speed", 400), 200, t += s, true));
        assertFalse(repot.tick(Map.of("minecraft:speed", 200), 200, t += s, false));
        assertTrue(repot.tick(Map.of("minecraft:speed", 199), 200, t += s, true));
        assertFalse(repot.tick(Map.of("minecraft:speed", 150), 200, t += s, true));
        repot.received("minecraft:speed", 180, false, t);
        assertTrue(repot.tick(Map.of("minecraft:speed", 180), 200, t += 5 * s, true));
        assertFalse(repot.tick(Map.of("minecraft:speed", 3600), 200, t += s, true));
        assertTrue(repot.tick(Map.of("minecraft:speed", 200), 200, t += 5 * s, true));
    }
}
