/*
 * Tests for HUD lines, the crosshair editor, key bindings, zoom and field of view, hurt camera,
 * block outlines, viewmodel, fog, waypoints, the stopwatch and themes, all driven by scripted
 * commands against the shared client config. set writes config values directly and calls changed
 * once, and tests that bind keys restore them in finally through unbind so later tests keep the
 * usual bindings. Checks read positions and colours from frame at, pixel grids from pixels, and
 * camera, fog and hand values from options and level.
 */
package com.dalvavel.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dalvavel.DalvaVel;
import com.dalvavel.GameTest;
import com.dalvavel.config.ClientConfig;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.Test;

class HudJobsTest extends GameTest {
    /**
     * Takes alternating id and value arguments; values go through ClientConfig.set rather than
     * editOption, then changed applies them once, and the config is returned for chaining.
     */
    private static ClientConfig set(Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) DalvaVel.config().set((String) pairs[i], pairs[i + 1]);
        DalvaVel.changed();
        return DalvaVel.config();
    }

    private static void unbind(KeyMapping... keys) {
        // gui and zoom go back to key codes 344 and 67; every other given mapping is set to -1.
        for (KeyMapping k : keys) k.setKey(k == DalvaVel.input().gui ? 344 : k == DalvaVel.input().zoom ? 67 : -1);
    }

    @Test void j9HudLinesFromGameStateInTextAndIconModes() {
        set("counter", true, "shield_status", true);
        // Mouse button 0 goes down twice and button 1 once, giving 2 / 1 CPS, and holding W draws
        // its keystroke in #FF0E0C10 instead of #FFF1E9E7.
        String out = run("join world w", "player pos 10.5 64 -3", "wear head minecraft:diamond_helmet 10", "wear offhand minecraft:shield",
                "effect minecraft:speed 2 90", "give minecraft:totem_of_undying 3 5", "mouse 9 9 0 down", "mouse 9 9 0 up", "mouse 9 9 0 down",
                "mouse 9 9 1 down", "hold W", "tick 4", "frame at");
        // Each fragment is checked alone so the failure message names the one missing.
        for (String s : new String[]{"8,7 #FFF1E9E7 60 FPS", " XYZ  10.5 / 64.0 / -3.0", " 2 / 1 CPS", " H:353  C:—  L:—  B:—", " Speed II  1:29",
                " Totem of Undying  3", " Ready", " #FF0E0C10 W", " #FFF1E9E7 A", " #FF0E0C10 LMB", " #FF0E0C10 RMB"})
            assertTrue(out.contains(s), s + "\n" + out);
        // Moving fps to x 1 takes it off 8,7, and opacity 0.7 turns alpha into B3: 0.7 × 255 =
        // 178.5, shown as 0xB3 = 179.
        DalvaVel.config().hud.get("fps").x = 1;
        DalvaVel.config().hud.get("fps").opacity = .7;
        // Icon mode on armour, counter and effects turns their lines into bare values such as 353
        // and x3, with the effect name and time on separate lines.
        for (String id : new String[]{"armor", "counter", "effects"}) DalvaVel.config().style(id).icons = true;
        // Releasing every button and W puts the keystrokes back in #FFF1E9E7.
        out = run("mouse 9 9 0 up", "mouse 9 9 1 up", "release W", "tick 4", "frame at");
        for (String s : new String[]{"#B3F1E9E7 60 FPS", " 353\n", " x3\n", " Speed II\n", " 1:29\n", " #FFF1E9E7 W", " #FFF1E9E7 LMB"})
            assertTrue(out.contains(s), s + "\n" + out);
        assertFalse(out.contains("8,7 #B3F1E9E7 60 FPS"), out);
        out = run("key ESCAPE", "click HUD editor", "frame at");
        // The HUD editor frame must show the fps line as 240 FPS, still at alpha B3.
        assertTrue(out.contains("#B3F1E9E7 240 FPS"), out);
    }

    @Test void j10CrosshairStudioAndTargetDesign() {
        assertTrue(run("click Client modules", "type 5 crosshair", "click Crosshair settings", "click Plus", "screen").contains("\"Plus and dot\""));
        // Builds a small pixel shape, colours it #00FF00, copies it to the on-target design and
        // sets the target behaviour before Done.
        run("click Clear", "click Pixel row 8, column 8",
                "click Pixel row 8, column 7", "click Pixel row 1, column 2", "mouse 57 142 1 down", "mouse 57 142 1 up",
                "click Color", "type 1 #00FF00", "click Apply", "click On target", "click Copy normal", "click Behavior", "click Crosshair",
                "click Outline", "click Target change", "click Players", "click Done");
        // The expected 15 by 8 grid: two pixels in the top row, six empty rows and two pixels in
        // the bottom row, followed by the colour key.
        String art = ".a...........a.\n" + "...............\n".repeat(6) + "......a.a......\n";
        run("join world w", "spawn zombie Z 3 64 0");
        assertEquals(art + "a #FF00FF00\n", run("pixels 206 113 15 8"));
        // The shape stays the same when looking at the zombie; only its colour changes.
        assertEquals(art + "a #FFDC263F\n", run("look entity Z", "pixels 206 113 15 8"));
    }

    @Test void j15BossBarScaleAndOffset() {
        try {
            // The boss name starts at y 3; scale 0.5 and offset 20 must move it to y 22.
            assertTrue(run("join world w", "boss Wither", "frame at").contains(",3 #FFFFFFFF Wither"));
            set("boss_bar", true, "boss_scale", .5, "boss_offset", 20);
            assertTrue(run("frame at").contains(",22 #FFFFFFFF Wither"));
        } finally {
            // Cleared in finally so no boss bar leaks into later tests.
            run("boss clear");
        }
    }

    @Test void j11KeysOpenScreensForceToggleOptionsAndZoom() {
        var in = DalvaVel.input();
        try {
            run("join world w", "bind key.dalvavel.gui G", "bind key.dalvavel.hud H", "bind key.dalvavel.tools T", "bind key.dalvavel.waypoints V",
                    "bind key.dalvavel.crosshair X", "bind key.dalvavel.sprint B", "bind key.dalvavel.sneak N", "bind key.dalvavel.zoom C");
            for (String k : new String[]{"G ClickGuiScreen", "H HudEditorScreen", "T UtilitiesScreen", "V WaypointsScreen"}) {
                // Each bound key must open its screen on the next tick; Escape closes it before
                // the next key.
                assertTrue(run("key " + k.charAt(0), "tick").contains("-> " + k.substring(2)), k);
                run("key ESCAPE");
            }
            run("key X", "tick");
            assertTrue(DalvaVel.config().enabled("crosshair"));
            assertTrue(run("key B", "key N", "tick", "options").contains("toggle sprint: true toggle sneak: true"));
            assertTrue(run("key B", "key N", "tick", "options").contains("toggle sprint: false toggle sneak: false"));
            // Holding C zooms 70 to 17.5, a quarter of it, and releasing restores 70.
            assertTrue(run("hold C", "tick", "options").contains("fov: 17.5"));
            assertTrue(run("release C", "tick", "options").contains("fov: 70.0"));
            set("zoom_mode", "Toggle");
            // In Toggle mode one press keeps the zoom across ticks until the next press.
            assertTrue(run("key C", "tick", "options").contains("fov: 17.5"));
            assertTrue(run("tick", "options").contains("fov: 17.5"));
            assertTrue(run("key C", "tick", "options").contains("fov: 70.0"));
        } finally {
            unbind(in.gui, in.hud, in.tools, in.waypoints, in.crosshair, in.sprint, in.sneak, in.zoom);
        }
    }

    @Test void j12FovChangerScalesTheFov() {
        assertTrue(run("join world w", "options").contains("fov: 70.0 hud fov: 70.0"));
        set("fov_changer", true, "fov_multiplier", 1.5);
        // fov_multiplier scales both fovs: 70 × 1.5 = 105 and 70 × 0.5 = 35.
        assertTrue(run("options").contains("fov: 105.0 hud fov: 105.0"));
        set("fov_multiplier", .5);
        assertTrue(run("options").contains("fov: 35.0 hud fov: 35.0"));
    }

    @Test void j13NoHurtCameraStopsTheBob() {
        String hit = run("join world w", "spawn zombie Z 3 64 0", "packet hit Z self", "level", "level");
        // Two level dumps right after a hit differ while the hurt bob runs; with no_hurt_camera
        // they must match.
        assertNotEquals(bobs(hit, 0), bobs(hit, 1), hit);
        set("no_hurt_camera", true);
        String still = run("packet hit Z self", "level", "level");
        assertEquals(bobs(still, 0), bobs(still, 1), still);
    }

    /**
     * Returns the first space-separated token after the (i+1)th hurt bobs marker; throws if out
     * holds fewer markers.
     */
    private static String bobs(String out, int i) { return out.split("hurt bobs: ")[i + 1].split(" ")[0]; }

    @Test void j14BlockOutlineColourWidthOpacity() {
        // The default outline is #66000000 at width 1.0; opacity 1.0 makes the alpha FF with the
        // new colour and width 4.
        assertTrue(run("join world w", "look block 1 63 2", "level").contains("outline: #66000000 width 1.0"));
        set("block_outlines", true, "block_outlines_color", "#00FF00", "block_outlines_opacity", 1.0, "block_outlines_width", 4);
        assertTrue(run("level").contains("outline: #FF00FF00 width 4.0"));
    }

    @Test void j39ViewmodelMovesScalesAndLowersShield() {
        set("low_shield", true);
        // low_shield only lowers the shield by 0.25; viewmodel then shifts the main hand by main_x
        // and scales by item_scale.
        assertTrue(run("join world w", "give minecraft:shield", "level").contains("hand item: minecraft:shield at 0.00 -0.25 0.00 scale 1.00"));
        set("low_shield", false, "viewmodel", true, "main_x", .5, "item_scale", .8);
        assertTrue(run("give minecraft:diamond_sword", "level").contains("hand item: minecraft:diamond_sword at 0.50 0.00 0.00 scale 0.80"));
    }

    @Test void j44NoFogPushesFogAway() {
        // no_fog moves fog start and end out to 1000000 and 2000000.
        assertTrue(run("join world w", "level").contains("fog: 172.79999-192.0"));
        set("no_fog", true);
        assertTrue(run("level").contains("fog: 1000000.0-2000000.0"));
    }

    @Test void j34WaypointsAddEditHideDeleteAndHud() {
        String out = run("join world w", "player pos 10 64 20", "player rot 0", "key ESCAPE", "click Settings", "click Tools & profiles",
                "click Waypoints", "type 1 Home", "type 3 110", "type 5 abc", "click Save marker", "frame");
        assertTrue(out.contains("Coordinates must be finite numbers"), out);
        assertTrue(run("type 5 20", "type 2 red", "click Save marker", "frame").contains("Use a name, #RRGGBB color"));
        assertTrue(run("type 2 #00FF00", "click Save marker", "screen").contains("\"Home / 110, 64, 20\""));
        // Editing Home to Base keeps its coordinates, and its ON toggle follows the row.
        assertTrue(run("click Home", "type 1 Base", "click Save marker", "screen").contains("\"Base / 110, 64, 20\"\n10. BloodButton \"ON\"\n11"));
        // The player at 10,64,20 and the marker at 110,64,20 are 100 blocks apart along x, shown
        // as 100m with L 90° at rotation 0.
        assertTrue(run("click Back", "click Back", "click Back", "click Back to game", "tick 4", "frame").contains("Waypoints\nBase  100m  L 90°"));
        // Markers belong to one world: other shows none, and back in w Base shows again.
        assertTrue(run("leave", "join world other", "tick 4", "frame").contains("Waypoints\nNo markers in this dimension"));
        assertTrue(run("leave", "join world w", "player pos 10 64 20", "tick 4", "frame").contains("Base  100m  L 90°"));
        // Clicking ON hides the marker from the HUD without deleting it.
        assertTrue(run("key ESCAPE", "click Settings", "click Tools & profiles", "click Waypoints", "click ON", "key ESCAPE", "key ESCAPE", "key ESCAPE",
                "key ESCAPE", "tick 4", "frame").contains("Waypoints\nNo markers in this dimension"));
        // Del needs Yes; answering No keeps the marker.
        assertTrue(run("key ESCAPE", "click Settings", "click Tools & profiles", "click Waypoints", "click Del", "click No", "screen").contains("Base / 110"));
        assertFalse(run("click Del", "click Yes", "screen").contains("Base / 110"));
    }

    @Test void j35StopwatchFromToolsAndKeys() throws InterruptedException {
        var in = DalvaVel.input();
        try {
            String out = run("join world w", "key ESCAPE", "click Settings", "click Tools & profiles", "click Start stopwatch", "screen");
            assertTrue(out.contains("\"Pause stopwatch\""), out);
            // Sleeping 1.1 s makes the paused time read at least one second.
            Thread.sleep(1100);
            assertTrue(run("click Pause stopwatch", "tick", "frame").matches("(?s).*Stopwatch / 00:00:0[1-9].*"));
            assertTrue(run("screen").contains("\"Start stopwatch\""));
            assertTrue(run("click Reset timer", "frame").contains("Stopwatch / 00:00:00"));
            run("bind key.dalvavel.stopwatch P", "bind key.dalvavel.stopwatch_reset R", "key ESCAPE", "key ESCAPE", "key ESCAPE");
            assertTrue(run("key P", "tick 4", "frame").contains("Stopwatch  00:00:00  [running]"));
            // P pauses the running watch and R resets it while paused.
            assertTrue(run("key P", "key R", "tick 4", "frame").contains("Stopwatch  00:00:00  [paused]"));
        } finally {
            unbind(in.stopwatch, in.stopwatchReset);
        }
    }

    @Test void j40ThemePresetLightCustomColourAndAccent() {
        run("click Settings", "click Client preferences", "type 1 theme", "click Theme: Blood");
        // After the theme click the accent must be 0xFF7C6CF2.
        assertEquals(0xFF7C6CF2, DalvaVel.theme().accent());
        run("type 1 light mode", "click Light mode");
        assertEquals(0xFFF3F6FA, DalvaVel.theme().background());
        String out = run("type 1 custom accent", "click Custom accent", "type 1 #123456", "click Apply", "type 1 theme", "screen");
        assertTrue(out.contains("Theme: Custom"), out);
        assertEquals(0xFF123456, DalvaVel.theme().accent());
        assertTrue(DalvaVel.theme().light());
        // Choosing Accent in the FPS settings must then draw the FPS line at 8,7 in #FFDC263F.
        run("click Back", "click Back", "click Client modules", "type 5 fps", "click FPS settings", "click Accent", "click Done", "join world w", "tick 4");
        assertTrue(run("frame at").contains("8,7 #FFDC263F 60 FPS"));
    }
}
