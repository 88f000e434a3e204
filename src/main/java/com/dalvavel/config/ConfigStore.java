/*
 * Stores ClientConfig as pretty-printed JSON: the live config in config.json under the given
 * folder, named profiles in its profiles subfolder, and built-in presets assembled in code. When
 * config.json is missing or unreadable, load warns through the callback and uses defaults, and
 * both load and importProfile run validate on what they return. Saves are debounced: saveSoon
 * serialises at once, but a single daemon thread writes the latest pending text half a second
 * later, and close stops that thread and writes whatever is still pending. Each file write goes
 * through a temporary sibling and a move.
 */
package com.dalvavel.config;

import com.dalvavel.modules.Module;
import com.dalvavel.modules.Registry;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.stream.Stream;

public final class ConfigStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A letter or digit, then optionally up to 46 letters, digits, spaces, underscores or hyphens
     * and a final one of those that is not a space: 1 to 48 characters with no dot or path
     * separator.
     */
    private static final String SAFE = "[A-Za-z0-9](?:[A-Za-z0-9 _-]{0,46}[A-Za-z0-9_-])?";
    /**
     * Space-separated module ids that each preset switches on; Custom's empty list switches
     * nothing.
     */
    private static final Map<String, String> PRESETS = Map.of(
            "Crystal PvP", "fps cps keystrokes totems counter cooldown effects armor opponent_armor shield_status crosshair low_shield drop_prevention repot_reminder",
            "UHC", "coordinates armor effects health_food compass day_counter player_count waypoints saturation repot_reminder",
            "SMP", "coordinates biome clock day_counter waypoints ping player_count tooltips container_tooltips compact_chat",
            "Minimal HUD", "fps coordinates",
            "Information HUD", "fps ping coordinates speed biome light day_counter clock memory chunk_position target_info block_indicator",
            "Custom", "");
    /**
     * Modules given 32 pixels of height instead of 20 when preset stacks them.
     */
    private static final List<String> TALL = List.of("shield_status", "held_item", "inventory_summary", "chunk_position", "mount_info", "block_indicator", "target_info", "waypoints", "health_food", "death_info");
    private final Path dir, file;
    private final Consumer<String> warn;
    /**
     * Latest serialised config not yet on disk; non-null means a flush is already scheduled.
     */
    private final AtomicReference<String> pending = new AtomicReference<>();
    private final ScheduledExecutorService writer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "DalvaVel config writer");
        t.setDaemon(true);
        return t;
    });

    public ConfigStore(Path dir, Consumer<String> warn) { this.dir = dir; this.file = dir.resolve("config.json"); this.warn = warn; }

    public ClientConfig load() {
        ClientConfig config = new ClientConfig();
        try {
            config = read(file);
        } catch (NoSuchFileException e) {
            warn.accept("No Blood config at " + file + "; using defaults.");
        } catch (IOException | JsonParseException e) {
            warn.accept("Blood config " + file + " is unreadable (" + e.getMessage() + "); using defaults.");
        }
        config.validate();
        return config;
    }

    public void saveSoon(ClientConfig config) {
        // Serialises on the caller's thread, so later edits don't change this snapshot; pending
        // text is simply replaced, so saves at 0, 100 and 300 ms produce one write of the third
        // snapshot.
        if (pending.getAndSet(GSON.toJson(config)) != null) return;
        // After close the executor accepts no tasks, so the write happens synchronously here.
        if (writer.isShutdown()) flush();
        else writer.schedule(this::flush, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Shutting down first stops new scheduling; a delayed flush still queued, if it runs, finds
     * nothing pending.
     */
    public void close() { writer.shutdown(); flush(); }

    /**
     * Synchronized so the writer thread and a caller of close or saveSoon never write the temp
     * file at the same time.
     */
    private synchronized void flush() {
        String json = pending.getAndSet(null);
        if (json == null) return;
        try {
            write(file, json);
        } catch (IOException e) {
            warn.accept("Could not save the Blood config to " + file + ": " + e.getMessage());
        }
    }

    public static ClientConfig preset(String name) {
        String ids = PRESETS.get(name);
        if (ids == null) throw new IllegalArgumentException("Unknown preset " + name);
        ClientConfig config = new ClientConfig();
        List<String> on = Arrays.asList(ids.split(" "));
        // Pixel cursors for the left and right stacks, both starting 2 pixels down.
        int[] top = {2, 2};
        // Outside Custom, every HUD module is switched on or off by whether the list names it;
        // listed non-HUD modules are switched on as well.
        for (Module m : Registry.MODULES) if (m.hud() && !name.equals("Custom") || on.contains(m.id())) config.set(m.id(), on.contains(m.id()));
        for (String id : on) {
            ClientConfig.Layout l = config.hud.get(id);
            // keystrokes and effects keep their fixed places, and ids without a HUD layout are not
            // placed.
            if (l == null || id.equals("keystrokes") || id.equals("effects")) continue;
            // An entry goes left while its bottom stays within 132 pixels, else right; y maps the
            // cursor over 236 minus the height, so the first 20-pixel entry gets y = 0 and the
            // next 22 / 216 ≈ 0.102, capped at 1.
            int h = TALL.contains(id) ? 32 : 20, side = top[0] + h <= 132 ? 0 : 1;
            l.x = side;
            l.y = Math.min(1, (top[side] - 2) / (236.0 - h));
            top[side] += h + 2;
        }
        if (name.equals("Minimal HUD")) config.hud.values().forEach(l -> { l.background = false; l.opacity = .8; });
        if (name.equals("Crystal PvP")) config.set("count_item", "minecraft:end_crystal");
        config.profile = name;
        return config;
    }

    public void exportProfile(String name, ClientConfig config, boolean overwrite) throws IOException {
        Path target = profile(name);
        // Refuses to replace an existing profile unless overwrite is set.
        if (!overwrite && Files.exists(target)) throw new IOException("A profile named " + name + " already exists; choose another name.");
        write(target, GSON.toJson(config));
    }

    public ClientConfig importProfile(String name) throws IOException {
        Path source = profile(name);
        if (!Files.isRegularFile(source)) throw new IOException("no profile named " + name + " in config/dalvavel/profiles.");
        // 1 << 20 is 1,048,576 bytes; larger files are rejected before parsing.
        if (Files.size(source) > 1 << 20) throw new IOException(name + ".json is larger than 1 MiB.");
        try {
            ClientConfig config = read(source);
            config.validate();
            return config;
        } catch (JsonParseException e) {
            throw new IOException(name + ".json is not a valid profile.");
        }
    }

    public List<String> profiles() throws IOException {
        Path folder = dir.resolve("profiles");
        if (!Files.isDirectory(folder)) return List.of();
        try (Stream<Path> files = Files.list(folder)) {
            // Names come from .json files with the extension cut off, so leftover .json.tmp files
            // are skipped; only names matching SAFE are listed, sorted.
            return files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".json"))
                    .map(n -> n.substring(0, n.length() - 5)).filter(n -> n.matches(SAFE)).sorted().toList();
        }
    }

    private Path profile(String name) throws IOException {
        // The name is checked against SAFE before it becomes part of a path.
        if (name == null || !name.matches(SAFE)) throw new IOException("Profile names use 1-48 letters, digits, spaces, - or _, and start and end with a letter or digit.");
        return dir.resolve("profiles").resolve(name + ".json");
    }

    private static ClientConfig read(Path path) throws IOException {
        try (var reader = Files.newBufferedReader(path)) {
            ClientConfig config = GSON.fromJson(reader, ClientConfig.class);
            // Gson yields null for an empty file; load reports this case as unreadable.
            if (config == null) throw new IOException(path.getFileName() + " is empty.");
            return config;
        }
    }

    private static void write(Path path, String json) throws IOException {
        Files.createDirectories(path.getParent());
        Path temp = path.resolveSibling(path.getFileName() + ".tmp");
        // Writing a .tmp sibling and moving it over the target means the target holds either the
        // old or the new full text.
        Files.writeString(temp, json);
        Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }
}
