/*
 * Shows one module's quick controls: its on/off toggle, a link to its detailed options, an accent
 * cycle, and, for HUD modules, background, scale, opacity, layout and content buttons. Every
 * button that changes state goes through `change`, which notifies the client and rebuilds all
 * widgets so that labels show the new values. Screens shorter than 340 pixels replace the
 * individual HUD controls with a single HUD editor button. The render pass draws the module icon
 * and a trimmed description above the widgets.
 */
package com.dalvavel.ui.settings;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.modules.Module;
import com.dalvavel.modules.Registry;
import com.dalvavel.render.IconHud;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.BloodButton;
import com.dalvavel.ui.BloodScreen;
import com.dalvavel.ui.ModuleIcons;
import com.dalvavel.ui.UiTypeface;
import com.dalvavel.ui.hudeditor.HudEditorScreen;
import com.dalvavel.ui.model.ModuleCatalog;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public final class ModuleCustomizationScreen extends BloodScreen {
    private final Module module;
    public ModuleCustomizationScreen(Screen parent, Module module) { super(module.name(), parent); this.module = module; }
    /**
     * Rebuilding is needed because the labels are captured as fixed strings when `init` creates
     * the buttons.
     */
    private void change(Runnable action) { action.run(); DalvaVel.changed(); rebuildWidgets(); }
    @Override protected void init() {
        // Below 300 pixels of height, rows start higher and use smaller heights and gaps.
        int w = Math.min(420, width - 48), x = (width - w) / 2, y = height < 300 ? 84 : 92, h = height < 300 ? 22 : 26, gap = height < 300 ? 5 : 7, half = (w - gap) / 2;
        boolean enabled = DalvaVel.enabled(module.id());
        button(x, y, half, h, enabled ? "Enabled · switch off" : "Disabled · switch on", () -> change(() -> DalvaVel.config().set(module.id(), !DalvaVel.enabled(module.id()))), enabled);
        // Counts registered options that this module owns, other than its own toggle id.
        long options = Registry.OPTIONS.keySet().stream().filter(id -> !id.equals(module.id()) && ModuleCatalog.owns(module.id(), id)).count();
        BloodButton settings = button(x + half + gap, y, w - half - gap, h, options > 0 ? "Customize · " + options : "Toggle-only feature", () -> minecraft.gui.setScreen(new SettingsListScreen(this, module.category(), module.id())), false);
        // With no options the button stays visible but cannot be pressed.
        settings.active = options > 0;
        y += h + gap;
        ClientConfig config = DalvaVel.config();
        button(x, y, module.hud() ? half : w, h, "Accent · " + config.style(module.id()).accent, () -> change(() -> {
            List<String> accents = ClientConfig.ACCENTS;
            ClientConfig.ModuleStyle style = config.style(module.id());
            // Steps to the next accent and wraps around; an accent missing from the list gives
            // index -1, so the cycle restarts at the first entry.
            style.accent = accents.get((accents.indexOf(style.accent) + 1) % accents.size());
        }), false);
        // The label reads "ON" when the layout background is off, because the button describes "No
        // background".
        if (module.hud()) button(x + half + gap, y, w - half - gap, h, "No background / " + (!config.hud.get(module.id()).background ? "ON" : "OFF"), () -> change(() -> config.hud.get(module.id()).background = !config.hud.get(module.id()).background), false);
        y += h + gap;
        if (module.hud()) {
            if (height < 340) {
                // Short screens keep scale, opacity and layout behind one HUD editor button.
                button(x, y, w, h, "Layout / scale / opacity", () -> minecraft.gui.setScreen(new HudEditorScreen(this, module.id())), false); y += h + gap;
                if (IconHud.handles(module.id()))
                    button(x, y, w, h, "Content / " + (config.style(module.id()).icons ? "icons" : "text"), () -> change(() -> config.style(module.id()).icons = !config.style(module.id()).icons), false);
                button(x, height - 38, w, 23, "Done", this::onClose, false);
                return;
            }
            ClientConfig.Layout layout = config.hud.get(module.id());
            // `validate` is called after every scale step, in both directions.
            button(x, y, half, h, "Scale - / " + String.format(Locale.ROOT, "%.1f", layout.scale), () -> change(() -> { layout.scale -= .1; layout.validate(); }), false);
            button(x + half + gap, y, w - half - gap, h, "Scale +", () -> change(() -> { layout.scale += .1; layout.validate(); }), false); y += h + gap;
            // Opacity drops by 0.15 down to a floor of 0.1 and jumps back to 1 once it reaches
            // about 0.25 or less: 1, 0.85, 0.7, 0.55, 0.4, about 0.25, then 1.
            button(x, y, half, h, "Opacity / " + Math.round(layout.opacity * 100) + "%", () -> change(() -> layout.opacity = layout.opacity <= .25 ? 1 : Math.max(.1, layout.opacity - .15)), false);
            button(x + half + gap, y, w - half - gap, h, "Backdrop / " + (layout.background ? "on" : "off"), () -> change(() -> layout.background = !layout.background), false); y += h + gap;
            button(x, y, w, h, "Position in HUD editor", () -> minecraft.gui.setScreen(new HudEditorScreen(this, module.id())), false); y += h + gap;
            // The content toggle is added only if it still fits above the Done button at height -
            // 38.
            if (IconHud.handles(module.id()) && y + 26 < height - 32)
                button(x, y, w, h, "Content / " + (config.style(module.id()).icons ? "item and effect icons" : "text labels"), () -> change(() -> config.style(module.id()).icons = !config.style(module.id()).icons), false);
        } else if (module.id().equals("viewmodel")) {
            // Turns the module on and writes fixed hand offsets and item scale in a single change.
            button(x, y, w, h, "Apply balanced hand preset + enable", () -> change(() -> { config.set("viewmodel", true); config.set("main_x", .12); config.set("main_y", -.12); config.set("off_y", -.12); config.set("item_scale", .85); }), true);
        }
        button(x, height - 38, w, 23, "Done", this::onClose, false);
    }
    @Override public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        extractBackground(g, mouseX, mouseY, delta); Theme theme = DalvaVel.theme(); header(g, module.category() + " · your active profile");
        // Uses the same x as `init`, so the icon and the description line up with the buttons.
        int x = (width - Math.min(420, width - 48)) / 2;
        ModuleIcons.draw(g, module.id(), x + 2, 59);
        // Leaves 40 pixels of the row width for the icon drawn to the left of the text.
        UiTypeface.label(g, font, UiTypeface.cut(font, module.description(), Math.min(420, width - 48) - 40), x + 38, 65, theme.muted());
        super.extractRenderState(g, mouseX, mouseY, delta);
    }
}
