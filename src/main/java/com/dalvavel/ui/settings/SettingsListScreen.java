/*
 * A settings browser with a sidebar of option groups and a paged list of option rows, one page of
 * rows at a time. init lays out the sidebar, search box and footer buttons, then calls buildRows.
 * buildRows filters Registry.OPTIONS by scope, group and search text and creates widgets only for
 * the visible slice. Paging, search edits and value changes change offset or the config and then
 * call buildRows again. Group switches and group-page changes go through rebuildWidgets, which
 * runs init again.
 */
package com.dalvavel.ui.settings;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.Option;
import com.dalvavel.modules.Registry;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.BloodButton;
import com.dalvavel.ui.BloodEditBox;
import com.dalvavel.ui.BloodScreen;
import com.dalvavel.ui.UiHints;
import com.dalvavel.ui.UiMode;
import com.dalvavel.ui.UiTypeface;
import com.dalvavel.ui.hudeditor.HudEditorScreen;
import com.dalvavel.ui.model.ModuleCatalog;
import com.dalvavel.ui.utilities.UtilitiesScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class SettingsListScreen extends BloodScreen
{
    /**
     * groupPage starts at -1, meaning it has not been set yet, so the first init places it on the
     * page that holds the current group.
     */
    private String group = "Appearance"; private String query = ""; private String scope; private int offset, groupPage = -1, groupPages = 1;
    private EditBox search; private final List<AbstractWidget> rows = new ArrayList<>(); private List<Option> matches = List.of();
    private int left, content, contentW, rowsVisible; private BloodButton prev, next;
    public SettingsListScreen(final Screen parent) { super("Client preferences", parent); }
    public SettingsListScreen(final Screen parent, final String group) { this(parent); if (group != null) this.group = group; }
    public SettingsListScreen(final Screen parent, final String group, final String scope) { this(parent, group); this.scope = scope; }
    @Override protected void init()
    {
        // Each option row takes 42 pixels below a 132-pixel frame. For example, a height of 300
        // gives (300-132)/42 = 4 visible rows, and there is always at least 1.
        left = this.width < 440 ? 92 : 120; content = left + 16; contentW = this.width - content - 20; rowsVisible = Math.max(1, (this.height - 132) / 42); rows.clear();
        search = addRenderableWidget(new BloodEditBox(font, content, 60, contentW, 26, Component.literal("Search settings"))); search.setMaxLength(96); search.setHint(Component.literal("Search preferences…")); search.setValue(query); search.setResponder(text -> { query = text; offset = 0; buildRows(); });
        // Groups keep the order in which they first appear in the registry. With a height of 300,
        // cap is (300-146)/25 = 6 buttons, so 13 groups make (13+5)/6 = 3 pages.
        List<String> groups = Registry.OPTIONS.values().stream().map(Option::group).distinct().toList(); int cap = Math.max(1, (this.height - 146) / 25); groupPages = Math.max(1, (groups.size() + cap - 1)/cap);
        // If the group is not in the list, indexOf gives -1, and Math.max turns that into page 0.
        // The clamp keeps a stored page valid after a resize reduces groupPages.
        if (groupPage < 0) groupPage = Math.max(0, groups.indexOf(group))/cap; groupPage = Math.clamp(groupPage, 0, groupPages - 1); int y = 60;
        // Choosing a group clears scope, so the list goes back to group filtering instead of one
        // module's options.
        for (String entry : groups.subList(groupPage*cap, Math.min(groups.size(), (groupPage+1)*cap))) { button(17, y, left - 14, 23, entry, () -> { group = entry; scope = null; offset = 0; rebuildWidgets(); }, entry.equals(group)).kind(BloodButton.Kind.NAV); y += 25; }
        // This button wraps from the last page back to the first.
        if (groupPages > 1) button(17, this.height - 81, left - 14, 21, (groupPage + 1) + " / " + groupPages + " categories", () -> { groupPage = (groupPage + 1) % groupPages; rebuildWidgets(); }, false).kind(BloodButton.Kind.TAB);
        button(17, this.height - 55, left - 14, 21, "Tools", () -> minecraft.gui.setScreen(new UtilitiesScreen(this)), false).kind(BloodButton.Kind.NAV);
        button(17, this.height - 31, left - 14, 21, "Back", this::onClose, false).kind(BloodButton.Kind.NAV).icon("back");
        prev = button(content, this.height - 34, 27, 23, "Previous", () -> page(-1), false).kind(BloodButton.Kind.ICON).icon("back");
        next = button(content + 32, this.height - 34, 27, 23, "Next", () -> page(1), false).kind(BloodButton.Kind.ICON).icon("next");
        button(this.width - 110, this.height - 34, 90, 23, "HUD editor", () -> minecraft.gui.setScreen(new HudEditorScreen(this, scope)), false); buildRows();
    }
    /**
     * Moves by a whole page and clamps to the start of the last full page. With 10 matches and 4
     * rows, going forward from 4 gives 8, which is clamped to 6.
     */
    private void page(int d) { offset = Math.clamp(offset + d * rowsVisible, 0, Math.max(0, matches.size() - rowsVisible)); buildRows(); }
    private void buildRows()
    {
        // The focused widget's index is saved before the old widgets are removed, so keyboard
        // focus can be put back on the same slot afterwards.
        final int focusedRow = rows.indexOf(getFocused()); rows.forEach(this::removeWidget); rows.clear();
        final String q = query.toLowerCase(Locale.ROOT).strip();
        // With an empty query, a scope shows all of its options, and with no scope only the
        // current group is shown. A non-empty query searches name, group, description and id in
        // every group, still limited to the scope.
        matches = Registry.OPTIONS.values().stream().filter(opt -> scope == null || ModuleCatalog.owns(scope, opt.id())).filter(opt -> q.isEmpty() ? scope != null || opt.group().equals(group)
            : (opt.name() + " " + opt.group() + " " + opt.description() + " " + opt.id()).toLowerCase(Locale.ROOT).contains(q)).toList();
        // offset is clamped again because the new match list may be shorter than the old one.
        offset = Math.clamp(offset, 0, Math.max(0, matches.size() - rowsVisible)); int y = 94;
        for (int i = offset; i < Math.min(offset + rowsVisible, matches.size()); i++)
        {
            final Option o = matches.get(i);
            // Numeric rows are 25 pixels narrower to make room for the extra "Edit value" button
            // before the reset button.
            boolean number = o.defaultValue() instanceof Number; int w = contentW - (number ? 50 : 25) - 5;
            AbstractWidget row = number ? new OptionSlider(content, y, w, o) : new SettingRow(content, y, w, o, () -> {
                // A choice value that is not in choices gives index -1, so the next choice is
                // element 0. Changing interface_style hands this screen to UiMode.apply instead of
                // rebuilding the rows.
                if (o.isColor()) minecraft.gui.setScreen(new ColorScreen(this, o));
                else { if (o.defaultValue() instanceof Boolean) DalvaVel.editOption(o.id(), !DalvaVel.config().enabled(o.id())); else { int n = o.choices().indexOf(DalvaVel.config().text(o.id())); DalvaVel.editOption(o.id(), o.choices().get((n + 1) % o.choices().size())); } DalvaVel.changed(); if (o.id().equals("interface_style")) UiMode.apply(this); else buildRows(); }
            });
            // rows holds every widget made for each option, including the row, the optional edit
            // button and the reset button, so the next buildRows can remove all of them.
            rows.add(addRenderableWidget(row)); if (number) rows.add(button(content + w + 4, y, 22, 36, "Edit value", () -> minecraft.gui.setScreen(new NumberScreen(this, o)), false).kind(BloodButton.Kind.ICON).icon("sliders"));
            BloodButton reset = button(content + contentW - 22, y, 22, 36, "Reset " + o.name(), () -> { DalvaVel.editOption(o.id(), o.defaultValue()); DalvaVel.changed(); if (o.id().equals("interface_style")) UiMode.apply(this); else buildRows(); }, false).kind(BloodButton.Kind.ICON).icon("back");
            reset.setTooltip(UiHints.tip(Component.literal("Reset " + o.name() + " to default"))); rows.add(reset); y += 42;
        }
        prev.active = offset > 0; next.active = offset + rowsVisible < matches.size();
        // The saved focus slot is limited to the last row when the new page has fewer widgets.
        if (focusedRow >= 0 && !rows.isEmpty()) setFocused(rows.get(Math.min(focusedRow, rows.size() - 1)));
    }
    @Override public boolean mouseScrolled(double mx, double my, final double horizontal, final double vertical)
    {
        // Scrolling up (vertical > 0) goes to the previous page. Over the content area, scrolling
        // pages the option rows.
        if (vertical == 0) return false; if (mx >= content) { page(vertical > 0 ? -1 : 1); return true; }
        // Over the sidebar, scrolling pages the groups, but only when there is more than one group
        // page. The gap between the sidebar and the content falls through to the superclass.
        if (mx <= left + 8 && groupPages > 1) { groupPage = Math.clamp(groupPage + (vertical > 0 ? -1 : 1), 0, groupPages - 1); rebuildWidgets(); return true; }
        return super.mouseScrolled(mx, my, horizontal, vertical);
    }
    @Override public boolean keyPressed(final KeyEvent e)
    {
        // The configured GUI key closes the screen, N goes to the next page and K goes to the
        // previous page.
        if (DalvaVel.input().gui.matches(e)) { onClose(); return true; } if (e.key() == GLFW.GLFW_KEY_N) { page(1); return true; } if (e.key() == GLFW.GLFW_KEY_K) { page(-1); return true; }
        return super.keyPressed(e);
    }
    /**
     * The header and divider are drawn before super.extractRenderState, so the widgets are drawn
     * over them. The header shows the scope if there is one, otherwise the group, along with the
     * match count and the profile.
     */
    @Override public void extractRenderState(final GuiGraphicsExtractor d, final int mx, final int my, final float dt)
    { extractBackground(d, mx, my, dt); final Theme t = DalvaVel.theme(); header(d, (scope == null ? group : scope) + " · " + matches.size() + " preferences · " + DalvaVel.config().profile); d.fill(left + 7, 60, left + 8, this.height - 18, t.border()); if (matches.isEmpty()) UiTypeface.label(d, font, "No matching preferences", content, 104, t.muted()); super.extractRenderState(d, mx, my, dt); }
}
