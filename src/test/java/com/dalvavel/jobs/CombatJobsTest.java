/*
 * Tests for chat folding and timestamps, drop prevention, name tag and tab list ping, opponent
 * armour, the totem counter, particle control and the effect reminder sound, each flipping options
 * through set and reading command output. Most checks pull values out of that output with all,
 * which joins the first group of every regex match with "|", so one string checks both order and
 * count. The after-each hook returns the camera to first person, releases Q and TAB, and clears
 * chat so held keys and old lines do not reach the next test.
 */
package com.dalvavel.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dalvavel.DalvaVel;
import com.dalvavel.GameTest;

import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CombatJobsTest extends GameTest {
    /**
     * Takes alternating id and value arguments, so the array must have even length; each pair goes
     * through editOption, and changed runs once after all of them.
     */
    static void set(Object... idValue) {
        for (int i = 0; i < idValue.length; i += 2) DalvaVel.editOption((String) idValue[i], idValue[i + 1]);
        DalvaVel.changed();
    }

    /**
     * Returns an empty string when nothing matches; the regex must have a first capturing group or
     * group(1) throws.
     */
    static String all(String out, String regex) {
        return Pattern.compile(regex).matcher(out).results().map(m -> m.group(1)).collect(Collectors.joining("|"));
    }

    @AfterEach void clean() {
        run("camera first", "release Q", "release TAB");
        mc.gui.hud.getChat().clearMessages(false);
    }

    @Test void j16ChatFoldsRepeatsAndStampsTime() {
        set("keystrokes", false);
        // Three identical lines fold into one hello [x3], and no bare hello line may remain.
        String out = run("join world w", "chat hello", "chat hello", "chat hello", "chat hi", "frame");
        assertTrue(out.contains("hello [x3]\nhi\n") && !out.contains("hello\n"), out);
        set("chat_timestamps", true, "chat_repeat_ms", 1000);
        // With a 1000 ms repeat window, 21 ticks at 50 ms each pass 1050 ms before the second hi,
        // so it is not folded into [x2]; two stamped hi lines remain.
        out = run("tick 21", "chat hi", "frame");
        assertTrue(Pattern.compile("\\[\\d\\d:\\d\\d:\\d\\d] hello \\[x3]\n").matcher(out).find(), out);
        assertEquals("hi|hi", all(out, "\\d] (hi)\n"), out);
        assertFalse(out.contains("[x2]"), out);
    }

    @Test void j17DropNeedsSecondPressAfterRelease() {
        // Without drop prevention one Q drops one item, 64 to 63.
        String off = run("join world w", "give stone 64", "tick", "key Q", "tick", "options");
        set("drop_prevention", true);
        // With prevention on, the counts trace as: first Q blocked (63), second Q drops (62), two
        // holds drop nothing (62, 62), and after release a new Q drops again (61).
        String on = run("key Q", "tick", "options", "key Q", "tick", "options",
                "hold Q", "tick", "options", "hold Q", "tick", "options", "release Q", "key Q", "tick", "options");
        assertEquals("63|63|62|62|62|61", all(off + on, "items: (\\d+)"));
    }

    @Test void j18NameTagPingBandsSuffixSideRangeSelf() {
        // A to D stand close with pings 50, 120, 200 and 400; E is 40 blocks out with ping 20, and
        // F has ping -1.
        run("join server s", "spawn player A 1 0 0 50", "spawn player B 2 0 0 120", "spawn player C 3 0 0 200",
                "spawn player D 4 0 0 400", "spawn player E 40 0 0 20", "spawn player F 5 0 0 -1");
        assertEquals("A|B", all(run("render A", "render B"), "name tag: (.*)\n"));
        set("nametag_ping", true, "show_own_name_tag", true, "tab_badges", false);
        // Each ping band gets its own colour: 50 gives #55FF55, 120 #FFFF55, 200 #FFAA00, 400
        // #FF5555; E, out of range, and F, with no ping, get no suffix, and the own tag in back
        // view shows no ping.
        String out = run("render A", "render B", "render C", "render D", "render E", "render F", "camera back", "render self");
        assertEquals("A 50ms|50ms #55FF55|B 120ms|120ms #FFFF55|C 200ms|200ms #FFAA00|D 400ms|400ms #FF5555|E|F|Player",
                all(out, "name tag(?:: | colours: )(.*)\n"));
        set("nametag_ping_suffix", false, "nametag_ping_position", "Left", "nametag_ping_color", false,
                "nametag_ping_range", 64, "nametag_ping_self", true);
        // With range 64 E now shows its ping, placed left, in #AAAAAA because colouring is off;
        // nametag_ping_self adds 0 to the own tag.
        assertEquals("20 E|20 #AAAAAA|0 Player|0 #AAAAAA", all(run("render E", "render self"), "name tag(?:: | colours: )(.*)\n"));
    }

    @Test void j19OwnNameTagInThirdPersonWithBadge() {
        // A dash is what all returns here when no own tag line appears, even in third person.
        assertEquals("-", all(run("join server s", "camera back", "render self"), "name tag: (.*)\n"));
        set("show_own_name_tag", true);
        String out = run("camera first", "render self", "camera back", "render self", "camera front", "render self");
        // Once enabled, the own tag stays hidden in first person and appears with the glyph prefix
        // in back and front views.
        assertEquals("-|\ue000 Player|\ue000 Player", all(out, "name tag: (.*)\n"));
        assertTrue(out.contains("name tags: [\ue000 Player]"), out);
    }

    @Test void j20TabListLatencyAndBadges() {
        // Matches whole lines that end in one of the names, are all digits (latency) or are a lone
        // em dash (no latency).
        String tab = "(?m)^([^\\n]*(?:Alice|Bob|Player)|\\d+|—)$";
        String out = run("join server s", "spawn player Alice 3 0 0 50", "spawn player Bob 1 0 1 -1", "hold TAB", "frame");
        // Bob's ping of -1 prints as the dash, and the own entry shows 0 with the glyph prefix.
        assertEquals("Alice|50|Bob|—|\ue000 Player|0", all(out, tab), out);
        set("tab_list", false, "tab_badges", false);
        // With tab_list off the latency lines go, with badges off the glyph goes, and releasing
        // TAB hides the list entirely.
        assertEquals("Alice|Bob|Player", all(run("frame"), tab));
        assertEquals("", all(run("release TAB", "frame"), tab));
    }

    @Test void j21OpponentArmourAfterHit() throws InterruptedException {
        run("join server s", "spawn player Bob 3 0 0 50", "spawn player Carl 2 0 0 50", "wear head minecraft:diamond_helmet 10 Bob", "wear feet minecraft:diamond_boots 0 Bob");
        set("opponent_armor", true, "armor", false, "opponent_seconds", 1);
        // Only a hit by self on another player counts: Carl hitting Bob and Bob hitting self must
        // not show the armour line.
        assertFalse(run("packet hit Carl Bob", "packet hit Bob self", "tick 4", "frame").contains("H:"));
        assertTrue(run("packet hit self Bob", "tick 4", "frame").contains("H:353  C:—  L:—  B:429"));
        // Waiting one second lets opponent_seconds 1 run out, so the readout must be gone.
        Thread.sleep(1000);
        assertFalse(run("tick 4", "frame").contains("H:"));
    }

    @Test void j22TotemCounterCountsOwnPops() {
        set("totems", true);
        // Only own pops count: two self totems give 2 and Bob's is ignored; leaving and rejoining
        // resets to 0.
        String out = run("join server s", "spawn player Bob 3 0 0 50", "packet totem self", "packet totem Bob", "packet totem self", "tick 4", "frame");
        assertTrue(out.contains("Totems activated  2"), out);
        assertTrue(run("leave", "tick", "join server s", "tick 4", "frame").contains("Totems activated  0"));
    }

    @Test void j23ParticleControlHidesChosenAndCounts() {
        String[] all = {"particle minecraft:explosion", "particle minecraft:explosion_emitter", "particle minecraft:crit",
                "particle minecraft:enchanted_hit", "particle minecraft:damage_indicator", "particle minecraft:flame"};
        // Each pass sends six particles, 18 in three passes; hidden counts are 0, 2 and 5, so
        // bloodperf must report 7 hidden.
        assertEquals("created|created|created|created|created|created", all(run("join server s") + run(all), "particle (\\w+)"));
        set("particle_control", true);
        assertEquals("hidden|hidden|created|created|created|created", all(run(all), "particle (\\w+)"));
        set("hide_crit_particles", true, "hide_damage_particles", true);
        assertEquals("hidden|hidden|hidden|hidden|hidden|created", all(run(all), "particle (\\w+)"));
        String perf = run("command /bloodperf");
        assertTrue(perf.contains("creation requests 18, hidden by your Particle Control settings 7\n"), perf);
    }

    @Test void j38RepotReminderSoundsWhenEffectRunsLow() {
        set("repot_reminder", true);
        // The sound count is read four times; the tick after the first 39 adds one, the next 20
        // ticks add none, and the reapplied speed adds one more, giving n0, n0+1, n0+1, n0+2.
        String out = run("join server s", "effect minecraft:speed 1 7", "effect minecraft:poison 1 7", "tick 39", "options", "tick", "options", "tick 20", "options");
        out += run("effect minecraft:speed 1 3", "tick", "options");
        int[] n = Pattern.compile("sounds played: (\\d+)").matcher(out).results().mapToInt(m -> Integer.parseInt(m.group(1))).toArray();
        assertArrayEquals(new int[]{n[0], n[0] + 1, n[0] + 1, n[0] + 2}, n, out);
        // The last sound played must be the repot sound at volume 0.8.
        assertTrue(out.endsWith("last dalvavel:repot volume 0.8\n"), out);
    }
}
