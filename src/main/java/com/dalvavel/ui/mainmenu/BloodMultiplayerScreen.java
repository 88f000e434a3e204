/*
 * Swaps the multiplayer server list's backdrop for the shared scene, then draws a dark rounded
 * strip across the top and a themed panel along the bottom behind the list's own widgets.
 */
package com.dalvavel.ui.mainmenu;

import com.dalvavel.DalvaVel;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.Scene;
import com.dalvavel.ui.UiPaint;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;

public final class BloodMultiplayerScreen extends JoinMultiplayerScreen {
   public BloodMultiplayerScreen(Screen parent) {
      super(parent);
   }

   @Override
   public void extractBackground(GuiGraphicsExtractor d, int mx, int my, float delta) {
      Scene.draw(d, this.width, this.height, mx, my, false);
      UiPaint.round(d, 10, 7, this.width - 20, 23, 0xE817181E);
      // The bottom panel runs from 67 px above the lower edge down to 7 px above it, in the
      // theme's panel colour passed through Theme.alpha at 0.95.
      UiPaint.round(d, 10, this.height - 67, this.width - 20, 60, Theme.alpha(DalvaVel.theme().panel(), 0.95));
   }
}
