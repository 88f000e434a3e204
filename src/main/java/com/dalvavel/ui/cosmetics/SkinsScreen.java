/*
 * Lists locally imported skins from the shared skin library as a paged column of buttons, previews
 * the selected one, and lets the user equip it, remove it, switch its model, or import a PNG by
 * picker, typed path or file drop. init rebuilds every widget from a library snapshot. Each
 * selection change and page turn calls rebuildWidgets, and so does any library revision change
 * that tick detects. Rendering draws the preview card, page counter and status lines, then the
 * widgets on top.
 */
package com.dalvavel.ui.cosmetics;

import com.dalvavel.DalvaVel;
import com.dalvavel.skins.LocalSkins;
import com.dalvavel.skins.SkinLibrary;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.BloodButton;
import com.dalvavel.ui.BloodConfirmScreen;
import com.dalvavel.ui.BloodEditBox;
import com.dalvavel.ui.BloodScreen;
import com.dalvavel.ui.UiHints;
import com.dalvavel.ui.UiPaint;
import com.dalvavel.ui.UiTypeface;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SkinsScreen extends BloodScreen {
    /**
     * Id of the previewed entry; empty means none, and init then fills it with the equipped id.
     */
    private String selected = "";
    private int page;
    private int capacity;
    private int left;
    /**
     * Library revision seen at the last build; tick compares it to detect imports, equips and
     * removals.
     */
    private long revision = -1L;
    /**
     * Front/back preview flag, read by the preview each frame.
     */
    private boolean back;
    private EditBox path;

    public SkinsScreen(Screen previous) {
        super("Skins", previous);
    }

    private static SkinLibrary lib() {
        return LocalSkins.library();
    }

    /**
     * Callback for list clicks and finished imports; the rebuild moves the highlight and the model
     * and equip state to the new entry.
     */
    private void choose(String id) {
        selected = id;
        rebuildWidgets();
    }

    @Override
    protected void init() {
        if (selected.isEmpty()) {
            selected = lib().snapshot().equipped();
        }
        // List column width is half the space left after 60 px of margins, capped at 180; width
        // 400 gives 170.
        left = Math.min(180, (width - 60) / 2);
        // Rows per page: 196 px are kept for the header and bottom controls, each row takes 26 px,
        // clamped to 1..6; height 300 gives 104 / 26 = 4.
        capacity = Math.max(1, Math.min(6, (height - 196) / 26));
        revision = lib().snapshot().revision();
        List<SkinLibrary.Entry> entries = lib().snapshot().entries();
        // Pulls the page back after removals or a resize; 7 entries at capacity 3 allow pages
        // 0..2, and an empty list allows only page 0.
        page = Math.clamp(page, 0, Math.max(0, (entries.size() - 1) / capacity));
        button(width - 43, 16, 26, 26, "Back", this::onClose, false)
                .kind(BloodButton.Kind.ICON).icon("back");
        button(20, 60, Math.min(136, left), 24, "Import PNG…", () -> LocalSkins.pick(this::choose), true);
        // The account skin is chosen by equipping the empty id.
        button(width - 154, 60, 134, 24, "Use account skin", () -> lib().equip(""), false);
        for (int i = page * capacity; i < Math.min(entries.size(), (page + 1) * capacity); i++) {
            SkinLibrary.Entry e = entries.get(i);
            // The tick marks the equipped entry, while the last argument highlights the selected
            // one, so the two can differ.
            String label = (e.id().equals(lib().snapshot().equipped()) ? "✓ " : "") + e.name();
            button(20, 94 + (i - page * capacity) * 26, left, 23, UiTypeface.cut(font, label, left - 14), () -> choose(e.id()), e.id().equals(selected)).setTooltip(UiHints.tip(Component.literal(e.name() + " · " + (e.slim() ? "Slim" : "Classic") + " · " + e.model() + " · preview before equipping")));
        }
        button(20, height - 94, 25, 23, "Previous", () -> { page--; rebuildWidgets(); }, false)
                .kind(BloodButton.Kind.ICON).icon("back").active = page > 0;
        button(49, height - 94, 25, 23, "Next", () -> { page++; rebuildWidgets(); }, false)
                .kind(BloodButton.Kind.ICON).icon("next").active = ((page + 1) * capacity < entries.size());
        // Null when nothing is selected or the id is gone, which disables the model, equip and
        // remove buttons.
        SkinLibrary.Entry e = lib().find(selected);
        int px = left + 35;
        int pw = width - px - 20;
        button(px, height - 94, pw - 29, 23, e == null ? "Model: Auto" : "Model: " + e.model(), () -> lib().model(selected), false).active = e != null;
        button(width - 46, height - 94, 26, 23, "Front/back view", () -> back = !back, back)
                .kind(BloodButton.Kind.ICON).icon("people");
        button(20, height - 65, Math.min(78, left / 2), 23, "Equip", () -> lib().equip(selected), true).active = e != null;
        button(25 + Math.min(78, left / 2), height - 65, Math.min(78, left / 2), 23, "Remove", () -> {
            if (e != null) {
                // Whatever the answer, control returns to this screen, whose init then picks the
                // equipped skin again because selected was cleared.
                minecraft.gui.setScreen(new BloodConfirmScreen(ok -> {
                    if (ok) {
                        lib().remove(selected);
                        selected = "";
                    }
                    minecraft.gui.setScreen(this);
                }, Component.literal("Remove local skin?"), Component.literal("Only the imported copy is removed. Your original PNG and account skin are unchanged.")));
            }
        }, false).active = e != null;
        path = addRenderableWidget(new BloodEditBox(font, 20, height - 34, width - 115, 22, Component.literal("PNG file path")));
        path.setMaxLength(2048);
        path.setHint(Component.literal("Paste a PNG path, or drop the file here"));
        button(width - 90, height - 34, 70, 22, "Import path", () -> {
            String s = path.getValue().strip();
            // Removes one pair of surrounding double quotes from a pasted path.
            if (s.startsWith("\"") && s.endsWith("\"")) s = s.substring(1, s.length() - 1);
            try {
                // Path.of throws on malformed text, which the catch turns into a status message.
                LocalSkins.importFile(Path.of(s), this::choose);
            } catch (Exception ex) {
                lib().status("Choose a valid PNG file path");
            }
        }, false);
    }

    @Override
    public void tick() {
        super.tick();
        // Polling the revision lets changes made elsewhere, such as a picker finishing, refresh
        // the list.
        if (revision != lib().snapshot().revision()) rebuildWidgets();
    }

    @Override
    public void onFilesDrop(List<Path> paths) {
        if (paths.isEmpty()) return;
        // Drops of several files are refused with a status message; only a single file is
        // imported.
        if (paths.size() != 1) lib().status("Import one PNG at a time");
        else LocalSkins.importFile(paths.getFirst(), this::choose);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor d, int mx, int my, float delta) {
        extractBackground(d, mx, my, delta);
        header(d, lib().status());
        Theme t = DalvaVel.theme();
        int px = left + 35;
        int pw = width - px - 20;
        UiPaint.card(d, px, 90, pw, Math.max(14, height - 190), t.raised(), t.border());
        MenuAvatar.drawGallerySkin(d, px + 2, 88, width - 22, height - 101, mx, my, back, selected);
        // Page count uses ceiling division and never shows zero: 7 entries at capacity 3 give (7 +
        // 2) / 3 = 3, an empty list gives 1.
        UiTypeface.label(d, font,
                page + 1 + " / " + Math.max(1, (lib().snapshot().entries().size() + capacity - 1) / capacity),
                83, height - 86, t.muted());
        SkinLibrary.Entry e = lib().find(selected);
        if (e != null) {
            UiTypeface.label(d, font, UiTypeface.cut(font,
                    (e.id().equals(lib().snapshot().equipped()) ? "Equipped · " : "Preview · ") + (e.slim() ? "Slim (3 px arms)" : "Classic (4 px arms)"), pw),
                    px, height - 57, t.muted());
        }
        if (lib().snapshot().entries().isEmpty()) {
            UiTypeface.label(d, font, UiTypeface.cut(font, "No local skins yet", left), 20, 98, t.muted());
        }
        super.extractRenderState(d, mx, my, delta);
    }
}
