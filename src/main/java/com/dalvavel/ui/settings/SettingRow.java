/*
 * Renders one setting as a clickable card showing its name, description and current value, and
 * runs a given action when pressed. Options whose default is a Boolean are drawn with a toggle,
 * others with their text value on the right. The button's message is fixed at construction, but
 * the card itself reads the config on every frame.
 */
package com.dalvavel.ui.settings;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.Option;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.UiHints;
import com.dalvavel.ui.UiPaint;
import com.dalvavel.ui.UiTypeface;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public final class SettingRow extends Button
{
    private final Option o;
    public SettingRow(final int x, final int y, final int w, final Option option, final Runnable action)
    {
        // The message text is computed only once here, so it can lag behind later changes even
        // though the drawn card stays current.
        super(x, y, w, 36, Component.literal(option.name() + ": " + (option.defaultValue() instanceof Boolean ? DalvaVel.config().enabled(option.id()) : DalvaVel.config().text(option.id()))), b -> action.run(), Button.DEFAULT_NARRATION);
        this.o = option; setTooltip(UiHints.tip(Component.literal(o.description())));
    }
    @Override protected void extractContents(final GuiGraphicsExtractor d, final int mx, final int my, final float delta)
    {
        final Theme t = DalvaVel.theme(); final int x = getX(), y = getY(), w = getWidth(); final Font f = Minecraft.getInstance().font;
        // Border priority is focus, then hover, then the plain border colour.
        UiPaint.card(d, x, y, w, 36, t.raised(), isFocused() ? t.accent() : isHovered() ? t.muted() : t.border());
        // Reserves 34 pixels for a toggle, or a third of the width capped at 96 for a text value,
        // and cuts the name so it never runs into that space.
        final boolean bool = o.defaultValue() instanceof Boolean; final int vw = bool ? 34 : Math.min(96, w / 3);
        UiTypeface.label(d, f, UiTypeface.cut(f, o.name(), w - vw - 24), x + 10, y + 6, t.text());
        UiTypeface.label(d, f, UiTypeface.cut(f, o.description(), w - 20), x + 10, y + 22, t.muted());
        if (bool) UiPaint.toggle(d, x + w - 36, y + 4, DalvaVel.config().enabled(o.id()), t.accent());
        else { final String v = UiTypeface.cut(f, DalvaVel.config().text(o.id()), vw); UiTypeface.label(d, f, v, x + w - 10 - UiTypeface.width(f, v), y + 6, t.accent()); }
    }
    /**
     * Replaces the standard button sound with the client's own click.
     */
    @Override public void playDownSound(final SoundManager manager) { DalvaVel.click(); }
}
