/*
 * Builds a hub menu that opens the waypoint, profile, keybinding and presence screens and drives
 * the shared telemetry stopwatch. init lays out centred rows of buttons. The start button's label
 * is refreshed by update after each toggle, at the end of init and on every tick, so it follows
 * the stopwatch's running state. Each frame, the header shows the elapsed time.
 */
package com.dalvavel.ui.utilities;

import com.dalvavel.DalvaVel;
import com.dalvavel.telemetry.ElapsedTimer;
import com.dalvavel.ui.BloodScreen;
import com.dalvavel.ui.settings.PresenceScreen;
import com.dalvavel.ui.settings.ProfilesScreen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.ControlsScreen;
import net.minecraft.network.chat.Component;

public final class UtilitiesScreen extends BloodScreen {
	/**
	 * Kept as a field so update can relabel it after init has created it.
	 */
	private Button start;

	public UtilitiesScreen(Screen parent) {
		super("Tools & profiles", parent);
	}

	@Override
	protected void init() {
		// The column is at most 360 wide and keeps 24 px margins; e.g. width 300 gives w 252 and x
		// 24, and each half button is 123 wide with a 6 px gap.
		int w = Math.min(360, width - 48);
		int x = (width - w) / 2;
		int y = 61;
		button(x, y, w, 22, "Waypoints", () -> minecraft.gui.setScreen(new WaypointsScreen(this)), true);
		y += 27;
		start = button(x, y, (w - 6) / 2, 22, "Start stopwatch", () -> {
			// The stopwatch feature is switched on in config before toggling, and changed() is
			// only called when that setting actually flips.
			if (!DalvaVel.config().enabled("stopwatch")) {
				DalvaVel.config().set("stopwatch", true);
				DalvaVel.changed();
			}
			DalvaVel.telemetry().stopwatch.toggle();
			update();
		}, false);
		button(x + (w + 6) / 2, y, (w - 6) / 2, 22, "Reset timer", () -> DalvaVel.telemetry().stopwatch.reset(), false);
		y += 27;
		button(x, y, (w - 6) / 2, 22, "Profiles", () -> minecraft.gui.setScreen(new ProfilesScreen(this)), false);
		button(x + (w + 6) / 2, y, (w - 6) / 2, 22, "Keybindings", () -> minecraft.gui.setScreen(new ControlsScreen(this, minecraft.options)), false);
		y += 27;
		button(x, y, w, 22, "Presence & privacy", () -> minecraft.gui.setScreen(new PresenceScreen(this)), false);
		y += 27;
		button(x, y, w, 22, "Back", this::onClose, false);
		// Must run after start is assigned above, or update would dereference null.
		update();
	}

	private void update() {
		start.setMessage(Component.literal(DalvaVel.telemetry().stopwatch.running() ? "Pause stopwatch" : "Start stopwatch"));
	}

	@Override
	public void tick() {
		// Relabels every tick so the label follows the stopwatch even when it is toggled by
		// something other than this button.
		update();
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partial) {
		extractBackground(graphics, mouseX, mouseY, partial);
		header(graphics, "Stopwatch / " + ElapsedTimer.format(DalvaVel.telemetry().stopwatch.millis()) + " / keybindings are unassigned by default");
		super.extractRenderState(graphics, mouseX, mouseY, partial);
	}
}
