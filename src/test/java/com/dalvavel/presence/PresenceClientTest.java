/*
 * Exercises PresenceClient against a local PresenceServer: endpoint validation and persistence,
 * then two clients that publish appearances, fetch a skin by its hash, and lose sight of each
 * other after one opts out. Each client keeps its state in its own directory under the JUnit temp
 * dir, which is why a new client on the same directory can read saved preferences back. until
 * repeatedly calls a tick action and checks a condition, pausing 50 ms between rounds. Three
 * random UUIDs identify the players.
 */
package com.dalvavel.presence;

import static org.junit.jupiter.api.Assertions.*;

import blood.presence.PresenceServer;
import com.dalvavel.skins.SkinPixels;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PresenceClientTest {
    @TempDir Path dir;
    private static final UUID ALICE = UUID.randomUUID(), BOB = UUID.randomUUID(), CAROL = UUID.randomUUID();

    private static void until(Runnable tick, BooleanSupplier done) throws InterruptedException {
        // 10_000_000_000 ns is 10 seconds, and the deadline is checked before every tick, so a
        // condition that never becomes true fails the test instead of hanging it.
        for (long end = System.nanoTime() + 10_000_000_000L; !done.getAsBoolean(); Thread.sleep(50)) {
            assertTrue(System.nanoTime() < end, "timed out");
            tick.run();
        }
    }

    @Test
    void refusesPlainHttpToRemoteHosts() throws Exception {
        PresenceClient client = new PresenceClient(dir);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> client.configure("http://presence.example", true));
        assertTrue(e.getMessage().contains("https://"), e.getMessage());
        // A query string and an over-long host are refused as well, and no refused call changes
        // the empty, disabled default preferences.
        assertThrows(IllegalArgumentException.class, () -> client.configure("https://presence.example/v1?x", true));
        assertThrows(IllegalArgumentException.class, () -> client.configure("https://" + "a".repeat(200) + ".example", false));
        assertEquals(new PresenceClient.Preferences("", false), client.preferences());
        // The endpoint is lower-cased and loses its trailing slash, and a fresh client on the same
        // directory reads it back, so it is stored on disk.
        client.configure("https://Presence.Example/", false);
        assertEquals("https://presence.example", new PresenceClient(dir).preferences().endpoint());
        client.close();
    }

    @Test
    void twoClientsSeeEachOtherUntilOptOut() throws Exception {
        // Port 0 lets the server bind to any free port, which is read back for the origin.
        HttpServer server = PresenceServer.start(0);
        String origin = "http://127.0.0.1:" + server.getAddress().getPort();
        PresenceClient alice = new PresenceClient(dir.resolve("a")), bob = new PresenceClient(dir.resolve("b"));
        try {
            alice.configure(origin, true);
            bob.configure(origin, true);
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(8, 8, 0xFFAA0000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            // The one-pixel PNG is passed through SkinPixels.decode, and the SHA-256 hex of the
            // resulting bytes is the hash the appearance advertises.
            byte[] skin = SkinPixels.decode(out.toByteArray()).png();
            String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(skin));
            PresenceClient.Appearance look = new PresenceClient.Appearance(true, "crimson_crown", "", "bloodmoon", "crow", "Right", 1.5,
                    true, false, true, hash, true, "", "");
            alice.setLocalAppearance(look, skin);
            // The second client advertises a path-like skin id and supplies no skin bytes.
            bob.setLocalAppearance(look.withSkin("../../evil", true), null);

            // The callback receives a server id and here returns normally, yet the status still
            // reports "not checked".
            until(() -> alice.tick(ALICE, "Alice", List.of(ALICE), serverId -> {}, true), () -> alice.status().startsWith("Connected"));
            assertTrue(alice.status().contains("not checked"), alice.status());
            // Here the callback throws; the second client still learns the first client's
            // appearance once that player is listed, but reports itself unverified.
            until(() -> bob.tick(BOB, "Bob", List.of(ALICE, BOB), serverId -> {throw new Exception("offline account");}, true), () -> bob.known(ALICE));
            assertTrue(bob.status().contains("unverified"), bob.status());
            assertEquals(look, bob.appearance(ALICE));
            // Fetching the skin is asynchronous, so the loop polls until the future completes with
            // bytes; those bytes must equal the uploaded ones.
            until(() -> {}, () -> bob.skin(hash).handle((png, error) -> png != null).join());
            assertArrayEquals(skin, bob.skin(hash).get());
            assertFalse(bob.known(CAROL));

            until(() -> alice.tick(ALICE, "Alice", List.of(ALICE, BOB), serverId -> {}, true), () -> alice.known(BOB));
            // The path-like skin id from the second client arrives as an empty skin with its flag
            // unset.
            assertEquals(look.withSkin("", false), alice.appearance(BOB));

            // Opting out clears known players and sets the status at once, while the other client
            // drops the first client only on later ticks.
            alice.configure(origin, false);
            assertFalse(alice.known(BOB));
            assertEquals("Presence off", alice.status());
            until(() -> bob.tick(BOB, "Bob", List.of(ALICE, BOB, CAROL), serverId -> {throw new Exception("offline account");}, true), () -> !bob.known(ALICE));
            assertNull(bob.appearance(ALICE));
        } finally {
            alice.close();
            bob.close();
            server.stop(0);
        }
    }
}
