/*
 * Menu screen with a slot rail on the left, a paged list of designs for the chosen slot, and an
 * avatar preview card on the right. Each choice writes the config through DalvaVel.editOption and
 * DalvaVel.changed, then rebuildWidgets re-runs init so buttons, check marks and page arrows match
 * the new state. Exclusive designs get a button that only sets a status message. The status
 * replaces the header until another slot or a design is picked.
 */
package com.dalvavel.ui.cosmetics;

import com.dalvavel.DalvaVel;
import com.dalvavel.cosmetics.CosmeticCatalog;
import com.dalvavel.cosmetics.ExclusiveAccess;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.BloodButton;
import com.dalvavel.ui.BloodScreen;
import com.dalvavel.ui.UiHints;
import com.dalvavel.ui.UiPaint;
import com.dalvavel.ui.UiTypeface;
import com.dalvavel.ui.model.GridLayout;
import com.dalvavel.ui.settings.SettingsListScreen;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Picks one design per slot; exclusive designs are listed but stay locked. */
public final class CosmeticsScreen extends BloodScreen {
    private CosmeticCatalog.Slot slot = CosmeticCatalog.Slot.CAPE;
    /**
     * The last design chosen on this screen, handed to the preview; null until a choice is made.
     */
    private CosmeticCatalog.Design preview;
    private String status = "";
    /**
     * page persists across rebuilds and is clamped in init; the layout widths are recomputed there
     * and reused when rendering.
     */
    private int page, pages, left, content, listW;

    public CosmeticsScreen(Screen parent) {
        super("Cosmetics", parent);
    }

    /**
     * Capitalises only the first letter of the enum name, so CAPE becomes Cape.
     */
    private static String label(CosmeticCatalog.Slot s) {
        return s.name().charAt(0) + s.name().substring(1).toLowerCase(Locale.ROOT);
    }

    @Override
    protected void init() {
        // The rail narrows below 440 wide. The list takes at most 180, or 55% of the space right
        // of the rail. For example, width 400 gives left 92, content 108 and listW 149.
        left = width < 440 ? 92 : 120;
        content = left + 16;
        listW = Math.min(180, (width - content - 20) * 11 / 20);
        // Rows are 25 tall and start at y 88, leaving room for the page arrows. Height 380 gives
        // (380 - 130) / 25 = 10 rows, with at least 1.
        int capacity = Math.max(1, (height - 130) / 25);
        List<String> names = List.of(CosmeticCatalog.choices(slot));
        pages = GridLayout.pages(names.size(), capacity);
        // Clamping keeps page valid after the slot changes or the list shrinks.
        page = GridLayout.page(page, names.size(), capacity);
        button(width - 43, 16, 26, 26, "Back", this::onClose, false).kind(BloodButton.Kind.ICON).icon("back");
        button(width - 73, 16, 26, 26, "Cosmetics settings",
                () -> minecraft.gui.setScreen(new SettingsListScreen(this, "Cosmetics")), false).kind(BloodButton.Kind.ICON).icon("sliders");
        int y = 60;
        for (CosmeticCatalog.Slot s : CosmeticCatalog.Slot.values()) {
            // Picking a slot resets page and status. The final flag is true only for the current
            // slot's button.
            button(17, y, left - 14, 23, label(s), () -> { slot = s; page = 0; status = ""; rebuildWidgets(); }, s == slot).kind(BloodButton.Kind.NAV);
            y += 25;
        }
        boolean on = DalvaVel.config().enabled("cosmetics_enabled");
        // on is captured in this init pass, so each click writes its opposite and rebuilds to
        // capture the new value.
        button(content, 60, listW, 23, "Cosmetics: " + (on ? "On" : "Off"), () -> {
            DalvaVel.editOption("cosmetics_enabled", !on);
            DalvaVel.changed();
            rebuildWidgets();
        }, on).icon("shirt");
        // worn is the design name stored for this slot; its row gets a check mark.
        String worn = DalvaVel.config().text(CosmeticCatalog.option(slot));
        // Shows items page × capacity up to (page + 1) × capacity. With capacity 10, page 1 shows
        // items 10-19, spaced 25 apart from y 88.
        for (int i = page * capacity; i < Math.min(names.size(), (page + 1) * capacity); i++) {
            String name = names.get(i);
            CosmeticCatalog.Design d = CosmeticCatalog.find(name);
            int ry = 88 + (i - page * capacity) * 25;
            // Exclusive rows never call choose; clicking only reports the tier the design belongs
            // to.
            if (CosmeticCatalog.isExclusive(d)) {
                String tier = CosmeticCatalog.tier(d) == ExclusiveAccess.Tier.OWNER ? "Owner" : "Co-Owner";
                button(content, ry, listW, 23, name + " · Exclusive",
                        () -> status = name + " is " + tier + " exclusive and stays locked", false)
                        .setTooltip(UiHints.tip(Component.literal(d.description())));
            } else {
                BloodButton row = button(content, ry, listW, 23, (name.equals(worn) ? "✓ " : "") + name, () -> choose(name, d), name.equals(worn));
                // find can return null for a listed name, so the tooltip is set only when a design
                // exists.
                if (d != null) row.setTooltip(UiHints.tip(Component.literal(d.description())));
            }
        }
        // Arrows are inactive at the ends, which keeps page within 0..pages - 1 between rebuilds.
        button(content, height - 34, 27, 23, "Previous", () -> { page--; rebuildWidgets(); }, false)
                .kind(BloodButton.Kind.ICON).icon("back").active = page > 0;
        button(content + 32, height - 34, 27, 23, "Next", () -> { page++; rebuildWidgets(); }, false)
                .kind(BloodButton.Kind.ICON).icon("next").active = page + 1 < pages;
    }

    /**
     * Saves the choice, shows it in the preview and clears any status; the rebuild moves the check
     * mark.
     */
    private void choose(String name, CosmeticCatalog.Design design) {
        DalvaVel.editOption(CosmeticCatalog.option(slot), name);
        DalvaVel.changed();
        preview = design;
        status = "";
        rebuildWidgets();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor d, int mx, int my, float delta) {
        extractBackground(d, mx, my, delta);
        // Without a status, the header shows the slot label and the stored design name, such as
        // Cape followed by that name.
        header(d, status.isEmpty() ? label(slot) + " · " + DalvaVel.config().text(CosmeticCatalog.option(slot)) : status);
        Theme t = DalvaVel.theme();
        // The preview card starts 10 right of the list and ends 20 from the right edge; the avatar
        // is drawn inside it.
        int px = content + listW + 10;
        d.fill(left + 7, 60, left + 8, height - 18, t.border());
        UiPaint.card(d, px, 60, width - px - 20, height - 102, t.raised(), t.border());
        MenuAvatar.draw(d, px + 2, 62, width - 22, height - 44, mx, my, preview, false);
        UiTypeface.label(d, font, page + 1 + " / " + pages, content + 66, height - 26, t.muted());
        if (!DalvaVel.config().enabled("cosmetics_enabled"))
            UiTypeface.label(d, font, UiTypeface.cut(font, "Hidden on players", width - px - 24), px + 4, height - 36, t.muted());
        // The base call comes last, so what it draws lands over the rail divider, card and labels.
        super.extractRenderState(d, mx, my, delta);
    }
}
