/*
 * Builds an immutable Report from a map of installed mod ids to version strings, describing the
 * active rendering engine, Sodium's status and any messages for the user. evaluate picks engines
 * in the fixed ENGINE_IDS order and compares Sodium against a minimum version supplied by the
 * caller. It then adds messages for No Fog, Iris and culling mods. Report.summary turns the result
 * into a one-line renderer label; the class keeps no state.
 */
package com.dalvavel.performance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Compatibility {
    public enum SodiumStatus { NOT_INSTALLED, OUTDATED, OK }

    /**
     * Order matters: the first id found becomes the primary engine, so VulkanMod outranks Canvas,
     * OptiFabric and Sodium.
     */
    private static final List<String> ENGINE_IDS = List.of("vulkanmod", "canvas", "optifabric", "sodium");

    /**
     * Keyed by the same ids as ENGINE_IDS; an id missing here would give a null display name.
     */
    private static final Map<String, String> ENGINE_NAMES = Map.of("vulkanmod", "VulkanMod", "canvas", "Canvas", "optifabric", "OptiFine (via OptiFabric)", "sodium", "Sodium");

    public record Report(SodiumStatus sodiumStatus, String sodiumVersion, String primaryEngine, List<String> warnings, List<String> notes) {
        public String summary() {
            // Avoids saying Sodium twice when it is the primary engine: primary "Canvas" with
            // version "0.5.8" gives "Canvas, Sodium 0.5.8", while primary "Sodium" gives "Sodium
            // 0.5.8".
            String sodium = (primaryEngine.equals("Sodium") ? "" : primaryEngine + ", ") + "Sodium " + sodiumVersion;
            return switch (sodiumStatus) {
                // sodiumVersion is null in this case, so only the engine name, possibly "Vanilla",
                // is shown.
                case NOT_INSTALLED -> primaryEngine;
                case OUTDATED -> sodium + " (outdated)";
                case OK -> sodium + " (recommended)";
            };
        }
    }

    private Compatibility() {}

    public static Report evaluate(Map<String, String> mods, String minimumSodium, boolean noFogEnabled) {
        List<String> warnings = new ArrayList<>();
        List<String> notes = new ArrayList<>();
        List<String> engines = new ArrayList<>();
        // Only the presence of an id counts here; only Sodium's version value is read later.
        for (String id : ENGINE_IDS) if (mods.containsKey(id)) engines.add(id);
        String primaryEngine;
        if (engines.isEmpty()) primaryEngine = "Vanilla";
        else {
            primaryEngine = ENGINE_NAMES.get(engines.getFirst());
            // For example, a map holding both canvas and sodium gives primary "Canvas" plus one
            // warning naming "Canvas, Sodium".
            if (engines.size() > 1) {
                List<String> names = new ArrayList<>();
                for (String id : engines) names.add(ENGINE_NAMES.get(id));
                warnings.add("Multiple rendering engines detected (" + String.join(", ", names) + "). Running more than one usually causes conflicts; consider keeping only one.");
            }
        }
        String sodiumVersion = mods.get("sodium");
        SodiumStatus sodium;
        if (sodiumVersion == null) {
            sodium = SodiumStatus.NOT_INSTALLED;
            // The suggestion appears only when no other engine was found, so users of VulkanMod,
            // Canvas or OptiFabric are not told to add Sodium.
            if (engines.isEmpty()) notes.add("Sodium is not installed. It is the recommended rendering engine for higher, steadier FPS; Blood Client runs fine without it.");
        } else if (!Versions.atLeast(sodiumVersion, minimumSodium)) {
            sodium = SodiumStatus.OUTDATED;
            warnings.add("Sodium " + sodiumVersion + " is older than the verified minimum " + minimumSodium + " for this Minecraft version. Consider updating Sodium.");
        } else sodium = SodiumStatus.OK;
        // Fires for both OUTDATED and OK, since either means Sodium is present.
        if (noFogEnabled && sodium != SodiumStatus.NOT_INSTALLED) warnings.add("No Fog is enabled while Sodium is installed: Sodium-rendered terrain fog may remain visible. This is expected; the module has not been changed.");
        if (mods.containsKey("iris")) notes.add("Iris (shaders) detected. Shader packs can dominate frame time; Blood's HUD optimizations still apply but cannot offset shader cost.");
        if (mods.containsKey("entityculling") || mods.containsKey("moreculling")) notes.add("A third-party culling mod is present. Blood adds no culling of its own, so there is no overlap to resolve.");
        // The copies keep the report's lists from changing through the local builders.
        return new Report(sodium, sodiumVersion, primaryEngine, List.copyOf(warnings), List.copyOf(notes));
    }
}
