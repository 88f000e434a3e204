/*
 * Edits where HUD elements sit, using a canvas band between a toolbar ending at y 80 and a bottom
 * bar in the last 34 px. The HUD renderer draws into that band shifted down 80 px. Clicks hit-test
 * elements from the last module to the first, and drags turn pixel positions into fractional
 * layout coordinates. Each edit goes through layout validate; DalvaVel.changed follows every
 * toolbar edit, the end of a drag and each arrow-key nudge. The selected id is the element that
 * the toolbar, arrow keys and outline act on. Bracket keys and Next HUD cycle it through the
 * modules that report a HUD.
 */
package com.dalvavel.ui.hudeditor;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.modules.Module;
import com.dalvavel.modules.Registry;
import com.dalvavel.render.HudRenderer;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.BloodConfirmScreen;
import com.dalvavel.ui.BloodScreen;
import com.dalvavel.ui.Scene;
import com.dalvavel.ui.UiPaint;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class HudEditorScreen extends BloodScreen {
    /**
     * Default selection; the second constructor replaces it only with the id of a HUD module.
     */
    private String selected = "fps";
    private boolean dragging;
    /**
     * Offset of the grab point inside the element, so a drag keeps the element under the cursor
     * instead of snapping its corner to it.
     */
    private double dragX;
    private double dragY;

    @Override
    public void extractBackground(GuiGraphicsExtractor d, int mx, int my, float delta) {
        // With no world loaded a scene is drawn; in a world a translucent tint keeps the game
        // visible behind the editor.
        if (minecraft.level == null) Scene.draw(d, width, height, mx, my, false);
        else d.fill(0, 0, width, height, DalvaVel.theme().light() ? 0x80F3F6FA : 0x60090A0F);
    }

    public HudEditorScreen(Screen parent) {
        super("HUD editor", parent);
    }

    public HudEditorScreen(Screen parent, String id) {
        this(parent);
        if (id != null && Registry.MODULES.stream()
                .anyMatch(m -> m.hud() && m.id().equals(id))) selected = id;
    }

    private int canvasHeight() {
        // Screen height minus the 80 px toolbar and 34 px bottom bar, never below 40.
        return Math.max(40, height - 114);
    }

    private ClientConfig.Layout layout() {
        // Read from the config on each call, so after Reset all swaps the hud map, later edits
        // reach the new layouts.
        return DalvaVel.config().hud.get(selected);
    }

    private void save() {
        layout().validate();
        DalvaVel.changed();
    }

    public String selectedId() {
        return selected;
    }

    private void cycle(int step) {
        // floorMod wraps both ways; an id missing from the list (index -1) moves to the first
        // entry on step 1.
        List<String> ids = Registry.MODULES.stream().filter(m -> m.hud()).map(m -> m.id()).toList();
        int index = ids.indexOf(selected);
        selected = ids.get(Math.floorMod(index + step, ids.size()));
    }

    @Override
    protected void init() {
        int x = 18;
        int y = 54;
        // Six equal toolbar buttons with 5 px gaps; width 500 gives (500 - 66) / 6 = 72.
        int w = Math.max(30, Math.min(92, (width - 66) / 6));
        button(x, y, w, 22, "Visible", () -> {
            ClientConfig c = DalvaVel.config();
            c.set(selected, !c.enabled(selected));
            DalvaVel.changed();
        }, false);
        x += w + 5;
        button(x, y, w, 22, "Scale -", () -> {
            layout().scale -= 0.1;
            save();
        }, false);
        x += w + 5;
        button(x, y, w, 22, "Scale +", () -> {
            layout().scale += 0.1;
            save();
        }, false);
        x += w + 5;
        button(x, y, w, 22, "Opacity", () -> {
            // Opacity steps down by .15 and wraps to 1 once it is about .25 or less: 1, .85, .7,
            // .55, .4, .25, then 1.
            layout().opacity = layout().opacity <= .25 ? 1 : layout().opacity - .15;
            save();
        }, false);
        x += w + 5;
        button(x, y, w, 22, "Backdrop", () -> {
            layout().background = !layout().background;
            save();
        }, false);
        x += w + 5;
        button(x, y, w, 22, "Done", this::onClose, true);
        // Four bottom buttons: 51 px covers the 18 px margins on both sides plus three 5 px gaps.
        int fw = (width - 51) / 4;
        button(18, height - 35, fw, 22, "Reset pos", () -> {
            // A fresh config supplies the default layout; only x and y are copied, so scale,
            // opacity and backdrop stay.
            ClientConfig.Layout l = new ClientConfig().hud.get(selected);
            layout().x = l.x;
            layout().y = l.y;
            save();
        }, false);
        button(23 + fw, height - 35, fw, 22, "Reset all", () -> minecraft.gui.setScreen(new BloodConfirmScreen(ok -> {
            if (ok) {
                // Replaces the whole map with defaults, which resets scale, opacity and backdrop
                // as the dialog warns.
                DalvaVel.config().hud = new ClientConfig().hud;
                DalvaVel.changed();
            }
            minecraft.gui.setScreen(this);
        }, Component.literal("Reset all HUD positions?"),
                Component.literal("Scale, opacity and backgrounds are also reset."))), false);
        button(28 + fw * 2, height - 35, fw, 22, "Snap grid", () -> {
            ClientConfig c = DalvaVel.config();
            c.set("snap_grid", !c.enabled("snap_grid"));
            DalvaVel.changed();
        }, false);
        button(33 + fw * 3, height - 35, fw, 22, "Next HUD", () -> cycle(1), false);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean twice) {
        // Clicks on the toolbar or bottom bar, and non-left buttons, go to the widgets.
        if (click.y() <= 76 || click.y() >= height - 34) return super.mouseClicked(click, twice);
        if (click.button() != 0) return super.mouseClicked(click, twice);
        HudRenderer hud = DalvaVel.hud();
        // Walking backwards gives a later module the click where elements overlap.
        for (int i = Registry.MODULES.size() - 1; i >= 0; i--) {
            Module m = Registry.MODULES.get(i);
            // Hidden elements can't be grabbed unless they are the selected one.
            if (!m.hud() || !(DalvaVel.config().enabled(m.id()) || m.id().equals(selected))) continue;
            int x = hud.x(m.id(), width, canvasHeight(), true);
            int y = 80 + hud.y(m.id(), width, canvasHeight(), true);
            double w = hud.width(m.id(), true)
                    * hud.scale(m.id(), width, canvasHeight(), true);
            double h = hud.height(m.id(), true)
                    * hud.scale(m.id(), width, canvasHeight(), true);
            if (click.x() < x || click.x() > x + w || click.y() < y || click.y() > y + h) continue;
            selected = m.id();
            dragging = true;
            dragX = click.x() - x;
            dragY = click.y() - y;
            // Clearing focus lets the arrow keys nudge, since keyPressed only nudges when nothing
            // is focused.
            setFocused(null);
            return true;
        }
        return super.mouseClicked(click, twice);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent click, double dx, double dy) {
        if (!dragging) return super.mouseDragged(click, dx, dy);
        HudRenderer hud = DalvaVel.hud();
        ClientConfig.Layout l = layout();
        double x = click.x() - dragX;
        // Subtracting 80 makes y relative to the canvas top.
        double y = click.y() - 80 - dragY;
        if (DalvaVel.config().enabled("snap_grid")) {
            // Snaps to an 8 px step, half the 16 px spacing of the drawn grid dots.
            x = Math.round(x / 8) * 8;
            y = Math.round(y / 8) * 8;
        }
        // Stored x is the fraction of free travel: (x - 2) / (width - 4 - scaled width); width
        // 400, a 100 px element and x 150 give 148 / 296 = 0.5. Math.max(1, …) keeps the divisor
        // positive when the element fills the width.
        l.x = (x - 2) / Math.max(1, width - 4
                - hud.width(selected, true) * hud.scale(selected, width, canvasHeight(), true));
        l.y = (y - 2) / Math.max(1, canvasHeight() - 4
                - hud.height(selected, true) * hud.scale(selected, width, canvasHeight(), true));
        // Validated on each move, but the change is only signalled once the drag ends.
        l.validate();
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        if (!dragging) return super.mouseReleased(click);
        dragging = false;
        // A whole drag is persisted once, on release.
        save();
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // The HUD key binding closes the editor.
        if (DalvaVel.input().hud.matches(input)) {
            onClose();
            return true;
        }
        if (input.key() == GLFW.GLFW_KEY_LEFT_BRACKET || input.key() == GLFW.GLFW_KEY_RIGHT_BRACKET) {
            cycle(input.key() == GLFW.GLFW_KEY_RIGHT_BRACKET ? 1 : -1);
            return true;
        }
        if (getFocused() == null && (input.key() == GLFW.GLFW_KEY_RIGHT || input.key() == GLFW.GLFW_KEY_LEFT
                || input.key() == GLFW.GLFW_KEY_DOWN || input.key() == GLFW.GLFW_KEY_UP)) {
            ClientConfig.Layout l = layout();
            // A nudge moves 0.005 of free travel; 296 px of travel makes that about 1.5 px.
            double step = .005;
            if (input.key() == GLFW.GLFW_KEY_RIGHT) l.x += step;
            if (input.key() == GLFW.GLFW_KEY_LEFT) l.x -= step;
            if (input.key() == GLFW.GLFW_KEY_DOWN) l.y += step;
            if (input.key() == GLFW.GLFW_KEY_UP) l.y -= step;
            save();
            return true;
        }
        return super.keyPressed(input);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor d, int mx, int my, float delta) {
        extractBackground(d, mx, my, delta);
        Theme t = DalvaVel.theme();
        if (DalvaVel.config().enabled("snap_grid")) {
            for (int x = 0; x < width; x += 16) for (int y = 80; y < height - 34; y += 16)
                d.fill(x, y, x + 1, y + 1, 0x383A3B48);
        }
        // Clipping and shifting by 80 put renderer y 0 at the canvas top, matching the +80 used in
        // hit tests and the outline.
        d.enableScissor(0, 80, width, height - 34);
        d.pose().pushMatrix();
        d.pose().translate(0, 80);
        DalvaVel.hud().render(d, true, width, canvasHeight());
        d.pose().popMatrix();
        d.disableScissor();
        HudRenderer hud = DalvaVel.hud();
        int x = hud.x(selected, width, canvasHeight(), true);
        int y = 80 + hud.y(selected, width, canvasHeight(), true);
        // The outline sits 1 px outside the element's scaled bounds.
        d.outline(x - 1, y - 1, (int) (hud.width(selected, true)
                * hud.scale(selected, width, canvasHeight(), true)) + 2, (int) (hud.height(selected, true)
                * hud.scale(selected, width, canvasHeight(), true)) + 2, t.accent());
        if (dragging) {
            // Centre guides appear only while dragging.
            d.fill(width / 2, 76, width / 2 + 1, height - 34, 0x70CE3C57);
            d.fill(0, height / 2, width, height / 2 + 1, 0x70CE3C57);
        }
        UiPaint.round(d, 8, 8, width - 16, 70, t.panel());
        UiPaint.round(d, 8, height - 40, width - 16, 32, t.panel());
        header(d, selected + " · " + (DalvaVel.config().enabled(selected) ? "visible" : "hidden")
                + " · drag to place, arrows to nudge · demo values");
        // Widgets are drawn last so they sit above the canvas and panels.
        super.extractRenderState(d, mx, my, delta);
    }
}
