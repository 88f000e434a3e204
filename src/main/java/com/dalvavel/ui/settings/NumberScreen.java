/*
 * Edits a single numeric option in a text field that starts with the option's current value. Apply
 * stores the value through DalvaVel.editOption and closes the screen only if it parses and lies
 * within the option's inclusive range. Otherwise an error line is shown below the buttons and the
 * screen stays open.
 */
package com.dalvavel.ui.settings;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.Option;
import com.dalvavel.ui.BloodEditBox;
import com.dalvavel.ui.BloodScreen;
import com.dalvavel.ui.UiTypeface;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class NumberScreen extends BloodScreen {
    private final Option option;
    private EditBox field;
    private String error = "";

    public NumberScreen(Screen parent, Option option) {
        super(option.name(), parent);
        this.option = option;
    }

    @Override
    protected void init() {
        int w = Math.min(300, width - 48), x = (width - w) / 2, y = height / 2 - 24;
        field = addRenderableWidget(new BloodEditBox(font, x, y, w, 24, Component.literal(option.name())));
        field.setValue(String.valueOf(DalvaVel.config().number(option.id())));
        setInitialFocus(field);
        button(x, y + 34, (w - 5) / 2, 24, "Apply", () -> {
            try {
                double v = Double.parseDouble(field.getValue());
                // Double.parseDouble accepts "NaN" and "Infinity", so the finiteness test is
                // needed; out-of-range values reuse the parse failure path to share one message.
                if (!Double.isFinite(v) || v < option.min() || v > option.max()) throw new NumberFormatException();
                DalvaVel.editOption(option.id(), v);
                onClose();
            } catch (NumberFormatException e) {
                // The message stays until the next Apply and is replaced only by another failure.
                error = "Enter a number from " + option.min() + " to " + option.max();
            }
        }, true);
        button(x + (w + 5) / 2, y + 34, (w - 5) / 2, 24, "Cancel", this::onClose, false);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        extractBackground(graphics, mouseX, mouseY, delta);
        header(graphics, option.description());
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        // Drawn after the widgets and 45 pixels below the centre, which places it under the Apply
        // and Cancel row that ends at height / 2 + 34.
        UiTypeface.centered(graphics, font, error, width / 2, height / 2 + 45, DalvaVel.theme().error());
    }
}
