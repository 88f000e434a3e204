// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Keeps widgets in one flat list in the order they were added. It routes clicks, scrolls and keys
 * to them, and the focused widget gets keys and drags.
 */
public abstract class Screen implements GuiEventListener {
    private static final Identifier PANORAMA = Identifier.withDefaultNamespace("textures/gui/title/background/panorama_0.png");
    protected final Component title;
    protected final Minecraft minecraft;
    protected final Font font;
    public int width, height;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.title = title;
        minecraft = Minecraft.getInstance();
        font = minecraft.font;
    }

    public Component getTitle() {return title;}
    public List<AbstractWidget> widgets() {return widgets;}
    public List<GuiEventListener> children() {return Collections.unmodifiableList(widgets);}

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {}

    protected void rebuildWidgets() {
        widgets.clear();
        setFocused(null);
        init();
        ScreenEvents.AFTER_INIT.invoker().afterInit(minecraft, this, width, height);
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {widgets.add(widget); return widget;}
    protected void removeWidget(GuiEventListener listener) {
        widgets.remove(listener);
        if (focused == listener) setFocused(null);
    }

    public void added() {}
    public void removed() {}
    public void tick() {}
    public void onFilesDrop(List<Path> paths) {}
    public void onClose() {minecraft.gui.setScreen(null);}
    public boolean isPauseScreen() {return true;}
    public boolean shouldCloseOnEsc() {return true;}

    public GuiEventListener getFocused() {return focused;}
    public void setFocused(GuiEventListener listener) {
        if (focused == listener) return;
        if (focused != null) focused.setFocused(false);
        if (listener != null) listener.setFocused(true);
        focused = listener;
    }
    protected void setInitialFocus(GuiEventListener listener) {setFocused(listener);}
    @Override public void setFocused(boolean value) {}
    @Override public boolean isFocused() {return false;}

    public final void extractRenderStateWithTooltipAndSubtitles(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        extractBackground(graphics, mouseX, mouseY, delta);
        extractRenderState(graphics, mouseX, mouseY, delta);
        for (AbstractWidget widget : widgets.reversed()) if (widget.isHovered() && widget.getTooltip() != null) {extractTooltip(graphics, widget, mouseX, mouseY); break;}
    }

    private void extractTooltip(GuiGraphicsExtractor graphics, AbstractWidget widget, int mouseX, int mouseY) {
        List<String> lines = font.split(widget.getTooltip().message().getString(), 170);
        int w = lines.stream().mapToInt(font::width).max().orElse(0), h = lines.size() * 10 - 2;
        int x = mouseX + 12 + w > width - 4 ? Math.max(4, mouseX - 12 - w) : mouseX + 12, y = Math.clamp(mouseY - 12, 4, Math.max(4, height - h - 4));
        TooltipRenderUtil.extractTooltipBackground(graphics, x, y, w, h, null);
        for (int i = 0; i < lines.size(); i++) graphics.text(font, lines.get(i), x, y + i * 10, 0xFFFFFFFF, true);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (minecraft.level == null) extractPanorama(graphics, delta);
        else graphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    /**
     * This draws one flat panorama image stretched over the whole screen. Minecraft's Screen
     * renders a slowly rotating cube-map panorama instead.
     */
    protected void extractPanorama(GuiGraphicsExtractor graphics, float delta) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, PANORAMA, 0, 0, 0, 0, width, height, width, height);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : List.copyOf(widgets)) widget.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    @Override public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget widget : List.copyOf(widgets)) if (widget.mouseClicked(event, doubleClick)) {
            if (widgets.contains(widget)) setFocused(widget);
            dragging = event.button() == 0;
            return true;
        }
        return false;
    }

    @Override public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() != 0 || !dragging) return false;
        dragging = false;
        return focused != null && focused.mouseReleased(event);
    }

    @Override public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        return dragging && focused != null && event.button() == 0 && focused.mouseDragged(event, dx, dy);
    }

    @Override public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        for (AbstractWidget widget : List.copyOf(widgets)) if (widget.isMouseOver(x, y) && widget.mouseScrolled(x, y, scrollX, scrollY)) return true;
        return false;
    }

    @Override public boolean keyPressed(KeyEvent event) {
        if (event.key() == InputConstants.KEY_ESCAPE && shouldCloseOnEsc()) {onClose(); return true;}
        if (focused != null && focused.keyPressed(event)) return true;
        if (event.key() != InputConstants.KEY_TAB) return false;
        List<AbstractWidget> order = widgets.stream().filter(w -> w.active).toList();
        if (order.isEmpty()) return false;
        // Tab steps through active widgets in the order they were added. Shift goes backwards and
        // the steps wrap at either end. With nothing focused, Tab starts at the first widget and
        // Shift-Tab at the last. Minecraft's Screen moves focus through focus-navigation events
        // over nested components.
        int step = (event.modifiers() & InputConstants.MOD_SHIFT) != 0 ? -1 : 1, at = order.indexOf(focused);
        setFocused(order.get(at < 0 ? (step > 0 ? 0 : order.size() - 1) : Math.floorMod(at + step, order.size())));
        return true;
    }

    @Override public boolean charTyped(char c) {return focused != null && focused.charTyped(c);}
}
