// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public abstract class AbstractWidget implements GuiEventListener {
    private static final SoundEvent CLICK_SOUND = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("ui.button.click"));
    public boolean active = true;
    private final int x, y, width, height;
    private Component message;
    private Tooltip tooltip;
    private boolean hovered, focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public int getX() {return x;}
    public int getY() {return y;}
    public int getWidth() {return width;}
    public int getHeight() {return height;}
    public boolean isHovered() {return hovered;}
    @Override public boolean isFocused() {return focused;}
    @Override public void setFocused(boolean focused) {this.focused = focused;}
    public Component getMessage() {return message;}
    public void setMessage(Component message) {this.message = message;}
    public void setTooltip(Tooltip tooltip) {this.tooltip = tooltip;}
    public Tooltip getTooltip() {return tooltip;}

    public final void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        hovered = isMouseOver(mouseX, mouseY);
        extractWidgetRenderState(graphics, mouseX, mouseY, delta);
    }

    protected abstract void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);

    public void playDownSound(SoundManager manager) {manager.play(SimpleSoundInstance.forUI(CLICK_SOUND, 1f, 1f));}

    protected void onClick(MouseButtonEvent event, boolean doubleClick) {}
    protected void onDrag(MouseButtonEvent event, double dx, double dy) {}

    /**
     * Only the bounds are tested here; the game's widget also reports false when it is inactive or
     * hidden.
     */
    @Override public boolean isMouseOver(double mx, double my) {return mx >= x && my >= y && mx < x + width && my < y + height;}

    @Override public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!active || event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
        playDownSound(Minecraft.getInstance().getSoundManager());
        onClick(event, doubleClick);
        return true;
    }

    /**
     * Any left release counts as handled, wherever the pointer is, and no release callback runs,
     * unlike the game's widget.
     */
    @Override public boolean mouseReleased(MouseButtonEvent event) {return event.button() == 0;}

    @Override public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (event.button() != 0) return false;
        onDrag(event, dx, dy);
        return true;
    }
}
