// Stand-in for Fabric Loader's Knot mixin bootstrap, as a Java agent (Premain-Class of the agent jar).
package net.fabricmc.loader.impl.agent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final String[] SKIP = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.objectweb.asm.", "org.spongepowered.",
            "com.llamalad7.mixinextras.", "org.junit.", "junit.", "org.opentest4j.", "org.apiguardian.", "org.apache.maven.",
            "net.fabricmc.loader.impl.agent."};
    private static final byte[] BROKEN = {(byte) 0xCA, (byte) 0xFE, (byte) 0xBA, (byte) 0xBE, 0, 0, 0, 65};

    private MixinAgent() {}

    public static void premain(String args, Instrumentation instrumentation) {
        MixinBootstrap.init();
        for (String config : configs()) Mixins.addConfiguration(config);
        IMixinTransformer transformer = AgentMixinService.transformer();
        MixinExtrasBootstrap.init();
        AgentMixinService.gotoPhase(MixinEnvironment.Phase.INIT);
        AgentMixinService.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || internalName == null || redefined != null) return null;
                String name = internalName.replace('/', '.');
                for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
                try {
                    byte[] out = transformer.transformClassBytes(name, name, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    System.err.println("[MixinAgent] " + name + " not loaded: its mixins failed to apply");
                    t.printStackTrace();
                    return BROKEN;
                }
            }
        });
    }

    static List<String> configs() {
        List<String> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (InputStream in = url.openStream()) {
                    JsonElement mixins = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("mixins");
                    if (mixins == null) continue;
                    for (JsonElement e : mixins.getAsJsonArray())
                        out.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read fabric.mod.json", e);
        }
        return out;
    }
}
