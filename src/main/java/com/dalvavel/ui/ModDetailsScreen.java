/*
 * Shows a mod's name, id, version and description, with the description word-wrapped into lines in
 * init and shown one page at a time. init and extractRenderState each derive the lines per page
 * from the screen height with the same formula, so the two must stay in step. The page field
 * survives rebuildWidgets, and each arrow press runs init again, which rewraps the text, clamps
 * the page and refreshes which arrows are active.
 */
package com.dalvavel.ui;

import com.dalvavel.DalvaVel;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

/**
 * Read-only view of a mod's Fabric metadata. The description is word-wrapped in init and paginated
 * through real push buttons.
 */
public final class ModDetailsScreen extends BloodScreen {
    private final ModMetadata meta;
    private final List<String> lines = new ArrayList<>();
    private int page;

    public ModDetailsScreen(Screen parent, ModMetadata meta) {
        super("Mod information", parent);
        this.meta = meta;
    }

    @Override
    protected void init() {
        lines.clear();
        String text = meta.getDescription();
        // Capping at 8000 characters bounds the wrapping work for huge descriptions.
        if(text.length() > 8000) text = text.substring(0, 8000);
        // The -1 limit keeps trailing empty strings, so blank lines, including trailing ones,
        // become empty display lines.
        for(String paragraph : text.split("\n", -1)) {
            if(paragraph.isEmpty()) lines.add("");
            while(!paragraph.isEmpty()) {
                // The wrap width never drops below 30 pixels, even on tiny screens.
                String line = font.plainSubstrByWidth(paragraph, Math.max(30, width - 40));
                // If nothing fits, the loop would never advance, so the paragraph is dropped.
                if(line.isEmpty()) break;
                // A line cut mid-paragraph backs off to its last space; a space at index 0 is
                // ignored, so a single overlong word is hard-cut instead.
                if(line.length() < paragraph.length() && line.lastIndexOf(' ') > 0)
                    line = line.substring(0, line.lastIndexOf(' '));
                lines.add(line);
                // Strips the space left at the break.
                paragraph = paragraph.substring(line.length()).stripLeading();
            }
        }
        // At height 300, cap is 140/13 = 10, so 25 lines give 3 pages.
        int cap = Math.max(1, (height - 160) / 13), pages = Math.max(1, (lines.size() + cap - 1) / cap);
        // A resize can shrink the page count, so the kept page is pulled back into range.
        page = Math.clamp(page, 0, pages - 1);
        button(14, height - 34, 40, 23, "<", () -> { page = Math.max(0, page - 1); rebuildWidgets(); }, false).active = page > 0;
        button(60, height - 34, 40, 23, ">", () -> { page = Math.min(pages - 1, page + 1); rebuildWidgets(); }, false)
                .active = page + 1 < pages;
        button(width - 108, height - 34, 94, 23, "Back", this::onClose, false);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor d, int mx, int my, float delta) {
        extractBackground(d, mx, my, delta);
        header(d, meta.getName());
        var t = DalvaVel.theme();
        UiTypeface.label(d, font, font.plainSubstrByWidth("ID: " + meta.getId(), width - 36), 24, 61, t.text());
        UiTypeface.label(d, font, font.plainSubstrByWidth("Version: " + meta.getVersion().getFriendlyString(),
                width - 36), 24, 77, t.muted());
        UiTypeface.label(d, font, "Read-only metadata / Mod Menu adds config screens", 24, 94, t.muted());
        // Must match init's cap, or the pages drawn would disagree with the arrows' limits.
        int cap = Math.max(1, (height - 160) / 13), y = 116;
        for(int i = page * cap; i < Math.min(lines.size(), (page + 1) * cap); i++, y += 13)
            UiTypeface.label(d, font, lines.get(i), 24, y, t.text());
        // The superclass call draws the widgets on top of the text.
        super.extractRenderState(d, mx, my, delta);
    }
}
