/*
 * Tests for the replacement menus: title and pause screens, the interface style switch, the module
 * browser, settings lists, module customization, the HUD editor, the installed-mods list, and UI
 * sound and transition settings. Navigation is checked from run output, where each screen change
 * prints as an arrow and the screen name; opens clicks a button, presses Escape and checks both
 * the screen reached and the one returned to. Tests that resize the window put it back to 854 by
 * 480 in finally, since other tests read positions at that size.
 */
package com.dalvavel.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dalvavel.DalvaVel;
import com.dalvavel.GameTest;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.ui.mainmenu.BloodTitleScreen;

import net.minecraft.client.gui.screens.TitleScreen;

import org.junit.jupiter.api.Test;

class MenuJobsTest extends GameTest {
    private static ClientConfig config() {return DalvaVel.config();}

    /**
     * Returns the options dump from its sounds played part on, which ends with the last sound and
     * its volume; substring throws if that text is missing.
     */
    private static String sound() {
        String out = run("options");
        return out.substring(out.indexOf("sounds played"));
    }

    /**
     * Takes button and screen pairs; startsWith requires the click to print the new screen first,
     * and the back screen must show after Escape.
     */
    private static void opens(String back, String... buttonsAndScreens) {
        for (int i = 0; i < buttonsAndScreens.length; i += 2) {
            String out = run("click " + buttonsAndScreens[i], "key ESCAPE");
            assertTrue(out.startsWith("-> " + buttonsAndScreens[i + 1]) && out.contains("-> " + back), out);
        }
    }

    @Test void j2TitleScreenReplacedAndItsButtonsOpenTheirScreens() {
        // Setting a plain TitleScreen must leave BloodTitleScreen on screen.
        mc.gui.setScreen(new TitleScreen());
        assertInstanceOf(BloodTitleScreen.class, mc.gui.screen());
        // Multiplayer leads through SafetyScreen first, and Proceed goes on to the multiplayer
        // screen.
        String out = run("click Multiplayer", "click Proceed", "key ESCAPE");
        assertTrue(out.contains("-> SafetyScreen") && out.contains("-> BloodMultiplayerScreen"), out);
        opens("BloodTitleScreen", "Singleplayer", "BloodWorldScreen", "Multiplayer", "BloodMultiplayerScreen", "Client modules", "ClickGuiScreen",
                "Settings", "SettingsScreen", "Installed mods", "InstalledModsScreen", "Skins", "SkinsScreen", "Cosmetics", "CosmeticsScreen",
                "HUD editor", "HudEditorScreen");
        // Resets skipMultiplayerWarning after the Proceed click above.
        mc.options.skipMultiplayerWarning = false;
        // No on the quit dialog must return to the title screen with the game still running.
        out = run("click Quit", "screen", "click No");
        assertTrue(out.contains("\"Quit Blood Client?\"\n1. Plain \"Yes\"\n2. Plain \"No\"") && out.endsWith("-> BloodTitleScreen \"Blood Client\"\n"), out);
        assertTrue(mc.isRunning());
    }

    @Test void j3InterfaceStyleSwitchesToVanillaScreensWithAWayBack() {
        String out = run("click Settings", "click Interface", "screen", "click Use Blood UI");
        assertTrue(out.contains("-> TitleScreen \"Title Screen\"") && out.contains("Plain \"Use Blood UI\"") && out.endsWith("-> BloodTitleScreen \"Blood Client\"\n"), out);
        // Interface style switches to Normal Minecraft, giving the plain title and pause screens,
        // each with a button back.
        out = run("click Settings", "click Appearance", "click Interface style", "join world w", "key ESCAPE", "screen");
        assertEquals("Normal Minecraft", config().text("interface_style"));
        assertTrue(out.contains("-> TitleScreen") && out.contains("-> PauseScreen \"Game Menu\"") && out.contains("Plain \"Use Blood UI\""), out);
        assertTrue(run("click Use Blood UI").startsWith("-> BloodPauseScreen"));
        assertEquals("Blood UI", config().text("interface_style"));
    }

    @Test void j4PauseScreenButtons() {
        run("join world w", "key ESCAPE");
        opens("BloodPauseScreen", "Client modules", "ClickGuiScreen", "HUD editor", "HudEditorScreen", "Settings", "SettingsScreen",
                "Advancements", "AdvancementsScreen", "Statistics", "StatsScreen", "Installed mods", "InstalledModsScreen");
        // Back to game leaves no screen open.
        assertEquals("in game\n", run("click Back to game", "screen"));
        assertTrue(run("key ESCAPE", "frame").contains("Your world is paused"));
        assertTrue(run("click Save and quit").startsWith("-> BloodTitleScreen") && mc.level == null);
        // On a server the pause screen shows the multiplayer note, and Disconnect clears the
        // level.
        String out = run("join server example.org", "key ESCAPE", "frame", "click Disconnect");
        assertTrue(out.contains("Multiplayer · the world keeps moving") && out.endsWith("-> BloodTitleScreen \"Blood Client\"\n") && mc.level == null, out);
    }

    @Test void j5ModuleBrowserSearchFiltersPagesToggleSettingsAndKey() {
        // Searching ping narrows the list and hides FPS; clicking the row enables Ping.
        String out = run("click Client modules", "type 5 ping", "click Ping: disabled", "screen");
        assertTrue(config().enabled("ping") && out.contains("ModuleToggle \"Ping: enabled. Toggle.\"") && out.contains("Name Tag Ping settings") && !out.contains("FPS"), out);
        out = run("click Enabled", "screen", "click HUD", "screen");
        assertTrue(out.contains("Tab List Ping settings") && !out.contains("Name Tag Ping settings"), out);
        String hud = out.substring(out.lastIndexOf("ClickGuiScreen"));
        assertTrue(hud.contains("\"Ping settings\"") && !hud.contains("Tab List Ping"), out);
        out = run("click 6", "click Ping settings", "key ESCAPE", "type 5 crosshair", "click Crosshair settings", "key ESCAPE");
        assertTrue(out.startsWith("-> ModuleCustomizationScreen \"Ping\"") && out.contains("-> CrosshairScreen \"Crosshair studio\""), out);
        // An empty search restores 22 pages; Next and N reach page 3, K and the scroll together
        // leave it at 3, and clicking 9 opens Combat at 1 / 5, before right shift closes the
        // browser.
        out = run("type 5 ", "frame", "click Next", "key N", "frame", "key K", "scroll 200 150 -1", "frame", "click 9", "frame", "key RIGHT_SHIFT");
        assertTrue(out.matches("(?s).*1 / 22.*3 / 22.*3 / 22.*Combat.*1 / 5.*") && out.endsWith("-> BloodTitleScreen \"Blood Client\"\n"), out);
        try {
            // At 1280 by 720 the Social category shows Tab List Ping but not Shield Status.
            out = run("window 1280 720", "click Client modules", "click Social", "frame");
            assertTrue(out.contains("Social") && out.contains("Tab List Ping") && !out.contains("Shield Status"), out);
        } finally {
            run("window 854 480");
        }
        // In game right shift opens the module browser and a second press closes it.
        assertEquals("joined world w\n-> ClickGuiScreen \"Modules\"\nin game\n", run("join world w", "key RIGHT_SHIFT", "tick", "key RIGHT_SHIFT", "tick", "screen"));
    }

    @Test void j6ModuleCustomization() {
        try {
            // Enabled turns effects off, Scale + gives 1.1, Opacity gives 0.85, and No background
            // clears the backdrop.
            String out = run("window 1280 720", "click Client modules", "type 5 effects", "click Effects settings", "click Enabled", "click Customize", "screen", "key ESCAPE",
                    "click Accent", "click No background", "click Scale +", "click Opacity", "click Content", "click Position in HUD editor", "frame");
            ClientConfig.Layout layout = config().hud.get("effects");
            assertFalse(config().enabled("effects"));
            assertTrue(out.contains("-> SettingsListScreen") && out.contains("OptionSlider \"Effect rows: 5.00\"") && out.contains("effects · hidden"), out);
            assertEquals("Crimson", config().style("effects").accent);
            assertTrue(!layout.background && config().style("effects").icons);
            assertArrayEquals(new double[]{1.1, .85}, new double[]{layout.scale, layout.opacity}, 1e-9);
            run("key ESCAPE", "click Backdrop", "key ESCAPE", "type 5 viewmodel", "click Viewmodel settings", "click Apply balanced hand preset");
            // layout is the same object read earlier, so Backdrop's change shows here; the
            // balanced preset turns viewmodel on with main_x 0.12.
            assertTrue(layout.background && config().enabled("viewmodel") && config().number("main_x") == .12);
        } finally {
            run("window 854 480");
        }
    }

    @Test void j7SettingsListGroupsSearchEditsAndRejectsBadInput() {
        assertTrue(run("click Settings", "click Client preferences", "click Accessibility", "screen").contains("SettingRow \"Reduced motion: false\""));
        // The row button labelled 11 must leave effects_rows at 6.
        run("type 1 fps", "click FPS: true", "type 1 theme", "click Theme", "type 1 effect rows", "click 11");
        assertFalse(config().enabled("fps"));
        assertEquals("Midnight", config().text("theme"));
        assertEquals(6, config().number("effects_rows"));
        // 99 lies outside 0 to 12 and is refused; 7 is applied and returns to the list.
        String out = run("click Edit value", "type 1 99", "click Apply", "frame", "type 1 7", "click Apply");
        assertTrue(out.contains("Enter a number from 0.0 to 12.0") && out.endsWith("-> SettingsListScreen \"Client preferences\"\n"), out);
        assertEquals(7, config().number("effects_rows"));
        // #GG0000 fails the hex rule, #123456 is applied, and reset brings back #DC263F.
        out = run("type 1 outline colour", "click Outline colour", "type 1 #GG0000", "click Apply", "frame", "type 1 #123456", "click Apply");
        assertTrue(out.contains("Use #RRGGBB, for example #DC263F.") && out.endsWith("-> SettingsListScreen \"Client preferences\"\n"), out);
        assertEquals("#123456", config().text("block_outlines_color"));
        run("click Reset Outline colour", "key ESCAPE");
        assertEquals("#DC263F", config().text("block_outlines_color"));
        opens("SettingsScreen", "Appearance", "SettingsListScreen", "HUD editor", "HudEditorScreen", "Tools & profiles", "UtilitiesScreen",
                "Minecraft options", "OptionsScreen", "Keybindings", "ControlsScreen");
    }

    @Test void j8HudEditorPlacesScalesAndResetsHudModules() {
        // Next HUD selects fps, and the drag must give it positive x and y.
        String out = run("click HUD editor", "click Next HUD", "frame", "drag 6 86 106 110", "frame");
        ClientConfig.Layout fps = config().hud.get("fps");
        double x = fps.x, y = fps.y;
        assertTrue(out.contains("ping · hidden") && out.contains("fps · visible") && x > 0 && y > 0, out);
        run("click Reset pos");
        assertEquals(0, fps.x + fps.y);
        // A drag ending 3 and 1 pixels further lands on the same x and y as the first; after Snap
        // grid is clicked the same drag gives a different x.
        run("drag 6 86 109 111");
        assertArrayEquals(new double[]{x, y}, new double[]{fps.x, fps.y});
        run("key RIGHT");
        // The right arrow nudges x by 0.005.
        assertEquals(x + .005, fps.x, 1e-9);
        run("click Snap grid", "click Reset pos", "drag 6 86 109 111");
        assertNotEquals(x, fps.x);
        run("click Scale +", "click Opacity", "click Backdrop", "click Visible");
        assertArrayEquals(new double[]{1.1, .85}, new double[]{fps.scale, fps.opacity}, 1e-9);
        assertFalse(fps.background || config().enabled("fps"));
        // Reset all asks first, then installs a new layout object, so fps is fetched again.
        out = run("click Reset all", "screen", "click Yes");
        assertTrue(out.contains("Reset all HUD positions?") && out.endsWith("-> HudEditorScreen \"HUD editor\"\n"), out);
        fps = config().hud.get("fps");
        assertTrue(fps.x == 0 && fps.y == 0 && fps.scale == 1 && fps.opacity == 1 && fps.background);
    }

    @Test void j37InstalledModsListSearchPagesAndDetails() {
        String out = run("click Installed mods", "frame", "key N", "frame", "scroll 5 5 -1", "frame", "click <", "frame", "key K", "frame");
        // Pages move 1, 2 after N, 3 after the scroll, 2 after <, and 1 after K.
        assertTrue(out.contains("Blood Client  ·  0.11.0-alpha") && out.matches("(?s).*1 / 3.*2 / 3.*3 / 3.*2 / 3.*1 / 3.*"), out);
        out = run("type 1 fabric", "frame");
        assertTrue(out.contains("/ 2 matches") && out.contains("Fabric Loader") && !out.contains("Minecraft"), out);
        out = run("click Fabric API", "frame");
        // The description wraps over two lines in the details view.
        assertTrue(out.contains("ID: fabric-api") && out.contains("Version: 0.140.0+26.3") && out.contains("\nCore API module providing key hooks and intercompatibility\nfeatures.\n"), out);
        try {
            // At height 360 the last description line moves to a second page, reached with >.
            assertFalse(run("window 854 360", "frame").contains("features."));
            assertTrue(run("click >", "frame").contains("\nfeatures.\n"));
        } finally {
            run("window 854 480");
        }
    }

    @Test void j45ClickSoundVolumeTransitionsAndReducedMotion() {
        run("join world w", "key ESCAPE", "click Settings");
        assertTrue(sound().endsWith("last dalvavel:ui.click volume 0.5\n"));
        run("click Client preferences", "type 1 click volume", "click Edit value", "type 1 0.2", "click Apply", "type 1 click sound", "click Click sound");
        String off = sound();
        assertTrue(off.endsWith("volume 0.2\n") && !config().enabled("ui_sound"), off);
        run("click Back");
        assertEquals(off, sound());
        run("leave");
        config().set("transition", "Horizontal");
        config().set("transition_ms", 1000);
        // A 1000 ms horizontal transition keeps the screen mid-slide when the frame is taken; with
        // reduced motion the Client preferences line must have a smaller x.
        int[] x = new int[2];
        for (int i = 0; i < 2; i++) {
            config().set("reduced_motion", i == 1);
            String frame = run("click Settings", "frame at", "key ESCAPE");
            x[i] = Integer.parseInt(frame.lines().filter(l -> l.endsWith(" Client preferences")).findFirst().orElseThrow().split(",")[0]);
        }
        assertTrue(x[0] > x[1], x[0] + " " + x[1]);
    }
}
