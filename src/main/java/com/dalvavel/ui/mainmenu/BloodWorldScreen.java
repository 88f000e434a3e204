/*
 * Gives the world selection screen the shared scene as its backdrop, plus a dark rounded strip
 * across the top behind the title.
 */
package com.dalvavel.ui.mainmenu;

import com.dalvavel.ui.Scene;
import com.dalvavel.ui.UiPaint;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

public final class BloodWorldScreen extends SelectWorldScreen {
   public BloodWorldScreen(Screen parent) {
      super(parent);
   }

   @Override
   public void extractBackground(GuiGraphicsExtractor d, int mx, int my, float delta) {
      Scene.draw(d, width, height, mx, my, false);
      // The strip is inset 10 px on each side, starts at y 7 and is 23 px tall.
      UiPaint.round(d, 10, 7, width - 20, 23, 0xE817181E);
   }
}
