/*
 * Edits the configured waypoint list, showing only markers whose scope matches the current world
 * key, or all of them when that key is empty. The top form of five text fields is filled from the
 * player's position, from a chosen marker, or cleared. save parses the form into a new Waypoint
 * that either replaces the edited marker or is appended. Each list row offers edit, visibility
 * toggle and delete, and changes call DalvaVel.changed(). The editing and page fields survive
 * rebuilds, which re-run init.
 */
package com.dalvavel.ui.utilities;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.config.Waypoint;
import com.dalvavel.modules.world.WorldScope;
import com.dalvavel.ui.BloodButton;
import com.dalvavel.ui.BloodConfirmScreen;
import com.dalvavel.ui.BloodEditBox;
import com.dalvavel.ui.BloodScreen;
import com.dalvavel.ui.UiHints;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class WaypointsScreen extends BloodScreen {
	private EditBox name;
	private EditBox color;
	private EditBox x;
	private EditBox y;
	private EditBox z;
	/**
	 * Marker that save replaces; null means save appends a new one.
	 */
	private Waypoint editing;
	/**
	 * Zero-based list page, clamped in init after deletes or resizes.
	 */
	private int page;
	private String status = "Select a marker to edit; save enables the waypoint HUD.";

	public WaypointsScreen(Screen parent) {
		super("Waypoints", parent);
	}

	private EditBox field(int x, int y, int w, String hint, String value, int max) {
		EditBox box = addRenderableWidget(new BloodEditBox(font, x, y, w, 20, Component.literal(hint)));
		box.setMaxLength(max);
		box.setHint(Component.literal(hint));
		box.setValue(value);
		return box;
	}

	private List<Waypoint> markers() {
		String scope = WorldScope.key(minecraft);
		return DalvaVel.config().waypoints.stream().filter(w -> scope.isEmpty() || w.scope.equals(scope)).toList();
	}

	/**
	 * Detaches editing so the next save appends. The default name counts markers in every scope,
	 * e.g. 3 saved gives "Marker 4". Locale.ROOT keeps a dot separator that Double.parseDouble in
	 * save accepts.
	 */
	private void here() {
		if (minecraft.player == null || minecraft.level == null) {
			return;
		}
		editing = null;
		name.setValue("Marker " + (DalvaVel.config().waypoints.size() + 1));
		color.setValue("#DC263F");
		x.setValue(String.format(Locale.ROOT, "%.1f", minecraft.player.getX()));
		y.setValue(String.format(Locale.ROOT, "%.1f", minecraft.player.getY()));
		z.setValue(String.format(Locale.ROOT, "%.1f", minecraft.player.getZ()));
	}

	@Override
	protected void init() {
		// Keep typed values when the screen is re-initialized
		String[] values = name == null ? null : new String[] { name.getValue(), color.getValue(), x.getValue(), y.getValue(), z.getValue() };
		int w = width - 48;
		// Three columns with 5 px gaps; e.g. width 400 gives w 352 and third 114, and the last
		// column takes the leftover width.
		int third = (w - 10) / 3;
		name = field(24, 61, w - 88, "Marker name", "", 48);
		color = field(width - 106, 61, 82, "#RRGGBB", "#DC263F", 7);
		x = field(24, 87, third, "X", "", 16);
		y = field(29 + third, 87, third, "Y", "", 16);
		z = field(34 + third * 2, 87, w - third * 2 - 10, "Z", "", 16);
		button(24, 113, third, 22, "Use position", this::here, false).active = minecraft.player != null;
		button(29 + third, 113, third, 22, "Save marker", this::save, true).active = minecraft.player != null && minecraft.level != null;
		button(34 + third * 2, 113, w - third * 2 - 10, 22, "New / clear", () -> {
			editing = null;
			name.setValue("");
			x.setValue("");
			y.setValue("");
			z.setValue("");
		}, false);
		// Rows fit below the list start at y 143, 26 px each, with at least one row; e.g. height
		// 300 gives 4.
		int per = Math.max(1, (height - 176) / 26);
		List<Waypoint> all = markers();
		// Ceiling division: 9 markers at 4 per page gives 3 pages, and an empty list still has 1.
		int pages = Math.max(1, (all.size() + per - 1) / per);
		page = Math.clamp(page, 0, pages - 1);
		for (int i = page * per; i < Math.min((page + 1) * per, all.size()); i++) {
			Waypoint point = all.get(i);
			int row = 143 + (i - page * per) * 26;
			String label = point.name + " / " + Math.round(point.x) + ", " + Math.round(point.y) + ", " + Math.round(point.z);
			BloodButton edit = button(24, row, w - 82, 22, label, () -> edit(point), false);
			edit.setTooltip(UiHints.tip(Component.literal(point.name + " / " + point.dimension + " / " + point.color + " / " + (point.visible ? "visible" : "hidden"))));
			// Flips the flag on the stored Waypoint object itself, then redraws the ON/OFF labels.
			button(width - 100, row, 34, 22, point.visible ? "ON" : "OFF", () -> {
				point.visible = !point.visible;
				DalvaVel.changed();
				rebuild();
			}, false);
			button(width - 61, row, 37, 22, "Del", () -> minecraft.gui.setScreen(new BloodConfirmScreen(accept -> {
				if (accept) {
					DalvaVel.config().waypoints.remove(point);
					if (editing == point) {
						editing = null;
					}
					DalvaVel.changed();
				}
				// Returning to this screen in both cases re-runs init, so the list reflects the
				// removal.
				minecraft.gui.setScreen(this);
			}, Component.literal("Delete " + point.name + "?"), Component.literal("Only this locally saved marker is removed."))), false);
		}
		button(16, height - 28, third, 22, "Previous", () -> {
			page--;
			rebuild();
		}, false).active = page > 0;
		button(21 + third, height - 28, third, 22, "Next", () -> {
			page++;
			rebuild();
		}, false).active = page + 1 < pages;
		button(26 + third * 2, height - 28, w - third * 2 - 10, 22, "Back", this::onClose, false);
		// Typed text takes priority over the edited marker, which takes priority over the player's
		// current position.
		if (values != null) {
			name.setValue(values[0]);
			color.setValue(values[1]);
			x.setValue(values[2]);
			y.setValue(values[3]);
			z.setValue(values[4]);
		} else if (editing != null) {
			edit(editing);
		} else {
			here();
		}
	}

	/**
	 * Saves the form text before rebuildWidgets recreates the fields and puts it back afterwards.
	 */
	private void rebuild() {
		String labelValue = name.getValue();
		String xValue = x.getValue();
		String yValue = y.getValue();
		String zValue = z.getValue();
		String colorValue = color.getValue();
		rebuildWidgets();
		name.setValue(labelValue);
		x.setValue(xValue);
		y.setValue(yValue);
		z.setValue(zValue);
		color.setValue(colorValue);
	}

	private void edit(Waypoint point) {
		editing = point;
		name.setValue(point.name);
		color.setValue(point.color);
		// Full precision here, unlike the rounded coordinates in the list labels.
		x.setValue(Double.toString(point.x));
		y.setValue(Double.toString(point.y));
		z.setValue(Double.toString(point.z));
		status = "Editing: " + point.name + " / " + point.dimension;
	}

	private void save() {
		if (minecraft.level == null || minecraft.player == null) {
			return;
		}
		try {
			ClientConfig config = DalvaVel.config();
			// The 128 cap counts every scope and only blocks appends; replacing an edited marker
			// never grows the list.
			if (editing == null && config.waypoints.size() >= 128) {
				status = "Limit: 128 markers per profile.";
				return;
			}
			// Edited markers keep their original dimension, while the scope is always the current
			// world key.
			String dimension = editing == null ? minecraft.level.dimension().identifier().toString() : editing.dimension;
			// Empty or non-numeric coordinates make parseDouble throw, which the catch below
			// reports; other rules are left to valid().
			Waypoint point = new Waypoint(name.getValue(), WorldScope.key(minecraft), dimension, Double.parseDouble(x.getValue()), Double.parseDouble(y.getValue()), Double.parseDouble(z.getValue()), color.getValue());
			if (!point.valid()) {
				status = "Use a name, #RRGGBB color and valid finite world coordinates.";
				return;
			}
			if (editing != null) {
				// The replacement keeps the old visibility and takes the same list position.
				point.visible = editing.visible;
				config.waypoints.set(config.waypoints.indexOf(editing), point);
			} else {
				config.waypoints.add(point);
			}
			// Saving turns on the waypoint HUD setting.
			config.set("waypoints", true);
			DalvaVel.changed();
			// Points editing at the new object so a further save replaces it instead of adding a
			// copy.
			editing = point;
			status = "Saved locally. HUD markers are limited to this world/server and dimension.";
			rebuild();
		} catch (NumberFormatException e) {
			status = "Coordinates must be finite numbers, not empty text.";
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partial) {
		extractBackground(graphics, mouseX, mouseY, partial);
		// Without a level the header replaces the status, and save stays disabled.
		header(graphics, minecraft.level == null ? "Join a world to add markers. Saved markers are viewable below." : status);
		super.extractRenderState(graphics, mouseX, mouseY, partial);
	}
}
