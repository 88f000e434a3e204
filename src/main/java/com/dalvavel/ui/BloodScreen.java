/*
 * Shared base for the client's menu screens: it keeps the screen to return to, draws a backdrop
 * and an optional shell, and offsets drawing through a Transition. Rendering calls
 * transition.begin, then lets the Screen superclass draw the widgets with the mouse shifted by the
 * transition's x and y, then calls transition.end. Every mouse event is shifted by the same
 * offset, so clicks land on widgets where they appear.
 */
package com.dalvavel.ui;

import com.dalvavel.DalvaVel;
import com.dalvavel.ui.animation.Transition;
import com.dalvavel.ui.hudeditor.HudEditorScreen;
import com.dalvavel.ui.mainmenu.BloodPauseScreen;
import com.dalvavel.ui.mainmenu.BloodTitleScreen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** Base Blood screen that uses real Minecraft widgets. */
public abstract class BloodScreen extends Screen {
    protected final Screen parent;
    /**
     * Each screen has its own Transition, which is reset in added so it starts again every time
     * the screen is shown.
     */
    protected final Transition transition = new Transition();

    protected BloodScreen(String title, Screen parent) {
        super(Component.literal(title));
        this.parent = parent;
    }

    protected BloodButton button(int x, int y, int w, int h, String text, Runnable action, boolean primary) {
        // Wraps the Runnable as the button's press callback and registers the button as a
        // renderable widget. It returns the button so callers can keep it, for example to change
        // its active flag.
        return addRenderableWidget(new BloodButton(x, y, w, h, Component.literal(text), b -> action.run(), primary));
    }

    @Override
    public void added() {
        transition.reset();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor d, int mx, int my, float delta) {
        // With no world loaded, the animated Scene is the backdrop; inside a world, a translucent
        // tint chosen by the light or dark theme covers the game instead.
        if(minecraft.level == null) Scene.draw(d, width, height, mx, my, false);
        else d.fill(0, 0, width, height, DalvaVel.theme().light() ? 0xB0F3F6FA : 0xB0090A0E);
        // Title, pause and HUD editor screens skip the shared shell frame.
        if(!(this instanceof BloodTitleScreen) && !(this instanceof BloodPauseScreen)
                && !(this instanceof HudEditorScreen)) UiPaint.shell(d, width, height);
    }

    protected void header(GuiGraphicsExtractor d, String subtitle) {
        var t = DalvaVel.theme();
        UiPaint.glyph(d, "grid", 20, 19, 14, t.accent());
        UiTypeface.bold(d, font, title.getString(), 42, 18, t.text());
        // The subtitle is cut to the screen width minus 48, but never below 4, so a very narrow
        // window still passes a positive limit.
        UiTypeface.label(d, font, UiTypeface.cut(font, subtitle, Math.max(4, width - 48)),
                22, 35, t.muted());
        UiPaint.divider(d, 22, 50, width - 44);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor d, int mx, int my, float delta) {
        transition.begin(d);
        super.extractRenderState(d, (int) (mx - transition.x()), (int) (my - transition.y()), delta);
        transition.end(d, width, height);
    }

    /**
     * Rebuilds the event with the transition offset subtracted, keeping its button info, so a
     * click matches the shifted widget positions.
     */
    private MouseButtonEvent local(MouseButtonEvent c) {
        return new MouseButtonEvent(c.x() - transition.x(), c.y() - transition.y(),
                c.buttonInfo());
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent c, boolean twice) {
        return super.mouseClicked(local(c), twice);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent c) {
        return super.mouseReleased(local(c));
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent c, double dx, double dy) {
        return super.mouseDragged(local(c), dx, dy);
    }

    @Override
    public void mouseMoved(double x, double y) {
        // mouseMoved receives raw doubles, so it subtracts the offset directly instead of going
        // through local.
        super.mouseMoved(x - transition.x(), y - transition.y());
    }

    @Override
    public void onClose() {
        // DalvaVel.changed runs before the parent screen is restored.
        DalvaVel.changed();
        minecraft.gui.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
