/*
 * Provides an editor for two 15×15 pixel crosshair masks, one for normal aim and one for when a
 * target is aimed at, plus a page of crosshair behaviour settings. The tab index selects which
 * mask mask() reads and writes. On the design pages, mouse clicks and drags over the grid are
 * intercepted before they reach the pixel widgets and painted straight into the config string.
 * Every settings change calls DalvaVel.changed() and usually rebuilds the widgets so that button
 * labels show current values.
 */
package com.dalvavel.ui.settings;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.config.CrosshairPattern;
import com.dalvavel.modules.Registry;
import com.dalvavel.render.CrosshairArt;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.BloodButton;
import com.dalvavel.ui.BloodScreen;
import com.dalvavel.ui.UiPaint;
import com.dalvavel.ui.UiTypeface;

import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Elegant pixel canvas with left live painting, right erasing, and a cohesive crosshair preview.
 */
public final class CrosshairScreen extends BloodScreen {
    /**
     * page is 0 for the normal mask, 1 for the target mask and 2 for behaviour; gx, gy and cell
     * place the grid and are set only on pages 0 and 1.
     */
    private int page, preset, gx, gy, cell;
    /**
     * ink is fixed for a whole stroke by the pixel under the first click, so a drag either only
     * paints or only erases.
     */
    private boolean dragging, ink;

    /**
     * The mask is a 225-character row-major string in which '1' marks a lit pixel at index py * 15
     * + px.
     */
    private String mask() {
        return page == 1 ? DalvaVel.config().crosshair.target : DalvaVel.config().crosshair.normal;
    }

    private void mask(String value) {
        if (page == 1) DalvaVel.config().crosshair.target = value;
        else DalvaVel.config().crosshair.normal = value;
        DalvaVel.changed();
    }

    public CrosshairScreen(Screen parent) { super("Crosshair studio", parent); }

    /**
     * Rebuilding after the action lets labels such as "Mirror · on" show the new value.
     */
    private void change(Runnable action) {
        action.run();
        DalvaVel.changed();
        rebuildWidgets();
    }

    private void toggle(String id) {
        change(() -> DalvaVel.config().set(id, !DalvaVel.config().enabled(id)));
    }

    private void label(GuiGraphicsExtractor g, String text, int x, int y, int color) { UiTypeface.label(g, font, text, x, y, color); }

    @Override
    protected void init() {
        dragging = false;
        // Selects the last preset that equals the current mask; if none matches, preset keeps its
        // previous value.
        for (int i = 0; i < CrosshairPattern.PRESETS.size(); i++) if (mask().equals(CrosshairPattern.preset(i))) preset = i;
        // Three tabs share w minus two 6-pixel gaps: for w = 560, tab = 182 and the tabs start at
        // x, x + 188 and x + 376.
        int w = Math.min(560, width - 40), x = (width - w) / 2, tab = (w - 12) / 3;
        String[] tabs = {"Design", "On target", "Behavior"};
        for (int i = 0; i < 3; i++) {
            final int p = i;
            button(x + i * (tab + 6), 60, tab, 25, tabs[i], () -> { page = p; rebuildWidgets(); }, page == i).kind(BloodButton.Kind.TAB);
        }
        button(x, height - 35, w, 23, "Done · changes saved", this::onClose, false);
        if (page == 2) {
            int y = 96, h = 22;
            ClientConfig config = DalvaVel.config();
            button(x, y, w, h, "Crosshair  ·  " + (config.enabled("crosshair") ? "enabled" : "disabled"), () -> toggle("crosshair"), config.enabled("crosshair"));
            y += 27;
            button(x, y, w / 2 - 3, h, "Scale −  ·  " + String.format(Locale.ROOT, "%.2f", config.number("crosshair_scale")), () -> change(() -> config.set("crosshair_scale", config.number("crosshair_scale") - .25)), false);
            button(x + w / 2 + 3, y, w / 2 - 3, h, "Scale +", () -> change(() -> config.set("crosshair_scale", config.number("crosshair_scale") + .25)), false);
            y += 27;
            button(x, y, w / 2 - 3, h, "Outline  ·  " + (config.enabled("crosshair_outline") ? "on" : "off"), () -> toggle("crosshair_outline"), false);
            button(x + w / 2 + 3, y, w / 2 - 3, h, "Target change  ·  " + (config.enabled("crosshair_change_target") ? "on" : "off"), () -> toggle("crosshair_change_target"), false);
            y += 27;
            button(x, y, w / 2 - 3, h, config.text("crosshair_targets"), () -> change(() -> config.set("crosshair_targets", config.text("crosshair_targets").equals("Players") ? "Players + mobs" : "Players")), false);
            button(x + w / 2 + 3, y, w / 2 - 3, h, "Keybindings", () -> minecraft.gui.setScreen(new KeyBindsScreen(this, minecraft.options)), false);
        } else {
            // The cell size is clamped to 3–11 pixels: a height of 300 gives (300 − 153) / 15 = 9,
            // so the grid is 135 pixels square.
            cell = Math.max(3, Math.min(11, (height - 153) / 15));
            gx = x; gy = 105;
            int side = cell * 15, rx = gx + side + 14, rw = w - side - 14;
            for (int yy = 0; yy < 15; yy++) for (int xx = 0; xx < 15; xx++) {
                int px = xx, py = yy;
                // Grid clicks are consumed in mouseClicked before reaching widgets, so this press
                // handler covers other activations, such as the keyboard, and toggles the pixel.
                addRenderableWidget(new Button(gx + xx * cell, gy + yy * cell, cell, cell, Component.literal("Pixel row " + (py + 1) + ", column " + (px + 1)), b -> {
                    mask(CrosshairPattern.paint(mask(), px, py, mask().charAt(py * 15 + px) != '1', DalvaVel.config().crosshair.mirror));
                }, Supplier::get) {
                    @Override protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
                        boolean on = mask().charAt(py * 15 + px) == '1';
                        int color = on ? CrosshairArt.color(page == 1) : ((px + py) % 2 == 0 ? DalvaVel.theme().raised() : DalvaVel.theme().border());
                        // Filling one pixel short of the cell leaves a 1-pixel gap between cells;
                        // unlit cells alternate two theme colours in a checkerboard.
                        g.fill(getX(), getY(), getX() + cell - 1, getY() + cell - 1, color);
                        if (isFocused() || isHovered()) g.outline(getX(), getY(), cell, cell, DalvaVel.theme().accent());
                    }
                });
            }
            // Each press advances to the next preset, wrapping to 0 after the last, and overwrites
            // the current mask with it.
            button(rx, 105, rw, 24, CrosshairPattern.PRESETS.get(preset), () -> { preset = (preset + 1) % CrosshairPattern.PRESETS.size(); mask(CrosshairPattern.preset(preset)); rebuildWidgets(); }, false).icon("crosshair");
            button(rx, 135, rw / 2 - 3, 24, "Mirror · " + (DalvaVel.config().crosshair.mirror ? "on" : "off"), () -> change(() -> DalvaVel.config().crosshair.mirror = !DalvaVel.config().crosshair.mirror), false);
            button(rx + rw / 2 + 3, 135, rw / 2 - 3, 24, "Clear", () -> mask("0".repeat(225)), false);
            String id = page == 1 ? "crosshair_target_color" : "crosshair_color";
            button(rx, 165, rw / 2 - 3, 24, "Color", () -> minecraft.gui.setScreen(new ColorScreen(this, Registry.OPTIONS.get(id))), false).icon("palette");
            // Copies the other page's mask into the current page, e.g. the normal design onto the
            // target design.
            button(rx + rw / 2 + 3, 165, rw / 2 - 3, 24, "Copy " + (page == 1 ? "normal" : "target"), () -> mask(page == 1 ? DalvaVel.config().crosshair.normal : DalvaVel.config().crosshair.target), false);
        }
    }

    /**
     * The bounds are half-open, so a point exactly at gx + 15 * cell lies outside and the cell
     * indices stay within 0–14.
     */
    private boolean grid(double x, double y) { return page < 2 && x >= gx && x < gx + 15 * cell && y >= gy && y < gy + 15 * cell; }
    private void paint(double x, double y) {
        int px = (int) ((x - gx) / cell), py = (int) ((y - gy) / cell);
        mask(CrosshairPattern.paint(mask(), px, py, ink, DalvaVel.config().crosshair.mirror));
    }
    @Override public boolean mouseClicked(MouseButtonEvent event, boolean twice) {
        // Event coordinates are shifted by the screen transition offset so they match the layout
        // positions used in init.
        double x = event.x() - transition.x(), y = event.y() - transition.y();
        if (grid(x, y) && (event.button() == 0 || event.button() == 1)) {
            int px = (int) ((x - gx) / cell), py = (int) ((y - gy) / cell);
            // Left click paints the opposite of the clicked pixel, right click always erases.
            ink = event.button() != 1 && mask().charAt(py * 15 + px) != '1';
            // Painting the clicked cell at once makes a single click act without any drag.
            dragging = true; paint(x, y); return true;
        }
        return super.mouseClicked(event, twice);
    }
    @Override public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        double x = event.x() - transition.x(), y = event.y() - transition.y();
        // While a stroke is active, the event is consumed even outside the grid, and painting
        // resumes when the pointer returns.
        if (dragging) { if (grid(x, y)) paint(x, y); return true; }
        return super.mouseDragged(event, dx, dy);
    }
    /**
     * A second changed() call marks the end of the stroke.
     */
    @Override public boolean mouseReleased(MouseButtonEvent event) { if (dragging) { dragging = false; DalvaVel.changed(); return true; } return super.mouseReleased(event); }

    @Override public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        extractBackground(g, mouseX, mouseY, delta); header(g, "A tiny canvas, your signature. Left to paint · right to erase.");
        Theme theme = DalvaVel.theme();
        if (page < 2) {
            int side = cell * 15; UiPaint.card(g, gx - 4, gy - 4, side + 7, side + 7, theme.background(), theme.border());
            label(g, page == 1 ? "TARGET DESIGN" : "NORMAL DESIGN", gx, 92, theme.muted());
            // The preview panel starts at y = 201, below the buttons that end at 189, and its
            // height is height − 246, so at 300 it is 54 pixels tall.
            if (height >= 300) {
                // Width is computed as rw is in init so the panel lines up with the buttons above
                // it.
                int x = gx + side + 14, w = Math.min(560, width - 40) - side - 14, y = 201, h = height - 246;
                UiPaint.card(g, x, y, w, h, theme.background(), theme.border());
                // Draws a dot grid every 12 pixels, leaving the top 25 pixels free for the label.
                for (int xx = x + 10; xx < x + w - 5; xx += 12) for (int yy = y + 25; yy < y + h - 4; yy += 12) g.fill(xx, yy, xx + 1, yy + 1, theme.border());
                CrosshairArt.draw(g, mask(), x + w / 2, y + h / 2 + 6, 1.5, CrosshairArt.color(page == 1), DalvaVel.config().enabled("crosshair_outline"));
                label(g, "PREVIEW", x + 10, y + 9, theme.muted());
            }
        }
        // Widgets are drawn last so they sit on top of the cards.
        super.extractRenderState(g, mouseX, mouseY, delta);
    }
}
