/*
 * Draws and drives a horizontal slider for one numeric option, keeping the slider's 0–1 position
 * and the stored config number in step. The constructor maps the current config number into the
 * position, and applyValue maps the position back, rounds it, stores it through
 * DalvaVel.editOption and refreshes the label. Rendering reads the config again each frame rather
 * than caching, so the shown number always matches what was last stored.
 */
package com.dalvavel.ui.settings;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.Option;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.UiHints;
import com.dalvavel.ui.UiPaint;
import com.dalvavel.ui.UiTypeface;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

public final class OptionSlider extends AbstractSliderButton
{
    /**
     * Null until the constructor assigns it after super returns, which is why updateMessage and
     * applyValue check it first.
     */
    private final Option option;
    public OptionSlider(final int x, final int y, final int w, final Option option)
    {
        // Initial position is (current - min) / (max - min); with min 0, max 2 and current 0.5 the
        // slider starts at 0.25.
        super(x, y, w, 36, Component.empty(), (DalvaVel.config().number(option.id()) - option.min()) / (option.max() - option.min()));
        this.option = option;
        updateMessage();
        setTooltip(UiHints.tip(Component.literal(option.description() + " Left/right adjusts; use the edit button for exact input.")));
    }
    protected void updateMessage()
    {
        if (option != null) setMessage(Component.literal(option.name() + ": " + String.format(Locale.ROOT, "%.2f", DalvaVel.config().number(option.id()))));
    }
    protected void applyValue()
    {
        if (option != null)
        {
            // Maps the position back into the option's range and rounds to two decimals: min 0,
            // max 1, value 0.333 gives 33.3, rounded to 33, stored as 0.33.
            DalvaVel.editOption(option.id(), Math.round((option.min() + value * (option.max() - option.min())) * 100.0) / 100.0);
            DalvaVel.changed(); updateMessage();
        }
    }
    @Override public void extractWidgetRenderState(final GuiGraphicsExtractor d, final int mx, final int my, final float delta)
    {
        final Theme t = DalvaVel.theme();
        final int x = getX(), y = getY(), w = getWidth();
        UiPaint.card(d, x, y, w, 36, t.raised(), isFocused() ? t.accent() : t.border());
        final Font f = Minecraft.getInstance().font;
        final String v = String.format(Locale.ROOT, "%.2f", DalvaVel.config().number(option.id()));
        final int vw = UiTypeface.width(f, v);
        UiTypeface.label(d, f, UiTypeface.cut(f, option.name(), w - vw - 26), x + 10, y + 6, t.text());
        UiTypeface.label(d, f, v, x + w - vw - 10, y + 6, t.muted());
        UiPaint.round(d, x + 10, y + 25, w - 20, 3, t.border());
        // With w 200 and value 0.5 the track is 180 wide and the fill is 90; the 7-pixel knob is
        // then drawn starting 3 pixels left of the fill's end.
        final int fill = (int)(value * (w - 20)); UiPaint.round(d, x + 10, y + 25, fill, 3, t.accent());
        UiPaint.round(d, x + 7 + fill, y + 23, 7, 7, t.text());
    }
}
