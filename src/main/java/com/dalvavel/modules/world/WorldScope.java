/*
 * Returns a short key that identifies the current singleplayer world or multiplayer server. It
 * builds a source string from the world folder name or server address, hashes it with SHA-256 and
 * caches the result in static fields, hashing again only when the source changes.
 */
package com.dalvavel.modules.world;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.world.level.storage.LevelResource;

public final class WorldScope {
    private static String previous = "";
    private static String hashed = "";

    // Returns a short SHA-256 hex key for the current world or server, cached until the source changes.
    public static String key(Minecraft mc) {
        // With no level loaded there is no world or server to key, so the result is "".
        if (mc.level == null) return "";
        String source;
        // Only the folder name is used, so worlds in different directories with the same folder
        // name share a key.
        if (mc.isLocalServer() && mc.getSingleplayerServer() != null) source = "world:" + mc.getSingleplayerServer().getWorldPath(LevelResource.ROOT).normalize().getFileName();
        else {
            ServerData server = mc.getCurrentServer();
            if (server == null) return "";
            // Trimming and lowercasing make " Host " and "host" produce the same key.
            source = "server:" + server.ip.strip().toLowerCase(Locale.ROOT);
        }
        if (!source.equals(previous)) {
            previous = source;
            // The range 0 to 16 takes the first 16 of the 32 digest bytes, giving 32 hex
            // characters.
            try { hashed = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8)), 0, 16); }
            catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
        }
        return hashed;
    }
}
