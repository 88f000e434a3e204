/*
 * Pause menu that stacks six rows of buttons in a centred column under a themed card with a
 * header. init computes the column geometry into the fields, and extractRenderState reuses the
 * same fields so the card and header stay aligned with the buttons. Each button either opens
 * another screen with this one as parent, or leaves the world. Closing clears the screen and grabs
 * the mouse again.
 */
package com.dalvavel.ui.mainmenu;

import com.dalvavel.DalvaVel;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.BloodScreen;
import com.dalvavel.ui.ModsAccess;
import com.dalvavel.ui.UiPaint;
import com.dalvavel.ui.UiTypeface;
import com.dalvavel.ui.clickgui.ClickGuiScreen;
import com.dalvavel.ui.hudeditor.HudEditorScreen;
import com.dalvavel.ui.settings.SettingsScreen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.achievement.StatsScreen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.multiplayer.ClientLevel;

public final class BloodPauseScreen extends BloodScreen {
   private int x;
   private int y;
   private int w;
   private int h;

   public BloodPauseScreen() {
      super("Game paused", null);
   }

   @Override
   protected void init() {
      // The column is at most 250 px wide and keeps at least 28 px of margin on each side.
      w = Math.min(250, width - 56);
      x = (width - w) / 2;
      // Short windows get 23 px rows instead of 28 px so that all six rows still fit.
      h = height < 280 ? 23 : 28;
      // Centres six rows of h plus a 5 px gap, shifted down by 12 px and never above y 56, which
      // leaves room for the header. At height 300: 6*33=198, (300-198)/2+12=63. At height 200: the
      // result is 28, so it is raised to 56.
      y = Math.max(56, (height - 6 * (h + 5)) / 2 + 12);
      int yy = y;
      button(x, yy, w, h, "Back to game", this::onClose, true).icon("play");
      yy += h + 5;
      button(x, yy, w, h, "Client modules", () -> minecraft.gui.setScreen(new ClickGuiScreen(this)), false).icon("grid");
      yy += h + 5;
      // Paired buttons are each (w-6)/2 wide, and the right one starts at x+(w+6)/2, leaving a 6
      // px gap. With w=250 each is 122 px and the right one starts at x+128.
      button(x, yy, (w - 6) / 2, h, "HUD editor", () -> minecraft.gui.setScreen(new HudEditorScreen(this)), false);
      button(x + (w + 6) / 2, yy, (w - 6) / 2, h, "Settings", () -> minecraft.gui.setScreen(new SettingsScreen(this, null)), false);
      yy += h + 5;
      button(
              x,
              yy,
              (w - 6) / 2,
              h,
              "Advancements",
              () -> minecraft.gui
                      .setScreen(new AdvancementsScreen(minecraft.player.connection.getAdvancements(), this)),
              false
      );
      button(
              x + (w + 6) / 2,
              yy,
              (w - 6) / 2,
              h,
              "Statistics",
              () -> minecraft.gui.setScreen(new StatsScreen(this, minecraft.player.getStats())),
              false
      );
      yy += h + 5;
      button(x, yy, w, h, "Installed mods", () -> ModsAccess.open(this), false).icon("box");
      yy += h + 5;
      // A local server gets "Save and quit" and a remote one gets "Disconnect". In both cases the
      // disconnect runs as the callback given to the reporting context's draftReportHandled.
      button(x, yy, w, h, minecraft.isLocalServer() ? "Save and quit" : "Disconnect", () -> minecraft.getReportingContext().draftReportHandled(
              minecraft, this, () -> minecraft.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE), true
      ), false).icon("power");
   }

   @Override
   public void extractRenderState(GuiGraphicsExtractor d, int mx, int my, float delta) {
      // The background and card are drawn first so that the buttons drawn by super end up on top
      // of them.
      extractBackground(d, mx, my, delta);
      Theme t = DalvaVel.theme();
      // The card reaches 46 px above the first row to hold the two header lines. Its height covers
      // the six rows plus 55 px of padding.
      UiPaint.card(d, x - 13, y - 46, w + 26, 6 * (h + 5) + 55, t.panel(), t.border());
      UiTypeface.bold(d, font, "A moment to breathe", x, y - 31, t.text());
      UiTypeface.label(d, font, minecraft.isLocalServer() ? "Your world is paused" : "Multiplayer · the world keeps moving", x, y - 16, t.muted());
      super.extractRenderState(d, mx, my, delta);
   }

   @Override
   public void onClose() {
      // Clearing the screen resumes play, and grabbing the mouse returns camera control to the
      // player.
      minecraft.gui.setScreen(null);
      minecraft.mouseHandler.grabMouse();
   }
}
