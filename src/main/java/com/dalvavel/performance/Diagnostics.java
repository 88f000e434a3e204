/*
 * Samples world and JVM workload figures from the running client and formats them, together with
 * frame statistics and a compatibility Report, into text lines for a performance report.
 * sampleWorkload stores its results in fields that persist between calls, and reportLines reads
 * them back. Chunk and GC figures are deltas against the previous sample, so the first sample
 * after a reset reports zero. The report labels the chunk delta as per second, which matches only
 * if sampleWorkload runs once a second.
 */
package com.dalvavel.performance;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;

public final class Diagnostics {
    /**
     * A value of -1 means no world was sampled; reportLines checks entities >= 0 to choose the
     * workload line.
     */
    private int entities = -1;
    private int players = -1;
    /**
     * The previous chunk count is the baseline for chunkDelta; a negative value means there is no
     * baseline yet.
     */
    private int loadedChunks = -1;
    private int chunkDelta;
    private String particleSummary = "n/a";
    /**
     * The summed GC count at the previous sample; -1 means there is no baseline yet.
     */
    private long lastGcCollections = -1;
    private long gcCollectionsSinceSample;

    public void sampleWorkload(Minecraft mc) {
        // Leaving a world clears the chunk baseline, so entering a new world does not report a
        // large delta against the old one.
        if (mc.level == null) {
            entities = -1;
            players = -1;
            loadedChunks = -1;
            chunkDelta = 0;
            particleSummary = "n/a (no world)";
            return;
        }
        entities = mc.level.getEntityCount();
        players = mc.level.players().size();
        int chunks = mc.level.getChunkSource().getLoadedChunksCount();
        // For example, a previous count of 400 and a current count of 425 give 25; with no
        // baseline the delta is 0.
        chunkDelta = loadedChunks < 0 ? 0 : chunks - loadedChunks;
        loadedChunks = chunks;
        particleSummary = mc.particleEngine.countParticles();
        long collections = 0;
        for (GarbageCollectorMXBean bean : ManagementFactory.getGarbageCollectorMXBeans()) {
            long count = bean.getCollectionCount();
            // getCollectionCount returns -1 when the count is undefined, and skipping non-positive
            // values keeps those from lowering the sum.
            if (count > 0) collections += count;
        }
        // The result is the difference of cumulative totals; for example, totals of 12 and then 15
        // report 3.
        gcCollectionsSinceSample = lastGcCollections < 0 ? 0 : collections - lastGcCollections;
        lastGcCollections = collections;
    }

    public List<String> reportLines(FrameStats.Snapshot frames, Compatibility.Report compatibility) {
        List<String> lines = new ArrayList<>();
        lines.add("== Blood Client performance ==");
        lines.add("Renderer: " + compatibility.summary());
        // With zero samples the averages mean nothing, so a placeholder line is shown instead.
        if (frames.samples() == 0) {
            lines.add("Frames: no samples yet — play for a few seconds first.");
        } else {
            lines.add(String.format(Locale.ROOT, "Frames: %d samples, avg %.0f FPS (%.2f ms), p50 %.2f ms, p95 %.2f ms, p99 %.2f ms, worst %.2f ms", frames.samples(), frames.averageFps(), frames.meanMs(), frames.p50Ms(), frames.p95Ms(), frames.p99Ms(), frames.worstMs()));
            // The %% is needed because this text goes through String.format; the else branch uses
            // plain concatenation and shows progress toward FrameStats.MIN_SAMPLES_FOR_LOW.
            if (frames.onePercentLowFps().isPresent()) lines.add(String.format(Locale.ROOT, "1%% low: %.0f FPS", frames.onePercentLowFps().getAsDouble()));
            else lines.add("1% low: not enough samples yet (" + frames.samples() + "/" + FrameStats.MIN_SAMPLES_FOR_LOW + ")");
            lines.add("Stutters: " + frames.stutters() + " over 25 ms, " + frames.heavyStutters() + " over 50 ms" + (frames.excludedPauses() > 0 ? " (" + frames.excludedPauses() + " pauses over 1 s excluded)" : ""));
        }
        // Only non-negative deltas get an explicit plus sign, because negative values already
        // print their minus, giving "+25/s" or "-10/s".
        if (entities >= 0) lines.add("Workload: " + entities + " entities, " + players + " players, " + loadedChunks + " loaded chunks (" + (chunkDelta >= 0 ? "+" : "") + chunkDelta + "/s net chunk load-unload)");
        else lines.add("Workload: not in a world");
        lines.add("Particles: " + particleSummary + "; creation requests " + ParticleWorkload.attempted() + ", hidden by your Particle Control settings " + ParticleWorkload.hidden());
        Runtime runtime = Runtime.getRuntime();
        // Used heap is the committed total minus free memory; integer division to MiB drops any
        // fraction.
        long usedMiB = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
        long maxMiB = runtime.maxMemory() / (1024 * 1024);
        lines.add("Memory: " + usedMiB + " / " + maxMiB + " MiB heap used, " + gcCollectionsSinceSample + " GC collection(s) since last sample");
        lines.add("Text width cache: " + HudTextCache.size() + " entries, " + HudTextCache.hits() + " hits / " + HudTextCache.misses() + " misses");
        // Warnings are listed before notes, each in the order evaluate added them.
        for (String warning : compatibility.warnings()) lines.add("Warning: " + warning);
        for (String note : compatibility.notes()) lines.add("Note: " + note);
        return lines;
    }
}
