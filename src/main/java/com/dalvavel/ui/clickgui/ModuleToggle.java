/*
 * A button strip under a module card that shows whether the module is on and runs the given
 * action, which ClickGuiScreen uses to flip it.
 */
package com.dalvavel.ui.clickgui;

import com.dalvavel.DalvaVel;
import com.dalvavel.modules.Module;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.UiPaint;
import com.dalvavel.ui.UiTypeface;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public final class ModuleToggle extends Button {
  private final Module module;

  public ModuleToggle(int x, int y, int w, int h, Module m, Runnable action) {
    super(
        x,
        y,
        w,
        h,
        Component.literal(
            m.name() + ": " + (DalvaVel.enabled(m.id()) ? "enabled" : "disabled") + ". Toggle."),
        b -> action.run(),
        DEFAULT_NARRATION);
    module = m;
  }

  @Override
  protected void extractContents(GuiGraphicsExtractor graphics, int mx, int my, float delta) {
    Theme t = DalvaVel.theme();
    boolean on = DalvaVel.enabled(module.id());
    int x = getX(), y = getY(), w = getWidth();
    // A faint translucent white highlight, inset a few pixels, marks hover or focus.
    if (isHovered() || isFocused()) UiPaint.round(graphics, x + 3, y + 1, w - 6, getHeight() - 3, 0x12FFFFFF);
    UiTypeface.label(
        graphics,
        Minecraft.getInstance().font,
        on ? "Enabled" : "Disabled",
        x + 9,
        y + 6,
        on ? t.text() : t.muted());
    // The switch sits 35 px from the right edge and uses the module's accent colour.
    UiPaint.toggle(graphics, x + w - 35, y + 3, on, DalvaVel.config().accent(module.id(), t.accent()));
    // The focus outline is drawn in addition to the highlight, so keyboard focus stays visible.
    if (isFocused()) graphics.outline(x + 1, y, w - 2, getHeight() - 1, t.accent());
  }

  @Override
  public void playDownSound(SoundManager manager) {
    DalvaVel.click();
  }
}
