/*
 * Keeps ConfirmScreen's yes/no callback while restyling the title and message through UiTypeface
 * and painting its own backdrop. The text colors are read from the theme once, at construction, so
 * a later theme change won't recolor an open dialog.
 */
package com.dalvavel.ui;

import com.dalvavel.DalvaVel;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.network.chat.Component;

/** Vanilla confirmation semantics with the client's custom title-scene language. */
public final class BloodConfirmScreen extends ConfirmScreen {
    public BloodConfirmScreen(BooleanConsumer action, Component title, Component message) {
        super(action, UiTypeface.styled(title.getString(), true).copy().withStyle(s -> s.withColor(DalvaVel.theme().text())),
                UiTypeface.styled(message.getString(), false).copy().withStyle(s -> s.withColor(DalvaVel.theme().text())));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor d, int mx, int my, float delta) {
        // With no world loaded the title scene is drawn; in game, a translucent wash, light or
        // dark per theme, lets the world show through.
        if(minecraft.level == null) Scene.draw(d, width, height, mx, my, false);
        else d.fill(0, 0, width, height, DalvaVel.theme().light() ? 0xB0F3F6FA : 0xB0090A0E);
        UiPaint.shell(d, width, height);
    }
}
