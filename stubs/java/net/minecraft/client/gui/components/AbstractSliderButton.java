// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractSliderButton.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();
    protected abstract void applyValue();

    /**
     * The slider is drawn as a black bar with a grey handle made of plain fills, unlike the game's
     * slider, which uses its sprite textures.
     */
    @Override public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), 0xFF000000);
        int handle = getX() + (int) (value * (getWidth() - 8));
        graphics.fill(handle, getY(), handle + 8, getY() + getHeight(), 0xFFC0C0C0);
        var font = Minecraft.getInstance().font;
        graphics.text(font, getMessage(), getX() + (getWidth() - font.width(getMessage())) / 2, getY() + (getHeight() - 8) / 2, 0xFFFFFFFF, true);
    }

    @Override protected void onClick(MouseButtonEvent event, boolean doubleClick) {setValueFromMouse(event.x());}
    @Override protected void onDrag(MouseButtonEvent event, double dx, double dy) {setValueFromMouse(event.x());}

    @Override public boolean keyPressed(KeyEvent event) {
        if (event.key() != InputConstants.KEY_LEFT && event.key() != InputConstants.KEY_RIGHT) return false;
        setSliderValue(value + (event.key() == InputConstants.KEY_LEFT ? -1.0 : 1.0) / (getWidth() - 8));
        return true;
    }

    private void setValueFromMouse(double mouseX) {setSliderValue((mouseX - (getX() + 4)) / (getWidth() - 8));}

    private void setSliderValue(double next) {
        double old = value;
        value = Math.clamp(next, 0.0, 1.0);
        if (old != value) applyValue();
        updateMessage();
    }
}
