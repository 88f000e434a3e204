/*
 * Registers the mod's key mappings and, each client tick, turns their presses into config flips,
 * screen openings, stopwatch actions and zoom state. While toggle_sprint or toggle_sneak is on, it
 * also forces the game's own toggle-sprint and toggle-crouch options. While a screen is open, the
 * player is absent or the window is unfocused, tick throws away queued presses, so those presses
 * never fire later. oldSprint and oldSneak carry the user's own option values between ticks, and
 * restore writes them back.
 */
package com.dalvavel.input;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.ui.clickgui.ClickGuiScreen;
import com.dalvavel.ui.hudeditor.HudEditorScreen;
import com.dalvavel.ui.utilities.UtilitiesScreen;
import com.dalvavel.ui.utilities.WaypointsScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public final class ClientInput {
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("dalvavel", "controls"));
    /**
     * Builds the translation key "key.dalvavel." plus id, places it in the shared category and
     * registers it through Fabric.
     */
    private static KeyMapping key(String id, int key) { return KeyMappingHelper.registerKeyMapping(new KeyMapping("key.dalvavel." + id, key, CATEGORY)); }
    /**
     * consumeClick yields true once per queued press, so looping until false empties the queue.
     */
    private static void drain(KeyMapping k) { while (k.consumeClick()) {} }

    /**
     * Mappings given InputConstants.UNKNOWN start unbound; only gui (right shift) and zoom (C)
     * have default keys. All are registered as the instance is constructed.
     */
    public final KeyMapping
            crosshair = key("crosshair", InputConstants.UNKNOWN.getValue()), gui = key("gui", GLFW.GLFW_KEY_RIGHT_SHIFT),
            hud = key("hud", InputConstants.UNKNOWN.getValue()), zoom = key("zoom", GLFW.GLFW_KEY_C),
            sprint = key("sprint", InputConstants.UNKNOWN.getValue()), sneak = key("sneak", InputConstants.UNKNOWN.getValue()),
            tools = key("tools", InputConstants.UNKNOWN.getValue()), waypoints = key("waypoints", InputConstants.UNKNOWN.getValue()),
            stopwatch = key("stopwatch", InputConstants.UNKNOWN.getValue()), stopwatchReset = key("stopwatch_reset", InputConstants.UNKNOWN.getValue());
    /**
     * Result of the latest tick: true while zoom should be applied.
     */
    public boolean zoomActive;
    /**
     * Null means the option is not being forced; a non-null value is the user's setting to put
     * back.
     */
    private Boolean oldSprint, oldSneak;
    private boolean zoomToggle;

    public void tick(Minecraft client) {
        ClientConfig c = DalvaVel.config();
        // Zoom is also cleared here, so opening any screen ends both Hold and Toggle zoom.
        if (client.gui.screen() != null || client.player == null || !client.isWindowActive()) {
            drain(crosshair); drain(gui); drain(hud); drain(zoom); drain(sprint); drain(sneak); drain(tools); drain(waypoints); drain(stopwatch); drain(stopwatchReset);
            zoomActive = false; zoomToggle = false;
        } else {
            if (crosshair.consumeClick()) { c.set("crosshair", !c.enabled("crosshair")); DalvaVel.changed(); }
            // Returning early leaves later presses queued, and the next tick drains them because a
            // screen is then open. It also skips the option forcing for this tick.
            if (gui.consumeClick()) { client.gui.setScreen(new ClickGuiScreen(null)); zoomActive = false; zoomToggle = false; return; }
            if (hud.consumeClick()) { client.gui.setScreen(new HudEditorScreen(null)); zoomActive = false; zoomToggle = false; return; }
            if (tools.consumeClick()) { client.gui.setScreen(new UtilitiesScreen(null)); return; }
            if (waypoints.consumeClick()) { client.gui.setScreen(new WaypointsScreen(null)); return; }
            while (stopwatch.consumeClick()) if (c.enabled("stopwatch")) DalvaVel.telemetry().stopwatch.toggle();
            while (stopwatchReset.consumeClick()) if (c.enabled("stopwatch")) DalvaVel.telemetry().stopwatch.reset();
            // Only one press is consumed per tick, so two queued presses flip the setting on two
            // successive ticks.
            if (sprint.consumeClick()) { c.set("toggle_sprint", !c.enabled("toggle_sprint")); DalvaVel.changed(); }
            if (sneak.consumeClick()) { c.set("toggle_sneak", !c.enabled("toggle_sneak")); DalvaVel.changed(); }
            // Presses only flip the latch in Toggle mode.
            while (zoom.consumeClick()) if (c.enabled("zoom") && c.text("zoom_mode").equals("Toggle")) zoomToggle = !zoomToggle;
            // Hold mode follows the key's down state; Toggle mode follows the latch.
            zoomActive = c.enabled("zoom") && (c.text("zoom_mode").equals("Hold") ? zoom.isDown() : zoomToggle);
            // A disabled module drops any latched toggle.
            if (!c.enabled("zoom")) { zoomToggle = false; }
        }
        // Force the vanilla toggle options while enabled, remembering the user's value to put back once disabled.
        if (c.enabled("toggle_sprint")) {
            // Saving only when null keeps later ticks from overwriting the user's value with the
            // forced true.
            if (oldSprint == null) oldSprint = client.options.toggleSprint().get();
            client.options.toggleSprint().set(true);
        } else if (oldSprint != null) {
            // Releasing the sprint key after restoring stops a latched sprint from carrying on.
            client.options.toggleSprint().set(oldSprint); oldSprint = null; client.options.keySprint.setDown(false);
        }
        if (c.enabled("toggle_sneak")) {
            if (oldSneak == null) oldSneak = client.options.toggleCrouch().get();
            client.options.toggleCrouch().set(true);
        } else if (oldSneak != null) {
            client.options.toggleCrouch().set(oldSneak); oldSneak = null; client.options.keyShift.setDown(false);
        }
    }

    /**
     * Puts back any forced options and clears all zoom state.
     */
    public void restore(Minecraft client) {
        if (oldSprint != null) client.options.toggleSprint().set(oldSprint);
        if (oldSneak != null) client.options.toggleCrouch().set(oldSneak);
        oldSprint = null; oldSneak = null; zoomActive = false; zoomToggle = false;
    }
}
