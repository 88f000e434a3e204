package com.dalvavel.config;

import static org.junit.jupiter.api.Assertions.*;

import com.dalvavel.modules.Module;
import com.dalvavel.modules.Registry;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.model.ModuleCatalog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigRulesTest {
    @TempDir Path dir;

    @Test void setCoercesClampsAndKeepsValidValues() {
        ClientConfig c = new ClientConfig();
        // Forty steps of 0.25 would overshoot, so this checks the ceiling holds at 4.
        for (int i = 0; i < 40; i++) c.set("crosshair_scale", c.number("crosshair_scale") + .25);
        assertEquals(4, c.number("crosshair_scale"));
        // A negative value clamps up to the floor of 0.5, not to zero.
        c.set("crosshair_scale", -3.0);
        assertEquals(.5, c.number("crosshair_scale"));
        // Number strings are trimmed and parsed. A NaN is rejected and the previous 0.25 stays.
        c.set("ui_volume", " 0.25");
        assertEquals(.25, c.number("ui_volume"));
        c.set("ui_volume", Double.NaN);
        assertEquals(.25, c.number("ui_volume"));
        c.set("fps", "false");
        assertFalse(c.enabled("fps"));
        // An unknown choice keeps the current value instead of throwing.
        c.set("theme", "Nope");
        assertEquals("Blood", c.text("theme"));
        // Choices match case-insensitively and are stored in their canonical spelling.
        c.set("crosshair_targets", "players + MOBS");
        assertEquals("Players + mobs", c.text("crosshair_targets"));
        c.set("crosshair_color", "#abcdef");
        // The invalid "red" leaves the earlier colour, which is stored in upper case.
        c.set("crosshair_color", "red");
        assertEquals("#ABCDEF", c.text("crosshair_color"));
        assertThrows(IllegalArgumentException.class, () -> c.set("no_such_option", true));
    }

    @Test void loadRepairsABadFileAndWarns() throws Exception {
        List<String> warnings = new ArrayList<>();
        ConfigStore store = new ConfigStore(dir, warnings::add);
        // With no file yet, load gives defaults and reports exactly one warning.
        assertTrue(store.load().enabled("fps"));
        assertEquals(1, warnings.size());
        Files.writeString(dir.resolve("config.json"), """
                {"values": {"particles": 500, "theme": 3, "fps": "yes", "crosshair_color": "#12345"},
                 "hud": {"fps": {"x": 7, "y": -1, "scale": 40, "opacity": 0}, "ping": null},
                 "styles": {"fps": {"accent": "Gold"}},
                 "crosshair": {"normal": "101", "mirror": false},
                 "waypoints": [null, {"name": " ", "scope": "", "dimension": "minecraft:overworld", "color": "#FFFFFF"}]}""");
        ClientConfig c = store.load();
        // Out-of-range particles clamp to 64. A non-string theme falls back to the default.
        assertEquals(64, c.number("particles"));
        assertEquals("Blood", c.text("theme"));
        assertTrue(c.enabled("fps"));
        // A five-digit hex colour is rejected and the default comes back.
        assertEquals("#FFFFFF", c.text("crosshair_color"));
        ClientConfig.Layout fps = c.hud.get("fps");
        // Each field clamps independently: x 7 -> 1, y -1 -> 0, scale 40 -> 3, opacity 0 -> 0.1.
        assertArrayEquals(new double[]{1, 0, 3, .1}, new double[]{fps.x, fps.y, fps.scale, fps.opacity});
        // The null "ping" entry and any absent entries are refilled for every HUD module.
        assertTrue(Registry.MODULES.stream().filter(Module::hud).allMatch(m -> c.hud.get(m.id()) != null));
        assertEquals("Theme", c.style("fps").accent);
        // A pattern that is not 225 cells becomes preset 0, and a missing target is filled to the
        // full 15 x 15 grid.
        assertEquals(CrosshairPattern.preset(0), c.crosshair.normal);
        assertEquals(225, c.crosshair.target.length());
        // Both the null entry and the blank-named waypoint are dropped.
        assertTrue(c.waypoints.isEmpty());
        // Unparsable JSON still loads defaults and adds a second warning.
        Files.writeString(dir.resolve("config.json"), "{not json");
        assertEquals(new ClientConfig().text("theme"), store.load().text("theme"));
        assertEquals(2, warnings.size());
    }

    @Test void catalogOwnsAndFilters() {
        assertTrue(ModuleCatalog.owns("viewmodel", "main_x"));
        assertTrue(ModuleCatalog.owns("waypoints", "waypoint_rows"));
        assertTrue(ModuleCatalog.owns("counter", "count_item") && ModuleCatalog.owns("cooldown", "count_item"));
        assertTrue(ModuleCatalog.owns("crosshair", "crosshair_target_color"));
        assertFalse(ModuleCatalog.owns("light", "light_mode"));
        assertFalse(ModuleCatalog.owns("zoom", "fov_multiplier"));
        List<Module> hud = ModuleCatalog.filter("All", "", "HUD", id -> false);
        assertFalse(hud.isEmpty());
        assertTrue(hud.stream().allMatch(Module::hud));
        assertEquals(List.of("fps"), ModuleCatalog.filter("All", "  FRAMES ", "All", id -> false).stream().map(Module::id).toList());
        assertEquals(List.of("zoom"), ModuleCatalog.filter("Visual", "", "Enabled", "zoom"::equals).stream().map(Module::id).toList());
        assertTrue(ModuleCatalog.filter("Info", "zoom", "All", id -> true).isEmpty());
    }

    @Test void profilesRoundTripAndRefuseUnsafeNames() throws Exception {
        ConfigStore store = new ConfigStore(dir, w -> {});
        ClientConfig c = new ClientConfig();
        c.set("theme", "Ocean");
        c.waypoints.add(new Waypoint("Home", "", "minecraft:overworld", 1, 2, 3, "#00FF00"));
        store.exportProfile("My profile", c, false);
        ClientConfig back = store.importProfile("My profile");
        assertEquals("Ocean", back.text("theme"));
        assertEquals("Home", back.waypoints.getFirst().name);
        assertEquals(List.of("My profile"), store.profiles());
        // Export refuses to overwrite an existing profile unless the last argument is true.
        assertThrows(Exception.class, () -> store.exportProfile("My profile", c, false));
        store.exportProfile("My profile", new ClientConfig(), true);
        assertEquals("Blood", store.importProfile("My profile").text("theme"));
        // Names with path separators, an empty name, a leading space or a leading dot are all
        // refused.
        for (String bad : List.of("../config", "a/b", "", " x", ".hidden"))
            assertThrows(Exception.class, () -> store.exportProfile(bad, c, false), bad);
        assertThrows(Exception.class, () -> store.importProfile("missing"));
        // Two quick saves then close: close must flush the latest state, so "Rose" is read back,
        // not "Ocean".
        store.saveSoon(c);
        c.set("theme", "Rose");
        store.saveSoon(c);
        store.close();
        assertEquals("Rose", store.load().text("theme"));
    }

    @Test void crosshairPaintMirrorsAndTargetsFollowTheRule() {
        String blank = "0".repeat(225);
        String one = CrosshairPattern.paint(blank, 2, 3, true, true);
        // The grid is row-major, 15 wide, so cell (x, y) is at y * 15 + x. The mirror of x = 2 is
        // 14 - 2 = 12.
        assertEquals('1', one.charAt(3 * 15 + 2));
        assertEquals('1', one.charAt(3 * 15 + 12));
        assertEquals(2, one.chars().filter(ch -> ch == '1').count());
        // Clearing the mirrored cell with mirroring on clears both cells again.
        assertEquals(blank, CrosshairPattern.paint(one, 12, 3, false, true));
        assertEquals(1, CrosshairPattern.paint(blank, 2, 3, true, false).chars().filter(ch -> ch == '1').count());
        // x = 15 lies outside the 0..14 grid and leaves the pattern unchanged.
        assertEquals(blank, CrosshairPattern.paint(blank, 15, 3, true, true));
        // "Players" accepts the third flag alone but not the fourth alone. "Players + mobs"
        // accepts either, and a false first argument rejects everything.
        assertTrue(CrosshairPattern.target(true, "Players", true, false));
        assertFalse(CrosshairPattern.target(true, "Players", false, true));
        assertTrue(CrosshairPattern.target(true, "Players + mobs", false, true));
        assertFalse(CrosshairPattern.target(false, "Players + mobs", true, true));
        for (int i = 0; i < CrosshairPattern.PRESETS.size(); i++) assertTrue(CrosshairPattern.preset(i).matches("[01]{225}"));
    }

    @Test void customThemeUsesItsColours() {
        ClientConfig c = new ClientConfig();
        c.set("color_accent", "#123456");
        // The custom accent only takes effect once the theme is "Custom".
        assertNotEquals(0xFF123456, Theme.from(c).accent());
        c.set("theme", "Custom");
        assertEquals(0xFF123456, Theme.from(c).accent());
        c.set("light_mode", true);
        assertTrue(Theme.from(c).light());
        // 0.5 of 255 rounds to 128, which is 0x80.
        assertEquals(0x80FFFFFF, Theme.alpha(0xFFFFFFFF, .5));
    }

    @Test void invalidWaypointsAreRejected() {
        assertTrue(new Waypoint("Base", "", "minecraft:overworld", 0, 64, 0, "#DC263F").valid());
        assertFalse(new Waypoint(" ", "", "minecraft:overworld", 0, 64, 0, "#DC263F").valid());
        assertFalse(new Waypoint("Base", "", "minecraft:overworld", 0, Double.NaN, 0, "#DC263F").valid());
        assertFalse(new Waypoint("Base", "", "minecraft:overworld", 0, 64, 0, "DC263F").valid());
        // This is a 3-4-5 triangle from the origin.
        assertEquals(5, new Waypoint("Base", "", "d", 3, 4, 0, "#DC263F").distance(0, 0, 0));
    }
}
