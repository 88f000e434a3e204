/*
 * Builds the client's main menu. init lays out a centered column of four main buttons and five
 * small icon buttons in the top corners, and stores the column's size and position in fields. The
 * render pass reuses those fields to place the logo, the tagline and the avatar relative to the
 * buttons. Rendering draws the backdrop, then a wordmark that animates in from the moment the
 * screen was created, then the buttons through the superclass, and finally the footer labels.
 */
package com.dalvavel.ui.mainmenu;

import com.dalvavel.DalvaVel;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.BloodButton;
import com.dalvavel.ui.BloodButton.Kind;
import com.dalvavel.ui.BloodConfirmScreen;
import com.dalvavel.ui.BloodScreen;
import com.dalvavel.ui.Brand;
import com.dalvavel.ui.ModsAccess;
import com.dalvavel.ui.Scene;
import com.dalvavel.ui.UiHints;
import com.dalvavel.ui.UiTypeface;
import com.dalvavel.ui.clickgui.ClickGuiScreen;
import com.dalvavel.ui.cosmetics.CosmeticsScreen;
import com.dalvavel.ui.cosmetics.MenuAvatar;
import com.dalvavel.ui.cosmetics.SkinsScreen;
import com.dalvavel.ui.hudeditor.HudEditorScreen;
import com.dalvavel.ui.settings.SettingsScreen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.SafetyScreen;
import net.minecraft.network.chat.Component;

public final class BloodTitleScreen extends BloodScreen {
   private int top;
   private int bw;
   private int bx;
   private int bh;
   private final long entered = System.nanoTime();

   public BloodTitleScreen() {
      super("Blood Client", null);
   }

   @Override
   protected void init() {
      // The column is 212 wide but shrinks to keep 32 px on each side; for example, a width of 200
      // gives bw 136 and bx 32.
      bw = Math.min(212, width - 64);
      bx = (width - bw) / 2;
      bh = height < 280 ? 24 : 29;
      // Centers five slots of bh + 5 each and shifts them down by 30, but never above 89 so the
      // logo has room; for example, height 480 with bh 29 gives (480 - 170) / 2 + 30 = 185.
      top = Math.max(89, (height - 5 * (bh + 5)) / 2 + 30);
      button(bx, top, bw, bh, "Singleplayer", () -> minecraft.gui.setScreen(new BloodWorldScreen(this)), true).icon("play");
      BloodButton mp = button(
              bx, top + bh + 5, bw, bh, "Multiplayer", () -> minecraft.gui.setScreen(
                      minecraft.options.skipMultiplayerWarning ? new BloodMultiplayerScreen(this) : new SafetyScreen(this)
              ), false
      ).icon("people");
      // Multiplayer is disabled if the client disallows it, the name is banned, or a multiplayer
      // ban exists; the tooltip below covers all three cases.
      mp.active = minecraft.allowsMultiplayer() && !minecraft.isNameBanned() && minecraft.multiplayerBan() == null;
      if (!mp.active) {
         mp.setTooltip(UiHints.tip(Component.literal("Multiplayer is unavailable for this account. Check account permissions.")));
      }
      button(bx, top + 2 * (bh + 5), bw, bh, "Client modules", () -> minecraft.gui.setScreen(new ClickGuiScreen(this)), false).icon("grid");
      button(bx, top + 3 * (bh + 5), bw, bh, "Settings", () -> minecraft.gui.setScreen(new SettingsScreen(this, null)), false).icon("sliders");
      button(
                      width - 45,
                      15,
                      29,
                      27,
                      "Quit",
                      () -> minecraft.gui
                              .setScreen(
                                      new BloodConfirmScreen(
                                              ok -> {
                                                 // Confirming stops the client; cancelling returns to
                                                 // this same instance, so entered keeps its value.
                                                 if (ok) {
                                                    minecraft.stop();
                                                 } else {
                                                    minecraft.gui.setScreen(this);
                                                 }
                                              },
                                              Component.literal("Quit Blood Client?"),
                                              Component.literal("Your configuration will be saved.")
                                      )
                              ),
                      false
              )
              .kind(Kind.ICON)
              .icon("power");
      // The icon buttons sit 35 px apart, stepping left from width - 45 on the right and right
      // from 16 on the left.
      button(width - 80, 15, 29, 27, "Installed mods", () -> ModsAccess.open(this), false).kind(Kind.ICON).icon("box");
      button(86, 15, 29, 27, "Skins", () -> minecraft.gui.setScreen(new SkinsScreen(this)), false).kind(Kind.ICON).icon("people");
      button(51, 15, 29, 27, "Cosmetics", () -> minecraft.gui.setScreen(new CosmeticsScreen(this)), false).kind(Kind.ICON).icon("shirt");
      button(16, 15, 29, 27, "HUD editor", () -> minecraft.gui.setScreen(new HudEditorScreen(this)), false).kind(Kind.ICON).icon("layout");
   }

   @Override
   public void extractRenderState(GuiGraphicsExtractor d, int mx, int my, float delta) {
      Scene.draw(d, width, height, mx, my, true);
      Theme t = DalvaVel.theme();
      // The logo is anchored 51 px above the first button, so it follows the layout computed in
      // init.
      int logoY = top - 51;
      d.pose().pushMatrix();
      d.pose().translate(width / 2.0F, logoY);
      // progress goes from 0 to 1 over half a second (5e8 ns) after construction; with reduced
      // motion on or logo animation off, it is 1 at once.
      double progress = !DalvaVel.config().enabled("reduced_motion") && DalvaVel.config().enabled("logo_animation")
              ? Math.clamp((System.nanoTime() - entered) / 5.0E8, 0.0, 1.0)
              : 1.0;
      // Eases cubically from 0.96 to 1.0 and adds a 0.018 sine pulse; at progress 0.5 the base is
      // 0.96 + 0.04 × 0.875 = 0.995.
      float logoScale = (float)(0.96 + 0.04 * (1.0 - Math.pow(1.0 - progress, 3.0))
              + (
              !DalvaVel.config().enabled("reduced_motion") && DalvaVel.config().enabled("logo_animation")
                      ? 0.018 * Math.sin(System.nanoTime() / 1.0E9 * 1.6)
                      : 0.0
      ));
      // The logo slides up from 4 px below its place as progress reaches 1, and bobs by up to 1.6
      // px.
      d.pose()
              .translate(
                      0.0F,
                      (float)(4.0 * (1.0 - progress))
                              + (
                              !DalvaVel.config().enabled("reduced_motion") && DalvaVel.config().enabled("logo_animation")
                                      ? (float)(Math.sin(System.nanoTime() / 1.0E9 * 1.5) * 1.6)
                                      : 0.0F
                      )
              );
      // The scale comes after both translations, so the text is drawn 3× larger around the
      // translated origin, and the x offset centers it in unscaled units.
      d.pose().scale(logoScale * 3.0F, logoScale * 3.0F);
      Component text = Brand.wordmark();
      // The wordmark fades in with progress, and the shadow is drawn only on dark themes.
      d.text(font, text, -font.width(text) / 2, 0, Theme.alpha(t.text(), progress), !t.light());
      d.pose().popMatrix();
      UiTypeface.centered(d, font, "CLIENT", width / 2, top - 17, t.light() ? t.muted() : 0xFFC9BFC7);
      // The avatar fills the space left of the column only on wide screens, clamped to the edges
      // and to the column's bottom.
      if (width >= 480) {
         MenuAvatar.draw(d, Math.max(10, bx - 146), Math.max(52, top - 32), bx - 12, Math.min(height - 29, top + 4 * (bh + 5)), mx, my, null, false);
      }

      // The buttons are drawn after the backdrop, logo and avatar so they stay on top.
      super.extractRenderState(d, mx, my, delta);
      UiTypeface.label(d, font, "Blood Client · 0.11.0 alpha", 16, height - 17, t.light() ? t.muted() : 0xFFADA7B1);
      String info = "Minecraft 26.3 · Fabric";
      UiTypeface.label(d, font, info, width - UiTypeface.width(font, info) - 16, height - 17, t.light() ? t.muted() : 0xFFADA7B1);
   }

   @Override
   public boolean shouldCloseOnEsc() {
      // As the root menu, it ignores Escape instead of closing.
      return false;
   }
}
