/*
 * Edits one color option as a packed 24-bit RGB value held in `rgb`, which a hex edit box and
 * three channel sliders both read and write. Typing a valid hex code updates `rgb`, and the
 * sliders re-read it on every frame. Moving a slider changes one byte of `rgb` and rewrites the
 * hex text. Apply checks the text again before saving it to the config, and a small swatch above
 * the error line previews the current value.
 */
package com.dalvavel.ui.settings;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.Option;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.BloodEditBox;
import com.dalvavel.ui.BloodScreen;
import com.dalvavel.ui.UiPaint;
import com.dalvavel.ui.UiTypeface;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ColorScreen extends BloodScreen {
    private final Option option;
    private EditBox hex;
    private int rgb;
    private String error = "";

    public ColorScreen(Screen parent, Option option) {
        super(option.name(), parent);
        this.option = option;
        // Drops the first character of the stored text and reads the remaining six as base-16, so
        // "#DC263F" starts the screen at 0xDC263F.
        rgb = Integer.parseInt(DalvaVel.config().text(option.id()).substring(1), 16);
    }

    @Override
    protected void init() {
        // Widgets are at most 320 wide with 24 pixels of margin on each side, and start roughly
        // centred but never above y 58.
        int w = Math.min(320, width - 48), x = (width - w) / 2, y = Math.max(58, height / 2 - 58);
        hex = addRenderableWidget(new BloodEditBox(font, x, y, w, 24, Component.literal("Hexadecimal RGB color")));
        // Seven characters fit exactly "#" plus six hex digits.
        hex.setMaxLength(7);
        hex.setValue(String.format(Locale.ROOT, "#%06X", rgb));
        hex.setResponder(text -> {
            // Partial or malformed text leaves `rgb` at its last valid color, so the sliders and
            // swatch keep showing it.
            if (text.matches("#[0-9a-fA-F]{6}")) rgb = Integer.parseInt(text.substring(1), 16);
        });
        y += 28;
        for (int ch = 0; ch < 3; ch++) {
            // Shifts are 16, 8 and 0 for red, green and blue; with rgb 0xDC263F the green slider
            // starts at 0x26 / 255, about 0.149.
            int shift = 16 - ch * 8, row = y;
            String label = ch == 0 ? "Red" : ch == 1 ? "Green" : "Blue";
            addRenderableWidget(new AbstractSliderButton(x, row, w, 22, Component.literal(label), (rgb >> shift & 255) / 255.0) {
                @Override
                public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
                    // Syncing from `rgb` each frame is what moves this slider when the hex box or
                    // another slider changes the color.
                    value = (rgb >> shift & 255) / 255.0;
                    Theme theme = DalvaVel.theme();
                    UiPaint.card(graphics, getX(), getY(), getWidth(), getHeight(), theme.raised(),
                            isFocused() ? theme.accent() : theme.border());
                    UiPaint.round(graphics, getX() + 7, getY() + getHeight() - 5, (int) ((getWidth() - 14) * value), 2,
                            0xFF000000 | 255 << shift);
                    UiTypeface.label(graphics, font, label + "  ·  " + Math.round(value * 255),
                            getX() + 8, getY() + 5, theme.text());
                }

                @Override
                protected void updateMessage() {
                    setMessage(Component.literal(label + ": " + Math.round(value * 255)));
                }

                @Override
                protected void applyValue() {
                    int channel = (int) Math.round(value * 255);
                    // Clears this channel's byte and inserts the new one: setting blue to 255
                    // turns 0xDC263F into 0xDC26FF.
                    rgb = rgb & ~(255 << shift) | channel << shift;
                    hex.setValue(String.format(Locale.ROOT, "#%06X", rgb));
                    updateMessage();
                }
            });
            y += 25;
        }
        button(x, y, (w - 5) / 2, 24, "Apply", () -> {
            if (!hex.getValue().matches("#[0-9a-fA-F]{6}")) {
                error = "Use #RRGGBB, for example #DC263F.";
                return;
            }
            DalvaVel.config().set(option.id(), hex.getValue());
            // Saving any option whose id starts with "color_" also switches the theme to "Custom".
            if (option.id().startsWith("color_")) DalvaVel.config().set("theme", "Custom");
            onClose();
        }, true);
        button(x + (w + 5) / 2, y, (w - 5) / 2, 24, "Cancel", this::onClose, false);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        extractBackground(graphics, mouseX, mouseY, delta);
        header(graphics, "RGB color picker / hexadecimal or sliders");
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        // Alpha is forced to opaque because `rgb` carries no alpha byte.
        graphics.fill(width / 2 - 40, height - 38, width / 2 + 40, height - 33, 0xFF000000 | rgb);
        UiTypeface.centered(graphics, font, error, width / 2, height - 21, DalvaVel.theme().error());
    }
}
