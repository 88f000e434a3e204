/*
 * Lets the player set the presence host address and opt in or out of the presence service. Each
 * action button calls PresenceClient.configure with the text box's current value and an on/off
 * flag. Configure failures are caught, and their message replaces the header's default text.
 * Opting in first opens a confirmation screen that lists what the host receives and only
 * configures on agreement; either answer returns to this screen.
 */
package com.dalvavel.ui.settings;

import com.dalvavel.DalvaVel;
import com.dalvavel.presence.PresenceClient;
import com.dalvavel.ui.BloodConfirmScreen;
import com.dalvavel.ui.BloodEditBox;
import com.dalvavel.ui.BloodScreen;
import com.dalvavel.ui.UiTypeface;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class PresenceScreen extends BloodScreen
{
    /**
     * Holds either a success note or the last exception message; empty means the header shows its
     * default text.
     */
    private EditBox endpoint; private String error = "";
    public PresenceScreen(final Screen parent) { super("Blood presence", parent); }
    @Override protected void init()
    {
        // Content is centred, at most 420 wide, with 24 pixels of margin on each side on narrow
        // windows.
        final int w = Math.min(420, width - 48), x = (width - w) / 2; int y = 75;
        final PresenceClient service = DalvaVel.presence();
        endpoint = addRenderableWidget(new BloodEditBox(font, x, y, w, 22, Component.literal("Hosted HTTPS presence origin")));
        // Prefills the box from the stored preferences, so reopening the screen shows the saved
        // host address.
        endpoint.setHint(Component.literal("https://your-presence-host.example")); endpoint.setMaxLength(200); endpoint.setValue(service.preferences().endpoint()); y += 29;
        button(x, y, w, 22, "Save endpoint · stay offline", () ->
        {
            // Passing false stores the address while leaving presence switched off.
            try { service.configure(endpoint.getValue(), false); error = "Saved. Presence is off until you explicitly opt in."; }
            catch (final Exception e) { error = e.getMessage(); }
        }, false); y += 27;
        button(x, y, w, 22, "Opt in · badges, skins + cosmetics", () -> minecraft.gui.setScreen(new BloodConfirmScreen(agree ->
        {
            // Configures only when the player agrees; a declined prompt leaves settings untouched
            // but still returns here.
            if (agree) try { service.configure(endpoint.getValue(), true); error = "Opted in. Online = verified; offline-mode = unverified."; }
            catch (final Exception e) { error = e.getMessage(); }
            // Runs after both answers, so the confirmation screen always hands control back to
            // this screen.
            minecraft.gui.setScreen(this);
        }, Component.literal("Enable optional Blood presence?"), Component.literal("Your chosen host receives UUID, player name, IP and queried tab UUIDs. Other Blood participants automatically see your tab badge, equipped cosmetics and equipped imported skin, and you see theirs. Online accounts prove identity through Mojang; standard offline-mode accounts use a device-signed unverified lane. Access tokens never go to your presence host. Opt out anytime."))), true); y += 27;
        button(x, y, w, 22, "Opt out · clear badges + appearances", () ->
        { try { service.configure(endpoint.getValue(), false); error = "Opted out; lease revoked or expires within 75 seconds."; } catch (final Exception e) { error = e.getMessage(); } }, false); y += 27;
        button(x, height - 35, w, 22, "Back", this::onClose, false);
    }
    @Override public void extractRenderState(final GuiGraphicsExtractor d, final int mx, final int my, final float delta)
    {
        // Background, header, then widgets via super, so the extra labels below are drawn on top
        // of everything.
        extractBackground(d, mx, my, delta); header(d, error.isEmpty() ? "Optional HTTPS service / not preconfigured" : error); super.extractRenderState(d, mx, my, delta);
        final int x = (width - Math.min(420, width - 48)) / 2, y = height - 63;
        // Explanatory lines appear only on tall windows, keeping them from overlapping the buttons
        // in short ones.
        if (height >= 320)
        {
            UiTypeface.label(d, font, "Blood users automatically see each other’s equipped appearance.", x, 54, DalvaVel.theme().muted());
            if (height >= 300) UiTypeface.label(d, font, "No raw Minecraft server addresses or access tokens are sent to that host.", x, 64, DalvaVel.theme().muted());
        }
        // The live service status and the last message sit 63 and 49 pixels above the bottom edge,
        // each cut to the window width minus margins.
        if (height >= 300) UiTypeface.label(d, font, UiTypeface.cut(font, DalvaVel.presence().status(), width - 48), x, y, DalvaVel.theme().muted());
        if (height >= 300) UiTypeface.label(d, font, UiTypeface.cut(font, error, width - 48), x, y + 14, DalvaVel.theme().text());
    }
}
