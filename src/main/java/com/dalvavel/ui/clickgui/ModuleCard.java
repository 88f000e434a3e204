/*
 * A button that draws one module's card face and runs the given action when pressed;
 * ClickGuiScreen supplies an action that opens the module's settings screen. Its background is
 * painted 24 px taller than its own bounds, so it also sits behind the toggle widget placed in
 * that strip.
 */
package com.dalvavel.ui.clickgui;

import com.dalvavel.DalvaVel;
import com.dalvavel.modules.Module;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.UiHints;
import com.dalvavel.ui.UiPaint;
import com.dalvavel.ui.UiTypeface;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

/** Module card that opens the module's settings; toggling is a separate widget below it. */
public final class ModuleCard extends Button {
  private final Module module;

  public ModuleCard(int x, int y, int w, int h, Module m, Runnable action) {
    super(
        x,
        y,
        w,
        h,
        Component.literal(m.name() + " settings"),
        b -> action.run(),
        DEFAULT_NARRATION);
    module = m;
    setTooltip(UiHints.tip(Component.literal(m.name() + " — " + m.description() + " Click to configure.")));
  }

  @Override
  protected void extractContents(GuiGraphicsExtractor graphics, int mx, int my, float delta) {
    Theme t = DalvaVel.theme();
    boolean on = DalvaVel.enabled(module.id());
    boolean hot = isHovered() || isFocused();
    int x = getX(), y = getY(), w = getWidth();
    int a = DalvaVel.config().accent(module.id(), t.accent());
    // Focus uses the module accent as the border, hover blends 35% of the accent into the border
    // and lightens the fill by 2%, and a resting card uses plain theme colours.
    UiPaint.card(
        graphics,
        x,
        y,
        w,
        getHeight() + 24,
        hot ? Theme.mix(t.raised(), t.text(), 0.02F) : t.raised(),
        isFocused()
            ? a
            : hot ? Theme.mix(t.border(), a, 0.35F) : t.border());
    // The icon badge takes 16% accent when the module is enabled and 6% when it is disabled.
    UiPaint.round(
        graphics, x + 9, y + 7, 24, 24, Theme.mix(t.raised(), a, on ? 0.16F : 0.06F));
    // The icon is drawn at 75% scale inside the badge, and pushing and popping the pose keeps that
    // scale from reaching later drawing.
    graphics.pose().pushMatrix();
    graphics.pose().translate(x + 12F, y + 10F);
    graphics.pose().scale(0.75F, 0.75F);
    UiPaint.icon(graphics, module.id(), module.category(), 0, 0, t.text());
    graphics.pose().popMatrix();
    UiPaint.glyph(graphics, "gear", x + w - 20, y + 10, 11, t.muted());
    Font font = Minecraft.getInstance().font;
    UiTypeface.label(
        graphics, font, UiTypeface.cut(font, module.name(), w - 18), x + 9, y + 34, t.text());
  }

  @Override
  public void playDownSound(SoundManager manager) {
    // The client's own click replaces the default button sound.
    DalvaVel.click();
  }
}
