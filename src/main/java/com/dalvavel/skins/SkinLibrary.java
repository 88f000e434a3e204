/*
 * Keeps the gallery in an insertion-ordered map guarded by this object's lock, mirrors it to
 * index.json plus one PNG per skin, and exposes an immutable snapshot that readers take without
 * locking. Every mutation bumps the revision, republishes the snapshot and queues an index write
 * on one daemon worker thread, so index writes run in the order the changes were made. Imports and
 * PNG reads also run on that worker and finish through CompletableFutures. status holds the latest
 * user-facing message from whichever thread wrote it last.
 */
package com.dalvavel.skins;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The local skin gallery: an index file plus one normalised PNG per entry, named by its content hash. */
public final class SkinLibrary {
    public record Entry(String id, String name, boolean slim, String model) {}
    public record Snapshot(List<Entry> entries, String equipped, long revision) {}
    /**
     * Persisted form kept in index.json: detected is the arm shape guessed at import, and model is
     * the user's override.
     */
    private record Stored(String id, String name, boolean detected, String model) {
        /**
         * Auto uses the detected flag, Classic gives wide arms and Slim gives slim ones.
         */
        Entry entry() {return new Entry(id, name, model.equals("Auto") ? detected : model.equals("Slim"), model);}
    }
    private record Index(List<Stored> entries, String equipped) {}

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final List<String> MODELS = List.of("Auto", "Classic", "Slim");
    private final Path dir;
    /**
     * Keyed by content hash; insertion order is the order shown in snapshots and saved in the
     * index.
     */
    private final Map<String, Stored> entries = new LinkedHashMap<>();
    /**
     * Worker tasks run one at a time on this thread, so file writes, imports and deletions do not
     * overlap, and the daemon flag keeps the thread from holding the JVM open.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Blood skin library");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The empty string means no gallery skin is equipped and the account skin is used.
     */
    private String equipped = "";
    private long revision;
    /**
     * Replaced as a whole and never mutated, so a reader on another thread sees a matching list,
     * equipped id and revision.
     */
    private volatile Snapshot snapshot = new Snapshot(List.of(), "", 0);
    private volatile String status = "Import a 64×64 or legacy 64×32 PNG skin";

    /**
     * Entries with a malformed id, a missing PNG or a repeated id are dropped, names are sanitised
     * again, and unknown models become Auto. equipped is kept only if it names a surviving entry.
     * A read or parse failure sets a status message instead of failing construction.
     */
    public SkinLibrary(Path dir) {
        this.dir = dir;
        Path index = dir.resolve("index.json");
        if (Files.isRegularFile(index)) {
            try {
                Index read = GSON.fromJson(Files.readString(index), Index.class);
                for (Stored s : read == null || read.entries() == null ? List.<Stored>of() : read.entries())
                    if (s != null && validId(s.id()) && Files.isRegularFile(file(s.id())))
                        entries.putIfAbsent(s.id(), new Stored(s.id(), name(s.name()), s.detected(), MODELS.contains(s.model()) ? s.model() : "Auto"));
                if (read != null && read.equipped() != null && entries.containsKey(read.equipped())) equipped = read.equipped();
            } catch (IOException | RuntimeException e) {
                status = "Skin index unreadable; the gallery starts empty";
            }
        }
        // Publishes the loaded state as revision 0 without writing anything back.
        publish();
    }

    public Snapshot snapshot() {return snapshot;}

    public synchronized Entry find(String id) {
        Stored s = id == null ? null : entries.get(id);
        return s == null ? null : s.entry();
    }

    /**
     * The id is checked on the caller thread and the file is read on the worker. A read error
     * completes the future exceptionally.
     */
    public CompletableFuture<byte[]> png(String id) {
        if (find(id) == null) return CompletableFuture.failedFuture(new IllegalArgumentException("Unknown skin"));
        return CompletableFuture.supplyAsync(() -> {
            try {
                return Files.readAllBytes(file(id));
            } catch (IOException e) {
                throw new IllegalStateException("Could not read the stored skin", e);
            }
        }, worker);
    }

    /**
     * The name is the file name minus a case-insensitive .png suffix, so Red.PNG gives Red. The
     * worker re-encodes the image through SkinPixels and stores the canonical bytes under their
     * SHA-256, so two files with the same pixels become one entry. The future yields the id, or
     * fails carrying the status message.
     */
    public CompletableFuture<String> importFile(Path png) {
        String fileName = png.getFileName() == null ? "" : png.getFileName().toString();
        String name = name(fileName.toLowerCase(Locale.ROOT).endsWith(".png") ? fileName.substring(0, fileName.length() - 4) : fileName);
        return CompletableFuture.supplyAsync(() -> {
            try {
                if (!Files.isRegularFile(png)) throw new IllegalArgumentException("File not found");
                // Checking the size before reading keeps large files out of memory; decode repeats
                // the check on the bytes.
                if (Files.size(png) > SkinPixels.MAX_BYTES) throw new IllegalArgumentException("PNG is larger than 1 MB; a skin is much smaller");
                SkinPixels skin = SkinPixels.decode(Files.readAllBytes(png));
                byte[] bytes = skin.png();
                String id = sha256(bytes);
                Files.createDirectories(dir);
                // The PNG is written before the entry is added, so every indexed id has its file.
                // An existing file with this hash already has this content.
                if (!Files.isRegularFile(file(id))) write(file(id), bytes);
                Stored existing;
                // Only the map update and change notification take the lock; decoding and writing
                // stay outside it so synchronized callers are not held up.
                synchronized (this) {
                    existing = entries.putIfAbsent(id, new Stored(id, name, skin.slim(), "Auto"));
                    if (existing == null) changed();
                }
                status = existing == null ? "Imported " + name + (skin.slim() ? " · slim arms" : " · classic arms") : "Already in your gallery as " + existing.name();
                return id;
            } catch (IOException | RuntimeException e) {
                status = "Could not import " + name + ": " + (e instanceof IOException ? "the file could not be read" : Objects.requireNonNullElse(e.getMessage(), "unexpected error"));
                throw new IllegalStateException(status, e);
            }
        }, worker);
    }

    /**
     * A null or empty id unequips. An unknown id, or the one already equipped, is ignored without
     * a revision bump.
     */
    public synchronized void equip(String id) {
        String target = id == null ? "" : id;
        if (target.equals(equipped) || !target.isEmpty() && !entries.containsKey(target)) return;
        equipped = target;
        status = target.isEmpty() ? "Using your account skin" : "Equipped " + entries.get(target).name();
        changed();
    }

    /**
     * The PNG is deleted later on the worker, and only if no import has added the same id back in
     * the meantime. The check and the delete share the lock for that reason.
     */
    public synchronized void remove(String id) {
        Stored removed = id == null ? null : entries.remove(id);
        if (removed == null) return;
        if (equipped.equals(id)) equipped = "";
        status = "Removed " + removed.name();
        changed();
        worker.execute(() -> {
            try {
                synchronized (this) {
                    if (!entries.containsKey(id)) Files.deleteIfExists(file(id));
                }
            } catch (IOException e) {
                status = "Could not delete the stored copy of " + removed.name();
            }
        });
    }

    /**
     * Cycles the model Auto, Classic, Slim, then back to Auto. A stored model not in MODELS has
     * index -1 and so becomes Auto.
     */
    public synchronized void model(String id) {
        Stored s = id == null ? null : entries.get(id);
        if (s == null) return;
        String next = MODELS.get((MODELS.indexOf(s.model()) + 1) % MODELS.size());
        entries.put(id, new Stored(s.id(), s.name(), s.detected(), next));
        status = s.name() + " · model " + next + (next.equals("Auto") ? (s.detected() ? " (slim detected)" : " (classic detected)") : "");
        changed();
    }

    public String status() {return status;}

    public void status(String message) {status = message;}

    /**
     * Gives queued work up to five seconds, then returns whether or not it has finished.
     */
    public void close() {
        worker.shutdown();
        try {
            worker.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Callers hold the lock, so the revision, snapshot and index copy describe one state. The
     * index is copied before queuing, so the write saves this state and not a later one.
     */
    private void changed() {
        revision++;
        publish();
        Index index = new Index(List.copyOf(entries.values()), equipped);
        worker.execute(() -> {
            try {
                Files.createDirectories(dir);
                write(dir.resolve("index.json"), GSON.toJson(index).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                status = "Could not save the skin gallery: " + e.getMessage();
            }
        });
    }

    private void publish() {
        List<Entry> list = new ArrayList<>();
        for (Stored s : entries.values()) list.add(s.entry());
        snapshot = new Snapshot(List.copyOf(list), equipped, revision);
    }

    private Path file(String id) {return dir.resolve(id + ".png");}

    /**
     * Writes a sibling .tmp file and renames it atomically over the target, so readers never see a
     * half-written file.
     */
    private static void write(Path target, byte[] bytes) throws IOException {
        Path temp = target.resolveSibling(target.getFileName() + ".tmp");
        Files.write(temp, bytes);
        Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /**
     * Only 64 lowercase hex characters pass, which is the form sha256 produces; this also keeps
     * file(id) inside dir.
     */
    private static boolean validId(String id) {return id != null && id.matches("[0-9a-f]{64}");}

    /**
     * Strips control characters and surrounding whitespace, cuts the result to 48 characters, and
     * uses Skin when nothing is left.
     */
    private static String name(String raw) {
        String clean = raw == null ? "" : raw.replaceAll("\\p{Cntrl}", "").strip();
        if (clean.length() > 48) clean = clean.substring(0, 48);
        return clean.isEmpty() ? "Skin" : clean;
    }

    /**
     * Returns a lowercase hex digest. Every Java platform must provide SHA-256, so the catch is
     * not expected to run.
     */
    public static String sha256(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
