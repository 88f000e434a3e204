/*
 * Measures client frame timing and periodic workload, and reports both through the /bloodperf
 * client command. initialize runs once: it builds a compatibility report from the loaded mod list
 * and hooks connection, client-stop and command-registration events. frame and tick do nothing
 * until then; after that they feed the shared FrameStats and Diagnostics. Config changes and
 * resource reloads bump a generation counter, while world changes and connections clear the HUD
 * text cache. When the client stops, a session summary is logged.
 */
package com.dalvavel.performance;

import com.dalvavel.DalvaVel;
import com.mojang.brigadier.CommandDispatcher;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Lifecycle owner for Blood Performance: telemetry, diagnostics, reset rules, and commands. */
public final class PerformanceManager {
    private static final String MINIMUM_SODIUM = "0.9.2";

    private static final FrameStats FRAME_STATS = new FrameStats(7_200);
    private static final Diagnostics DIAGNOSTICS = new Diagnostics();

    private static boolean initialized;
    private static Compatibility.Report compatibility;
    /**
     * Incremented on every config change and resource reload. EffectHud compares it with its
     * stored value to know when a cached width is stale.
     */
    private static long generation;
    /**
     * Zero means there is no previous frame, so the next frame only sets a baseline instead of
     * recording an interval.
     */
    private static long lastFrameNanos;
    private static int tickCounter;
    /**
     * Used only for reference comparison in tick, so any new or removed level object clears the
     * caches.
     */
    private static Object lastLevel;

    private PerformanceManager() {
    }

    public static void initialize() {
        // Repeated calls return early, so the event handlers are registered a single time.
        if (initialized) return;
        initialized = true;
        compatibility = evaluateCompatibility();

        DalvaVel.LOG.info("[BloodPerf] Performance engine ready. Renderer: {}. Diagnostics: /bloodperf",
                compatibility.summary());
        for (String warning : compatibility.warnings()) DalvaVel.LOG.warn("[BloodPerf] {}", warning);
        for (String note : compatibility.notes()) DalvaVel.LOG.info("[BloodPerf] {}", note);

        // Joining resets frame and particle statistics so each connection is measured from
        // scratch. Disconnect leaves them intact but forgets the level, so the next tick sees a
        // change.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            FRAME_STATS.reset();
            ParticleWorkload.reset();
            lastFrameNanos = 0L;
            clearCaches();
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            lastFrameNanos = 0L;
            lastLevel = null;
            clearCaches();
        });
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> shutdown());
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, buildContext) ->
                registerCommand(dispatcher));
    }

    /** Called once per rendered frame. */
    public static void frame() {
        if (!initialized) return;
        long now = System.nanoTime();
        // Records the gap between consecutive calls, e.g. calls at 1,000,000 and 17,666,667 ns
        // record 16,666,667 ns.
        if (lastFrameNanos != 0L) FRAME_STATS.record(now - lastFrameNanos);
        lastFrameNanos = now;
    }

    public static void tick(Minecraft client) {
        if (!initialized) return;
        if (client.level != lastLevel) {
            lastLevel = client.level;
            clearCaches();
        }
        // The pre-increment makes the 20th, 40th, and later ticks sample the workload, and the
        // counter returns to 0 after each sample.
        if (++tickCounter >= 20) {
            tickCounter = 0;
            DIAGNOSTICS.sampleWorkload(client);
        }
    }

    public static void onConfigChanged() {
        if (!initialized) return;
        generation++;
        // Only the HUD label cache is dropped here.
        HudTextCache.clear();
    }

    public static void onResourceReload() {
        if (!initialized) return;
        generation++;
        clearCaches();
    }

    public static long resourceGeneration() {
        return generation;
    }

    public static Compatibility.Report compatibility() {
        return compatibility;
    }

    private static void shutdown() {
        FrameStats.Snapshot snapshot = FRAME_STATS.snapshot();
        // Skips the summary when no interval was recorded, for example if the client stops before
        // its second frame.
        if (snapshot.samples() > 0) {
            DalvaVel.LOG.info("[BloodPerf] Session frames: {} samples, avg {} FPS, p95 {} ms, p99 {} ms, {} stutters >25 ms.",
                    snapshot.samples(),
                    String.format("%.0f", snapshot.averageFps()),
                    String.format("%.2f", snapshot.p95Ms()),
                    String.format("%.2f", snapshot.p99Ms()),
                    snapshot.stutters());
        }
        clearCaches();
    }

    private static void clearCaches() {
        HudTextCache.clear();
    }

    private static Compatibility.Report evaluateCompatibility() {
        Map<String, String> mods = new HashMap<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            // Maps each mod id to its display version; a repeated id keeps the last version seen.
            mods.put(mod.getMetadata().getId(), mod.getMetadata().getVersion().getFriendlyString());
        }
        return Compatibility.evaluate(mods, MINIMUM_SODIUM, DalvaVel.enabled("no_fog"));
    }

    private static void registerCommand(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommands.literal("bloodperf")
                .executes(context -> {
                    // Builds the report on demand if it was never stored.
                    if (compatibility == null) compatibility = evaluateCompatibility();
                    for (String line : DIAGNOSTICS.reportLines(FRAME_STATS.snapshot(), compatibility)) {
                        context.getSource().sendFeedback(Component.literal(line));
                    }
                    return 1;
                })
                .then(ClientCommands.literal("reset").executes(context -> {
                    FRAME_STATS.reset();
                    ParticleWorkload.reset();
                    // Clearing the timestamp makes the next frame a new baseline, so the interval
                    // spanning the reset is not counted.
                    lastFrameNanos = 0L;
                    context.getSource().sendFeedback(Component.literal("[BloodPerf] Frame statistics reset."));
                    return 1;
                })));
    }
}
