/*
 * Drives the game harness from GameTest with scripted commands and rendered frames to check the
 * client's overlays: the performance report, item tooltips, the screenshot card, loading screens,
 * title backgrounds, restyled buttons, the sidebar, and the saturation and pumpkin overlays. Each
 * test changes options through set, runs commands or renders a frame, and then inspects the
 * recorded text lines, fill counts or textured blits. The blit helpers filter a frame's blits by a
 * texture-path fragment, so one fragment can match several texture variants.
 */
package com.dalvavel.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dalvavel.DalvaVel;
import com.dalvavel.GameTest;
import com.dalvavel.ui.ScreenshotPreview;
import com.dalvavel.ui.clickgui.ModuleCard;
import com.mojang.blaze3d.Blaze3D;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Blit;
import net.minecraft.client.gui.components.AbstractWidget;

import org.junit.jupiter.api.Test;

class OverlayJobsTest extends GameTest {
    /**
     * Every option change here goes through editOption followed by changed, so each later frame is
     * rendered after the change has been announced.
     */
    private static void set(String id, Object value) {DalvaVel.editOption(id, value); DalvaVel.changed();}
    /**
     * Keeps only blits whose texture location contains the fragment, so "scene" matches scene.png
     * and also variants such as scene_day or scene_alt.
     */
    private static List<Blit> drawn(GuiGraphicsExtractor g, String texture) {return g.blitted().stream().filter(b -> b.texture().toString().contains(texture)).toList();}
    /**
     * Renders a fresh frame with the cursor at the top-left corner (0, 0) and filters its blits.
     */
    private static List<Blit> drawn(String texture) {return drawn(mc.gui.frame(0, 0), texture);}
    /**
     * Splits the combined command output at newlines, so tests can check for exact whole lines
     * with contains.
     */
    private static List<String> lines(String... commands) {return List.of(run(commands).split("\n"));}

    @Test void j24BloodperfReportsAndResets() {
        // The three frames after joining give the frame statistics samples, and the report is
        // asked for with a leading slash here and without one below, so both forms produce it.
        String report = run("join world perf", "tick 20", "frame", "frame", "frame", "command /bloodperf");
        // (?s) lets .* run across the newlines on both sides of the report header.
        assertTrue(report.matches("(?s).*== Blood Client performance ==\nRenderer: Vanilla\nFrames: \\d+ samples, avg.*"), report);
        assertTrue(report.contains("Workload: 1 entities, 1 players"), report);
        // After the reset, the frame count shows no samples until another frame is drawn.
        String reset = run("command bloodperf reset", "command bloodperf");
        assertTrue(reset.contains("[BloodPerf] Frame statistics reset.") && reset.contains("Frames: no samples yet"), reset);
    }

    @Test void j25TooltipsAddContentsIdDurabilityInBloodStyle() {
        set("tooltips", true);
        // Slot 1 gets a shulker box holding seven stacks; the tooltip lists six of them and folds
        // the seventh into "+ 1 more stacks", as checked below.
        String out = run("join world tips", "give minecraft:diamond_sword 1 0", "tooltip 0", "give minecraft:shulker_box 1 1 minecraft:stone*5 minecraft:bricks "
                + "minecraft:arrow*16 minecraft:ender_pearl*4 minecraft:golden_apple minecraft:cooked_beef*8 minecraft:shield", "tooltip 1");
        assertTrue(out.contains("Diamond Sword\nminecraft:diamond_sword\nDurability: 1561 / 1561"), out);
        assertTrue(out.contains("Container contents:\n  Stone x5\n  Bricks x1") && out.contains("  Cooked Beef x8\n  + 1 more stacks\nminecraft:shulker_box"), out);
        run("leave", "click Client modules");
        AbstractWidget card = mc.gui.screen().widgets().stream().filter(ModuleCard.class::isInstance).findFirst().orElseThrow();
        // The plain frame at (0, 0) is the fill-count baseline, and the hovered frame places the
        // cursor 4 pixels inside the card's top-left corner.
        GuiGraphicsExtractor plain = mc.gui.frame(0, 0), hovered = mc.gui.frame(card.getX() + 4, card.getY() + 4);
        assertTrue(String.join(" ", hovered.texts().stream().map(GuiGraphicsExtractor.Drawn::text).toList()).contains("Click to configure."));
        // A hovered module card shows its own description and extra fills, but no vanilla tooltip
        // sprite.
        assertTrue(drawn(hovered, "tooltip/").isEmpty() && hovered.fills > plain.fills);
    }

    @Test void j26ScreenshotCardOpensTheFile() throws ReflectiveOperationException {
        // The saved file name is the text after "saved " in the command output.
        String saved = run("join world shots", "screenshot").split("saved ")[1].strip();
        List<String> card = lines("tick", "frame");
        assertTrue(card.containsAll(List.of("Screenshot saved", "Open · T for cursor")), card.toString());
        // Escape, then a press and a release at (340, 177) on the card, should open the saved
        // file.
        run("key ESCAPE", "mouse 340 177 0 down", "mouse 340 177 0 up");
        assertEquals(DIR.resolve("screenshots").resolve(saved), Blaze3D.opened.getLast());
        // Sets the static expires field to 0 by reflection after the checks, so the preview's
        // timer is not left at this test's value.
        var expires = ScreenshotPreview.class.getDeclaredField("expires");
        expires.setAccessible(true);
        expires.setLong(null, 0);
    }

    @Test void j27LoadingScreensAndBadge() {
        String resources = run("loading 0.4", "frame", "loading done");
        // A loading progress of 0.4 is shown as 40% on the resource loading screen.
        assertTrue(resources.contains("A little space for your next adventure") && resources.contains("Loading resources · 40%"), resources);
        // World loading at 0.5 reads 50%, and tick 30 advances time before the frame is drawn.
        String world = run("loading world 0.5", "tick 30", "frame");
        assertTrue(world.contains("Preparing your adventure\nPreparing world · 50%"), world);
        assertTrue(run("loading connect", "frame").contains("CLIENT\nConnecting to the server..."));
        set("custom_loading", false);
        assertFalse(run("frame").contains("CLIENT"));
    }

    @Test void j28TitleBackgroundIsTheScene() {
        set("background", "Static Artwork");
        run("click Settings", "click Minecraft options");
        // Static Artwork draws scene.png once, covering exactly the 427×240 screen, and draws no
        // panorama.
        assertEquals("[Blit[texture=dalvavel:textures/gui/scene.png, x0=0, y0=0, x1=427, y1=240]]", drawn("scene").toString());
        assertTrue(drawn("panorama").isEmpty());
        set("background", "Animated Pan");
        Blit moving = drawn("scene").getFirst();
        // Animated Pan draws past both horizontal edges and may use any of the scene variants this
        // pattern accepts.
        assertTrue(moving.x0() < 0 && moving.x1() > 427 && moving.texture().getPath().matches("textures/gui/scene(_alt|_night_\\d)?\\.png"), moving.toString());
        set("light_mode", true);
        assertTrue(drawn("scene").getFirst().texture().getPath().startsWith("textures/gui/scene_day"));
        run("key ESCAPE", "key ESCAPE");
        // With Animated Pan, the scene's top edge is the same whether the cursor is at (0, 0) or
        // (426, 239); Subtle Parallax below must make it differ.
        assertEquals(drawn(mc.gui.frame(0, 0), "scene").getFirst().y0(), drawn(mc.gui.frame(426, 239), "scene").getFirst().y0());
        set("background", "Subtle Parallax");
        assertNotEquals(drawn(mc.gui.frame(0, 0), "scene").getFirst().y0(), drawn(mc.gui.frame(426, 239), "scene").getFirst().y0());
    }

    @Test void j29VanillaButtonsRestyledOnBloodScreens() {
        // The warning flag is saved and then cleared so that the multiplayer warning screen
        // appears; it is put back at the end.
        boolean skip = mc.options.skipMultiplayerWarning;
        mc.options.skipMultiplayerWarning = false;
        run("click Multiplayer");
        // The warning screen itself still draws two vanilla button sprites.
        assertEquals(2, drawn("widget/button").size());
        // Each step lists commands followed by a label; every element except the last is run, then
        // the frame must contain that label and draw no vanilla button sprite.
        for (List<String> step : List.of(List.of("click Proceed", "Back"), List.of("key ESCAPE", "click Singleplayer", "Done"), List.of("key ESCAPE", "click Quit", "Yes  No"))) {
            run(step.subList(0, step.size() - 1).toArray(String[]::new));
            assertTrue(drawn("widget/button").isEmpty() && lines("frame").contains(step.getLast()), step.toString());
        }
        mc.options.skipMultiplayerWarning = skip;
    }

    @Test void j42SidebarRestyled() {
        set("scoreboard_rows", 2);
        // With two rows allowed, the lowest score (10) is dropped, and rows are ordered by score
        // rather than by the order in which they were set.
        List<String> shown = lines("join world board", "score Alice 30", "score Cara 10", "score Bob 20", "frame");
        assertTrue(shown.containsAll(List.of("Scores", "Alice  30", "Bob  20")) && shown.stream().noneMatch(l -> l.contains("Cara")), shown.toString());
        // This fill count, with numbers and background on, is the baseline; turning both off must
        // leave the bare names and exactly one fill fewer.
        int fills = mc.gui.frame(0, 0).fills;
        set("scoreboard_numbers", false);
        set("scoreboard_background", false);
        assertTrue(lines("frame").containsAll(List.of("Alice", "Bob")));
        assertEquals(fills - 1, mc.gui.frame(0, 0).fills);
    }

    @Test void j43SaturationAndClearPumpkin() {
        run("join world food", "player food 20", "player saturation 5", "wear head minecraft:carved_pumpkin");
        // By default no saturation sprite is drawn, and the pumpkin blur covers the whole 427×240
        // screen.
        assertTrue(drawn("saturation").isEmpty());
        assertEquals("[Blit[texture=minecraft:textures/misc/pumpkinblur.png, x0=0, y0=0, x1=427, y1=240]]", drawn("pumpkinblur").toString());
        set("saturation", true);
        set("pumpkin_overlay", true);
        // Saturation 5 draws two full 9-pixel icons and one 5-pixel partial icon, which matches
        // EffectFormat.saturationPart(5, 2) being 0.5 in StateRulesTest.
        assertEquals(List.of(9, 9, 5), drawn("saturation").stream().map(b -> b.x1() - b.x0()).toList());
        List<Blit> frame = drawn("pumpkinblur");
        // The clear pumpkin overlay draws four border strips, each at most 13 pixels thick,
        // instead of one full-screen blur.
        assertTrue(frame.size() == 4 && frame.stream().allMatch(b -> b.x1() - b.x0() <= 13 || b.y1() - b.y0() <= 13), frame.toString());
    }
}
