/*
 * Applies built-in configuration presets and moves named profiles to and from JSON files through
 * the config store. Preset buttons build a config with ConfigStore.preset and apply it at once.
 * The filename box drives export, import and cycling; import tags the loaded config with that name
 * before applying it. Every result or exception message goes into the header line.
 */
package com.dalvavel.ui.settings;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.config.ConfigStore;
import com.dalvavel.ui.BloodEditBox;
import com.dalvavel.ui.BloodScreen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ProfilesScreen extends BloodScreen
{
    /**
     * text mirrors the box through its responder, so a rebuilt box keeps what was typed.
     */
    private EditBox name; private String message = "Import/export: config/dalvavel/profiles/*.json"; private String text = "My profile";
    private final List<String> builtins = List.of("Crystal PvP", "UHC", "SMP", "Minimal HUD", "Information HUD", "Custom");
    public ProfilesScreen(final Screen parent) { super("Profiles", parent); }
    @Override protected void init()
    {
        final int w = Math.min(400, width - 48), x = (width - w) / 2; int y = 61, cw = (w - 6) / 2;
        // Two columns: index i goes to column i % 2 and row i / 2, so "Minimal HUD" (i = 3) lands
        // in the right column of the second row.
        for (int i = 0; i < builtins.size(); i++) { final String preset = builtins.get(i);
            button(x + i % 2 * (cw + 6), y + i / 2 * 27, cw, 23, preset, () -> { DalvaVel.apply(ConfigStore.preset(preset)); message = "Applied " + preset + ". Existing saved profiles are unchanged."; }, false); }
        // Six presets fill three rows of 27 pixels, hence the 81-pixel jump.
        y += 81;
        name = addRenderableWidget(new BloodEditBox(font, x, y, w, 23, Component.literal("Profile filename")));
        name.setMaxLength(48); name.setValue(text); name.setResponder(s -> text = s); y += 27;
        button(x, y, cw, 23, "Export profile", () ->
        { try { DalvaVel.store().exportProfile(name.getValue(), DalvaVel.config(), false); message = "Exported " + name.getValue() + ".json"; } catch (final Exception e) { message = e.getMessage(); } }, true);
        button(x + cw + 6, y, cw, 23, "Import & apply", () ->
        { try { final ClientConfig config = DalvaVel.store().importProfile(name.getValue()); config.profile = name.getValue(); DalvaVel.apply(config); message = "Imported and applied " + name.getValue(); }
          catch (final Exception e) { message = "Import rejected: " + e.getMessage(); } }, false); y += 27;
        button(x, y, cw, 23, "Cycle saved names", () ->
        { try { final List<String> ps = DalvaVel.store().profiles(); if (ps.isEmpty()) message = "No exported profiles. Export first or copy a JSON into the profiles directory."; else name.setValue(ps.get((ps.indexOf(name.getValue()) + 1) % ps.size())); }
          catch (final Exception e) { message = e.getMessage(); } }, false);
        button(x + cw + 6, y, cw, 23, "Back", this::onClose, false);
    }
    @Override public void extractRenderState(final GuiGraphicsExtractor d, final int mx, final int my, final float delta)
    { extractBackground(d, mx, my, delta); header(d, message); super.extractRenderState(d, mx, my, delta); }
}
