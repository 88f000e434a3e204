// Stand-in for Fabric Loader's net.fabricmc.loader.impl.FabricLoaderImpl: reads fabric.mod.json and starts the client entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private final List<ModContainer> mods = new ArrayList<>();
    private Path gameDir = Path.of("run");

    private FabricLoaderImpl() {}

    public synchronized void boot(Path gameDir) {
        this.gameDir = gameDir;
        List<String> entrypoints = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStream in = url.openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    mods.add(mod(string(json, "id"), string(json, "name"), string(json, "description"), string(json, "version")));
                    JsonObject points = json.getAsJsonObject("entrypoints");
                    // Only an entry's value string is kept, so any adapter is ignored; Fabric
                    // Loader uses the named language adapter.
                    if (points != null && points.has("client")) for (JsonElement e : points.getAsJsonArray("client"))
                        entrypoints.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // These four entries carry fixed metadata here, and only the Java one reads the running
        // JVM. Fabric Loader detects the real ones.
        mods.add(mod("minecraft", "Minecraft", "The base game.", "26.3"));
        mods.add(mod("fabricloader", "Fabric Loader", "The mod loading component of Fabric.", "0.18.1"));
        mods.add(mod("fabric-api", "Fabric API", "Core API module providing key hooks and intercompatibility features.", "0.140.0+26.3"));
        mods.add(mod("java", "OpenJDK " + Runtime.version().feature(), "The Java runtime.", String.valueOf(Runtime.version().feature())));
        // Each name must be a ClientModInitializer class with a no-argument constructor; Fabric
        // Loader also accepts method and field references.
        for (String name : entrypoints) {
            try {
                ((ClientModInitializer) Class.forName(name, true, FabricLoaderImpl.class.getClassLoader()).getDeclaredConstructor().newInstance()).onInitializeClient();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot start entrypoint " + name, e);
            }
        }
    }

    private static String string(JsonObject json, String key) {return json.has(key) ? json.get(key).getAsString() : "";}

    private static ModContainer mod(String id, String name, String description, String version) {
        Version v = () -> version;
        ModMetadata meta = new ModMetadata() {
            @Override public String getId() {return id;}
            @Override public String getName() {return name.isEmpty() ? id : name;}
            @Override public String getDescription() {return description;}
            @Override public Version getVersion() {return v;}
        };
        return () -> meta;
    }

    @Override
    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override public synchronized boolean isModLoaded(String id) {return mods.stream().anyMatch(m -> m.getMetadata().getId().equals(id));}
    @Override public synchronized Collection<ModContainer> getAllMods() {return List.copyOf(mods);}
}
