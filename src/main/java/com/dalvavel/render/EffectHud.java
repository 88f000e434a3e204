/*
 * Turns the player's active effects into display rows each tick, capped by the effects_rows
 * setting, then lays them out and draws them as a HUD panel. With sample set, width, height and
 * draw use three fixed preview rows instead of the live ones. The live panel's width is cached
 * until the row list, font or resource generation changes.
 */
package com.dalvavel.render;

import com.dalvavel.DalvaVel;
import com.dalvavel.performance.PerformanceManager;
import com.dalvavel.state.EffectFormat;
import com.dalvavel.state.PotionLayout;
import com.dalvavel.ui.UiTypeface;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class EffectHud {
    /**
     * One display row: the effect for its icon, its name with level, and the formatted remaining
     * time.
     */
    private record Row(Holder<MobEffect> effect, String name, String time) {}

    private static List<Row> live = List.of();
    private static List<Row> previewRows = List.of();

    // Cached width of the live rows, keyed by list instance, font and resource generation.
    private static List<Row> widthRows;
    private static Font widthFont;
    /**
     * -1 so the first live request never matches the generation counter, which starts at 0 and
     * only increases.
     */
    private static long widthGeneration = -1L;
    private static int widthValue;

    public static void clear() {
        live = List.of();
    }

    public static void tick(Minecraft mc) {
        if (mc.player == null || !DalvaVel.enabled("effects")) {
            clear();
            return;
        }
        List<Row> rows = new ArrayList<>();
        int max = (int) DalvaVel.config().number("effects_rows");
        for (MobEffectInstance e : mc.player.getActiveEffects()) {
            // Stops once effects_rows rows are taken; a setting of 0 or less yields an empty list.
            if (rows.size() >= max) break;
            // The amplifier is zero-based, so amplifier 1 reaches EffectFormat.level as 2.
            rows.add(new Row(e.getEffect(), e.getEffect().value().getDisplayName().getString()
                    + " " + EffectFormat.level(e.getAmplifier() + 1),
                    EffectFormat.time(e.getDuration(), e.isInfiniteDuration())));
        }
        // The width cache compares this list by reference, so a rebuilt list forces a recount.
        live = List.copyOf(rows);
    }

    private static List<Row> rows(boolean sample) {
        if (!sample) return live;
        // Preview rows are built on first use and then trimmed to the current effects_rows value;
        // a setting of 2 shows only Speed and Strength.
        if (previewRows.isEmpty()) previewRows = List.of(
                new Row(MobEffects.SPEED, MobEffects.SPEED.value().getDisplayName().getString() + " II", "1:24"),
                new Row(MobEffects.STRENGTH, MobEffects.STRENGTH.value().getDisplayName().getString() + " I", "0:42"),
                new Row(MobEffects.FIRE_RESISTANCE, MobEffects.FIRE_RESISTANCE.value().getDisplayName().getString() + " I", "1:50"));
        return previewRows.subList(0, Math.min(previewRows.size(), (int) DalvaVel.config().number("effects_rows")));
    }

    public static int width(boolean sample) {
        List<Row> rows = rows(sample);
        Font font = Minecraft.getInstance().font;
        long generation = PerformanceManager.resourceGeneration();
        // Sample widths are never cached, because the preview list is trimmed anew from config on
        // each call.
        if (rows == widthRows && font == widthFont && generation == widthGeneration && !sample) return widthValue;
        int maxName = 0, maxTime = 0;
        for (Row row : rows) {
            maxName = Math.max(maxName, UiTypeface.width(font, row.name()));
            maxTime = Math.max(maxTime, UiTypeface.width(font, row.time()));
        }
        if (!sample) {
            widthRows = rows; widthFont = font; widthGeneration = generation;
            widthValue = PotionLayout.width(maxName, maxTime);
            return widthValue;
        }
        return PotionLayout.width(maxName, maxTime);
    }

    public static int height(boolean sample) {
        return PotionLayout.height(rows(sample).size());
    }

    public static void draw(GuiGraphicsExtractor graphics, boolean sample, int textColor) {
        Font font = Minecraft.getInstance().font;
        // Rows stack 24 px apart from y=4, so three rows sit at 4, 28 and 52. The 18 px icon is at
        // x=6, the name starts at x=30, and the time ends 6 px before the panel width.
        int width = width(sample), y = 4;
        for (Row row : rows(sample)) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Hud.getMobEffectSprite(row.effect()), 6, y, 18, 18);
            UiTypeface.label(graphics, font, row.name(), 30, y + 5, textColor);
            UiTypeface.label(graphics, font, row.time(), width - 6 - UiTypeface.width(font, row.time()), y + 5, textColor);
            y += 24;
        }
    }

    private EffectHud() {}
}
