/*
 * Wraps EditBox in an inset card: the constructor shrinks the vanilla box by 7 pixels on each side
 * horizontally and 5 vertically. Each frame then paints the card back out to the requested bounds
 * before vanilla draws the text.
 */
package com.dalvavel.ui;

import com.dalvavel.DalvaVel;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/** Vanilla behavior inside the same inset visual language used by BloodButton. */
public final class BloodEditBox extends EditBox {
    public BloodEditBox(Font font, int x, int y, int width, int height, Component title) {
        super(font, x + 7, y + 5, width - 14, height - 10, title);
        // The card drawn each frame replaces vanilla's frame.
        setBordered(false);
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor d, int mx, int my, float delta) {
        var t = DalvaVel.theme();
        UiPaint.card(d, getX() - 7, getY() - 5, getWidth() + 14, getHeight() + 10,
                t.background(), isFocused() ? t.accent() : t.border());
        // The colors are reapplied every frame, so a theme switch shows without recreating the
        // box.
        setTextColor(t.text());
        setTextColorUneditable(t.muted());
        super.extractWidgetRenderState(d, mx, my, delta);
    }
}
