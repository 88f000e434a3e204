// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;
    private Component hint;
    private boolean bordered = true;
    private int textColor = 0xFFE0E0E0, textColorUneditable = 0xFF707070;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {return value;}
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changed();
    }
    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {value = value.substring(0, length); changed();}
    }
    public void setResponder(Consumer<String> responder) {this.responder = responder;}
    public void setHint(Component hint) {this.hint = hint;}
    public void setBordered(boolean bordered) {this.bordered = bordered;}
    public void setTextColor(int color) {textColor = color;}
    public void setTextColorUneditable(int color) {textColorUneditable = color;}

    @Override public void playDownSound(SoundManager manager) {}

    private void changed() {if (responder != null) responder.accept(value);}

    /**
     * Typed characters always go on the end, since this stub has no cursor.
     */
    @Override public boolean charTyped(char c) {
        if (!isFocused() || Character.isISOControl(c) || c == '§' || value.length() >= maxLength) return false;
        value += c;
        changed();
        return true;
    }

    /**
     * Backspace is the only key handled, and it always removes the last character; the game's edit
     * box keeps a cursor and selection and handles arrows, delete and clipboard shortcuts.
     */
    @Override public boolean keyPressed(KeyEvent event) {
        if (!isFocused() || event.key() != InputConstants.KEY_BACKSPACE) return false;
        if (!value.isEmpty()) {value = value.substring(0, value.length() - 1); changed();}
        return true;
    }

    @Override public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (bordered) graphics.fill(getX() - 1, getY() - 1, getX() + getWidth() + 1, getY() + getHeight() + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        int inner = bordered ? getWidth() - 8 : getWidth(), x = bordered ? getX() + 4 : getX(), y = bordered ? getY() + (getHeight() - 8) / 2 : getY();
        if (value.isEmpty() && hint != null && !isFocused()) {graphics.text(font, font.plainSubstrByWidth(hint.getString(), inner), x, y, textColorUneditable, false); return;}
        String tail = new StringBuilder(font.plainSubstrByWidth(new StringBuilder(value).reverse().toString(), inner)).reverse().toString();
        graphics.text(font, tail, x, y, textColor, true);
    }
}
