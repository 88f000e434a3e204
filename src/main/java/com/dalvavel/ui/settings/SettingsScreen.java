/*
 * Builds the settings hub menu, a stack of buttons that each open another screen with this one as
 * parent. When constructed with a group name, the screen skips its own menu and forwards directly
 * to that group's list. Layout sizes and vertical centring adapt to window height.
 */
package com.dalvavel.ui.settings;

import com.dalvavel.DalvaVel;
import com.dalvavel.ui.BloodButton;
import com.dalvavel.ui.BloodScreen;
import com.dalvavel.ui.UiMode;
import com.dalvavel.ui.hudeditor.HudEditorScreen;
import com.dalvavel.ui.utilities.UtilitiesScreen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.options.controls.ControlsScreen;

public final class SettingsScreen extends BloodScreen
{
    private final String initialGroup;
    public SettingsScreen(final Screen parent, final String group) { super("Make it yours", parent); initialGroup = group; }
    @Override protected void init()
    {
        // Forwarding passes this screen's parent, not this screen, so leaving the list returns
        // past the hub.
        if (initialGroup != null) { minecraft.gui.setScreen(new SettingsListScreen(parent, initialGroup)); return; }
        // Rows are 24 high below 280 pixels of window height, else 32, and six rows of h + 7 are
        // centred then pushed down 20, never above 62: at height 400 that is (400 - 234) / 2 + 20
        // = 103.
        final int w = Math.min(420, width - 48), x = (width - w)/2, h = height < 280 ? 24 : 32; int y = Math.max(62, (height - 6 * (h + 7))/2 + 20); final int half = (w - 8)/2;
        // The label reads the interface style when built, and the toggle is handed this screen so
        // it can react from here.
        button(x, y, w, h, "Interface: " + DalvaVel.config().text("interface_style"), () -> UiMode.toggle(this), false).icon("layout"); y += h + 7;
        // A null group opens the preference list without narrowing it to one group.
        button(x, y, w, h, "Client preferences", () -> minecraft.gui.setScreen(new SettingsListScreen(this, null)), true).icon("sliders"); y += h + 7;
        // Paired buttons each take half of the width minus an 8-pixel gap.
        button(x, y, half, h, "Appearance", () -> minecraft.gui.setScreen(new SettingsListScreen(this, "Appearance")), false).icon("palette");
        button(x + half + 8, y, half, h, "Accessibility", () -> minecraft.gui.setScreen(new SettingsListScreen(this, "Accessibility")), false).icon("eye"); y += h + 7;
        button(x, y, half, h, "HUD editor", () -> minecraft.gui.setScreen(new HudEditorScreen(this)), false).icon("layout");
        button(x + half + 8, y, half, h, "Tools & profiles", () -> minecraft.gui.setScreen(new UtilitiesScreen(this)), false).icon("folder"); y += h + 7;
        button(x, y, half, h, "Minecraft options", () -> minecraft.gui.setScreen(new OptionsScreen(this, minecraft.options)), false);
        button(x + half + 8, y, half, h, "Keybindings", () -> minecraft.gui.setScreen(new ControlsScreen(this, minecraft.options)), false); y += h + 7;
        button(x, y, w, h, "Back", this::onClose, false).kind(BloodButton.Kind.NAV).icon("back");
    }
    @Override public void extractRenderState(final GuiGraphicsExtractor d, final int mx, final int my, final float dt)
    { extractBackground(d, mx, my, dt); header(d, "Your client, quietly personal. Minecraft options remain native."); super.extractRenderState(d, mx, my, dt); }
}
