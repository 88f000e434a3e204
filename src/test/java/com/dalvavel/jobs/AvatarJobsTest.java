/*
 * End-to-end tests of appearance features, driven by scripted game commands: local skin import,
 * preview, equip, model switch and removal, cosmetics chosen per slot, the opt-in presence service
 * that shares appearance between two clients, and profile presets with export and import. Each
 * test builds its own inputs, such as generated skin PNGs, a loopback presence server and a second
 * presence client, then asserts on the printed output or on config values. The after-each hook
 * undoes what tests leave behind: held keys, camera mode, library entries named with the Avatar
 * prefix, the presence endpoint and the two exported profile files, so the tests do not depend on
 * each other.
 */
package com.dalvavel.jobs;

import static org.junit.jupiter.api.Assertions.*;

import blood.presence.PresenceServer;
import com.dalvavel.DalvaVel;
import com.dalvavel.GameTest;
import com.dalvavel.presence.PresenceClient;
import com.dalvavel.skins.LocalSkins;
import com.dalvavel.skins.SkinLibrary;
import com.dalvavel.skins.SkinPixels;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AvatarJobsTest extends GameTest {
    /**
     * Writes a 64x64 ARGB PNG into DIR named after the argument; OR with 0xFF000000 makes every
     * pixel opaque, and the colour is the name's hashCode times the row number plus one, so the
     * same name always gives the same image.
     */
    private static Path png(String name) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, 0xFF000000 | name.hashCode() * (y + 1));
        Path file = DIR.resolve(name + ".png");
        ImageIO.write(image, "png", file.toFile());
        return file;
    }

    /**
     * Polls up to 200 rounds, 50 ms apart (about 10 s); each round runs a tick and then the given
     * commands, and returns as soon as the combined output contains want; if it never does, the
     * last output is returned so the caller's assertion fails with that text as its message.
     */
    private static String until(String want, String... commands) throws InterruptedException {
        String out = "";
        for (int i = 0; i < 200 && !(out = run("tick") + run(commands)).contains(want); i++) Thread.sleep(50);
        return out;
    }

    @AfterEach void clean() throws Exception {
        run("release TAB", "camera first");
        // Removes only entries whose names start with Avatar, which covers every skin imported on
        // this client's screens (Avatar Layers, Avatar Drop, Avatar Path).
        for (SkinLibrary.Entry e : LocalSkins.library().snapshot().entries()) if (e.name().startsWith("Avatar")) LocalSkins.library().remove(e.id());
        // Clears the endpoint and turns presence off so later tests do not keep contacting the
        // presence server stopped in j33.
        DalvaVel.presence().configure("", false);
        // Exported profiles are files under the config directory; deleting them lets the
        // duplicate-name check in j36 start fresh on the next run.
        for (String name : List.of("Avatars A", "Avatars B")) Files.deleteIfExists(DIR.resolve("config/dalvavel/profiles/" + name + ".json"));
    }

    @Test void j30SkinLayersInThirdPersonAndFirstPersonSleeves() throws Exception {
        run("click Skins", "drop " + png("Avatar Layers"));
        // Waits until the preview label renders before Equip, since import finishes
        // asynchronously.
        until("Preview ·", "frame");
        run("click Equip", "join world Layers", "camera back");
        // The third-person self render must count six model parts and six custom parts; in first
        // person only the hand keeps one custom part, for the sleeve.
        String out = until("local_skin", "render self");
        assertTrue(out.contains("geometry: 6 model parts, 6 custom parts"), out);
        out = run("camera first", "level");
        assertTrue(out.contains("hand geometry: 1 custom parts"), out);
    }

    @Test void j31CosmeticsPickedPerSlotPreviewedAndWornInsteadOfCape() {
        // A vanilla cape is set first so the test can show that the chosen cosmetic cape replaces
        // it in the render.
        String out = run("join world Cosmetics", "player cape minecraft:textures/cape/vanilla.png", "render self");
        assertTrue(out.contains("cape/vanilla.png"), out);
        out = run("key ESCAPE", "click \"Client modules\"", "click Cosmetics", "click Bloodmoon", "frame");
        assertTrue(out.contains("Cape · Bloodmoon") && out.contains("cosmetics/bloodmoon.png"), out);
        // Crimson is picked for the hat, then after two page turns Bloody is tried; it is locked,
        // so cosmetic_hat must stay Crimson Crown and the render must hold no bloody texture and
        // no vanilla cape.
        out = run("click Hat", "click Crimson", "click Next", "click Next", "click Bloody", "frame");
        assertTrue(out.contains("Bloody Crown is Owner exclusive and stays locked"), out);
        assertEquals("Crimson Crown", DalvaVel.config().text("cosmetic_hat"));
        out = run("render self");
        assertTrue(out.contains("cosmetics/crimson_crown.png") && out.contains("cosmetics/bloodmoon.png"), out);
        assertFalse(out.contains("vanilla.png") || out.contains("bloody"), out);
    }

    @Test void j32LocalSkinsImportPreviewEquipModelRemove() throws Exception {
        run("click Skins", "click Import");
        // No file picker is available here, so the screen must point to dropping or pasting a path
        // instead.
        assertTrue(until("unavailable", "frame").contains("File picker unavailable · drop a PNG or paste its path"));
        run("drop " + png("Avatar Drop"));
        assertTrue(until("Imported Avatar Drop", "frame").contains("Imported Avatar Drop · classic arms"));
        // A path to a file that does not exist must produce an error line and add no entry.
        run("type \"PNG file path\" " + DIR.resolve("missing.png"), "click \"Import path\"");
        assertTrue(until("Could not import", "frame").contains("Could not import missing: File not found"));
        run("type \"PNG file path\" " + png("Avatar Path"), "click \"Import path\"");
        until("Imported Avatar Path", "frame");
        // The library id is looked up by name because the texture path and later checks use the
        // id, not the name.
        String id = LocalSkins.library().snapshot().entries().stream().filter(e -> e.name().equals("Avatar Path")).findFirst().orElseThrow().id();
        String out = until("local_skin/" + id, "frame");
        assertTrue(out.contains("Preview · Classic (4 px arms)"), out);
        // Two Model clicks, each followed by a tick, take the classic preview to Slim, which Equip
        // then saves as the model for the equipped skin.
        out = run("click Model", "tick", "click Model", "tick", "click Equip", "frame");
        assertTrue(out.contains("Equipped Avatar Path") && out.contains("Model: Slim") && out.contains("Equipped · Slim (3 px arms)"), out);
        out = run("join world Skins", "render self");
        assertTrue(out.contains("skin: dalvavel:local_skin/" + id + " SLIM"), out);
        // After Remove is confirmed and the world is rejoined, the self render must no longer
        // mention the id anywhere.
        out = run("leave", "click Skins", "click Remove", "screen", "click Yes", "frame", "join world Skins", "render self");
        assertTrue(out.contains("Remove local skin?") && out.contains("Removed Avatar Path"), out);
        assertFalse(out.contains(id), out);
    }

    @Test void j33PresenceOptInHeartbeatAndAnotherBloodUser() throws Exception {
        HttpServer server = PresenceServer.start(0);
        String origin = "http://127.0.0.1:" + server.getAddress().getPort();
        // Bob's UUID is built like an offline player's name-based UUID, so the Bob spawned later
        // matches the UUID the second client announces.
        UUID bob = UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes(StandardCharsets.UTF_8));
        // A second presence client in its own directory plays Bob; it is closed in finally
        // together with the server.
        PresenceClient other = new PresenceClient(DIR.resolve("bob"));
        try {
            other.configure(origin, true);
            // The hash is SHA-256 of the PNG bytes re-encoded by SkinPixels, in lower-case hex;
            // the same bytes are sent with the appearance, and Bob's render must later use
            // local_skin/ plus this hash.
            byte[] skin = SkinPixels.decode(Files.readAllBytes(png("Bob"))).png();
            String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(skin));
            other.setLocalAppearance(new PresenceClient.Appearance(true, "crimson_crown", "", "bloodmoon", "", "Right", 1, false, false, false, hash, false, "", ""), skin);
            // Ticks Bob's client up to 200 times, 50 ms apart, until its status starts with
            // Connected, so Bob's appearance is on the server before this client opts in.
            for (int i = 0; i < 200 && !other.status().startsWith("Connected"); i++, Thread.sleep(50)) other.tick(bob, "Bob", List.of(bob), id -> {}, true);
            // A plain http endpoint on a non-loopback host must be refused.
            String out = run("click Settings", "click \"Tools & profiles\"", "click Presence", "type 1 http://presence.example", "click \"Save endpoint\"", "frame");
            assertTrue(out.contains("Plain http:// is allowed only for a loopback host"), out);
            // Saving the loopback origin alone leaves presence off; opting in needs a confirmation
            // dialog answered Yes.
            out = run("type 1 " + origin, "click \"Save endpoint\"", "frame", "click \"Opt in\"", "screen", "click Yes", "frame");
            assertTrue(out.contains("Saved. Presence is off") && out.contains("Enable optional Blood presence?") && out.contains("Opted in."), out);
            run("join server blood.example", "spawn player Bob 2 0 0");
            // Bob must show in the tab list with the private-use glyph before his name once his
            // presence is seen.
            assertTrue(until("\ue000 Bob", "hold TAB", "frame").contains("\ue000 Bob"));
            out = until("local_skin/" + hash, "render Bob");
            assertTrue(out.contains("local_skin/" + hash) && out.contains("cosmetics/crimson_crown.png") && out.contains("cosmetics/bloodmoon.png"), out);
            // After opting out, Bob's render must drop both his shared skin hash and his
            // cosmetics.
            out = run("key ESCAPE", "click Settings", "click \"Tools & profiles\"", "click Presence", "click \"Opt out\"", "frame", "render Bob");
            assertTrue(out.contains("Opted out"), out);
            assertFalse(out.contains("cosmetics/") || out.contains(hash), out);
        } finally {
            other.close();
            server.stop(0);
        }
    }

    @Test void j36ProfilesPresetExportImportCycleAndErrors() {
        String out = run("click Settings", "click \"Tools & profiles\"", "click Profiles", "click \"Minimal HUD\"", "frame");
        assertTrue(out.contains("Applied Minimal HUD"), out);
        assertEquals("Minimal HUD", DalvaVel.config().profile);
        // Field 7 holds the profile name: bad/name breaks the name rule, exporting Avatars A twice
        // hits the duplicate check, the screen after Cycle must show [Avatars B], and Nope has no
        // file, so its import is rejected.
        out = run("type 7 bad/name", "click Export", "frame", "type 7 Avatars A", "click Export", "click Export", "frame",
                "type 7 Avatars B", "click Export", "type 7 Avatars A", "click Cycle", "screen", "type 7 Nope", "click Import", "frame");
        assertTrue(out.contains("Profile names use 1-48 letters") && out.contains("A profile named Avatars A already exists"), out);
        assertTrue(out.contains("[Avatars B]") && out.contains("Import rejected: no profile named Nope"), out);
        // Crystal is clicked after the exports, so importing Avatars A must reapply that profile's
        // saved values, checked through count_item and the HUD backgrounds.
        out = run("click Crystal", "type 7 Avatars A", "click Import", "frame");
        assertTrue(out.contains("Imported and applied Avatars A"), out);
        assertEquals("minecraft:totem_of_undying", DalvaVel.config().text("count_item"));
        assertTrue(DalvaVel.config().hud.values().stream().noneMatch(l -> l.background));
    }
}
