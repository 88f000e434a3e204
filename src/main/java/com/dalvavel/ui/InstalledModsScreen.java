/*
 * Lists every loaded Fabric mod container, sorted case-insensitively by display name, as one
 * button per row with search and paging. Typing resets to the first page and rebuilds the rows.
 * The arrow buttons, the mouse wheel and the N and K keys move one page through page, which
 * normalizes the index with GridLayout.page and rebuilds. Only the current page's rows exist as
 * widgets, and entries tracks them so a rebuild can remove them. Clicking a row opens
 * ModDetailsScreen for that mod, with this screen as its parent.
 */
package com.dalvavel.ui;

import com.dalvavel.DalvaVel;
import com.dalvavel.ui.model.GridLayout;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/**
 * Text search and paging keep this usable with large mod lists without creating one widget per mod.
 * Row widgets are rebuilt when the query or page changes.
 */
public final class InstalledModsScreen extends BloodScreen {
    private final List<ModContainer> installed;
    /**
     * Filtered view of installed, replaced on every rebuild and read by paging and the page
     * counter.
     */
    private List<ModContainer> matches = List.of();
    private String query = "";
    private int page;
    private int capacity;
    private final List<AbstractWidget> entries = new ArrayList<>();
    private BloodButton prev, next;

    public InstalledModsScreen(Screen parent) {
        super("Installed Mods", parent);
        installed = FabricLoader.getInstance().getAllMods().stream()
                .sorted(Comparator.comparing(c -> c.getMetadata().getName().toLowerCase(Locale.ROOT))).toList();
    }

    @Override
    protected void init() {
        entries.clear();
        // Rows are 40 pixels apart starting at y 95, with room left for the footer. A height of
        // 240 gives (240-137)/40 = 2 rows, and very short windows still get 1.
        capacity = Math.max(1, (height - 137) / 40);
        var search = addRenderableWidget(new BloodEditBox(font, 20, 61, width - 40, 24, Component.literal("Search installed Fabric mods")));
        search.setHint(Component.literal("Search name or mod ID..."));
        // The saved query is restored before the responder is attached, so after a resize the
        // search is kept without a rebuild running before prev and next exist.
        search.setValue(query);
        search.setMaxLength(96);
        search.setResponder(value -> { query = value; page = 0; buildEntries(); });
        prev = button(14, height - 34, 35, 23, "<", () -> page(-1), false);
        next = button(55, height - 34, 35, 23, ">", () -> page(1), false);
        button(width - 108, height - 34, 94, 23, "Back", this::onClose, false);
        // Must run after prev and next are assigned, because buildEntries sets their active flags.
        buildEntries();
    }

    private void page(int delta) {
        page = GridLayout.page(page + delta, matches.size(), capacity);
        buildEntries();
    }

    private void buildEntries() {
        // Old rows are removed from the screen first; otherwise each rebuild would stack new
        // buttons on top of the previous ones.
        entries.forEach(this::removeWidget);
        entries.clear();
        String q = query.strip().toLowerCase(Locale.ROOT);
        // A container matches when its name or ID contains the query, ignoring case. An empty
        // query matches every container, because contains("") is true.
        matches = installed.stream().filter(c -> {
            var m = c.getMetadata();
            return (m.getName() + " " + m.getId()).toLowerCase(Locale.ROOT).contains(q);
        }).toList();
        page = GridLayout.page(page, matches.size(), capacity);
        // Shows indices from page*capacity up to the end of the page or the end of matches. With
        // capacity 5, page 1 and 12 matches, that is indices 5 to 9, placed at y 95 to 255.
        for(int i = page * capacity; i < Math.min(matches.size(), (page + 1) * capacity); i++) {
            var meta = matches.get(i).getMetadata();
            int y = 95 + (i - page * capacity) * 40;
            var row = new BloodButton(20, y, width - 40, 34,
                    Component.literal(meta.getName() + "  ·  " + meta.getVersion().getFriendlyString()),
                    b -> minecraft.gui.setScreen(new ModDetailsScreen(this, meta)), false)
                    .kind(BloodButton.Kind.NAV).icon("box");
            row.setTooltip(UiHints.tip(Component.literal(meta.getName() + "\nID: " + meta.getId()
                    + "\nVersion: " + meta.getVersion().getFriendlyString() + "\n" + meta.getDescription())));
            entries.add(addRenderableWidget(row));
        }
        prev.active = page > 0;
        // The next button is active only while another page exists after the current one.
        next.active = page + 1 < GridLayout.pages(matches.size(), capacity);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        if(sy != 0.0) {
            // Scrolling up (positive sy) goes back one page and scrolling down goes forward.
            // Horizontal-only scrolling falls through to the superclass.
            page(sy > 0 ? -1 : 1);
            return true;
        }
        return super.mouseScrolled(mx, my, sx, sy);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        if(input.key() == InputConstants.KEY_N) {
            page(1);
            return true;
        }
        if(input.key() == InputConstants.KEY_K) {
            page(-1);
            return true;
        }
        return super.keyPressed(input);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor d, int mx, int my, float delta) {
        // The background, header and labels are drawn before super, so they stay outside the
        // transition offset that BloodScreen applies to the widgets.
        extractBackground(d, mx, my, delta);
        header(d, installed.size() + " loaded containers, including Fabric libraries / " + matches.size() + " matches");
        if(matches.isEmpty())
            UiTypeface.label(d, font, "No installed mods match this search.", 18, 91, DalvaVel.theme().muted());
        // The page counter is 1-based, so the second of three pages reads "2 / 3".
        UiTypeface.label(d, font, (page + 1) + " / " + GridLayout.pages(matches.size(), capacity),
                103, height - 27, DalvaVel.theme().muted());
        super.extractRenderState(d, mx, my, delta);
    }
}
