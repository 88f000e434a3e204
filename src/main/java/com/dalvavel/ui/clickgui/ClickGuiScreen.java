/*
 * Shows modules as a paged grid of cards, filtered by a group, a search query and a mode (All,
 * Enabled or HUD). init lays out the header icons, the search box and the filter buttons.
 * Depending on the grid layout, it then adds either a side rail of group buttons or one cycling
 * group button, followed by the paging controls, and finally calls buildCards. Only buildCards
 * replaces the card widgets, so searching, paging and toggling refresh just the grid. Group, mode
 * and rail-page changes go through rebuildWidgets. The state fields outlive those rebuilds because
 * init reads them back.
 */
package com.dalvavel.ui.clickgui;

import com.dalvavel.DalvaVel;
import com.dalvavel.modules.Module;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.BloodButton;
import com.dalvavel.ui.BloodScreen;
import com.dalvavel.ui.ModsAccess;
import com.dalvavel.ui.UiPaint;
import com.dalvavel.ui.UiTypeface;
import com.dalvavel.ui.cosmetics.CosmeticsScreen;
import com.dalvavel.ui.hudeditor.HudEditorScreen;
import com.dalvavel.ui.model.GridLayout;
import com.dalvavel.ui.model.ModuleCatalog;
import com.dalvavel.ui.settings.CrosshairScreen;
import com.dalvavel.ui.settings.ModuleCustomizationScreen;
import com.dalvavel.ui.settings.SettingsListScreen;
import com.dalvavel.ui.utilities.UtilitiesScreen;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/** Module browser with search, filters and category navigation. */
public final class ClickGuiScreen extends BloodScreen {
  /**
   * "All" means no group filter; the second constructor presets it.
   */
  private String group = "All";
  private String query = "";
  private String mode = "All";
  /**
   * Zero-based card page, passed through GridLayout.page on every build.
   */
  private int page;
  /**
   * Page of the rail's group list; only used when the grid has a rail.
   */
  private int groupPage;
  private GridLayout grid;
  private EditBox search;
  /**
   * Card and toggle widgets created by buildCards, tracked so they can be removed without touching
   * the other widgets.
   */
  private final List<AbstractWidget> cards = new ArrayList<>();
  /**
   * Last filter result; the page count, the empty message and the header count read it between
   * builds.
   */
  private List<Module> matches = List.of();
  /**
   * Created in init before buildCards runs, because buildCards sets their active state.
   */
  private BloodButton previous;
  private BloodButton next;

  public ClickGuiScreen(Screen parent) {
    super("Modules", parent);
  }

  public ClickGuiScreen(Screen parent, String g) {
    this(parent);
    group = g;
  }

  @Override
  protected void init() {
    // init runs again on each rebuild or resize after the old widgets are cleared, so the tracked
    // list is emptied to match.
    cards.clear();
    // The layout depends on the current screen size and is recomputed on every init.
    grid = GridLayout.fit(width, height);
    int x = grid.x();
    button(width - 43, 16, 26, 26, "Close", this::onClose, false)
        .kind(BloodButton.Kind.ICON)
        .icon("close");
    button(
            width - 75,
            16,
            26,
            26,
            "Settings",
            () -> minecraft.gui.setScreen(new SettingsListScreen(this, null)),
            false)
        .kind(BloodButton.Kind.ICON)
        .icon("sliders");
    button(width - 107, 16, 26, 26, "Installed mods", () -> ModsAccess.open(this), false)
        .kind(BloodButton.Kind.ICON)
        .icon("box");
    button(
            width - 139,
            16,
            26,
            26,
            "Cosmetics",
            () -> minecraft.gui.setScreen(new CosmeticsScreen(this)),
            false)
        .kind(BloodButton.Kind.ICON)
        .icon("cosmetics");
    int sx = x + 18;
    search =
        addRenderableWidget(
            new EditBox(
                font, sx, 61, width - sx - 26, 20, Component.literal("Search modules")));
    search.setBordered(false);
    search.setMaxLength(96);
    search.setHint(Component.literal("Search modules…"));
    // The query is restored before the responder is attached, so restoring it does not trigger a
    // card rebuild.
    search.setValue(query);
    // Each edit returns to the first page and refreshes only the cards.
    search.setResponder(
        q -> {
          query = q;
          page = 0;
          buildCards();
        });
    // With a rail, the filters sit in the rail at x 20, y 61; otherwise they sit under the search
    // box at the grid's x.
    int fy = grid.rail() ? 61 : 87;
    int fx = grid.rail() ? 20 : x;
    for (String value : List.of("All", "Enabled", "HUD")) {
      // Rail filters are 31 px icons. Tabs are 56 px for "Enabled" and 40 px otherwise, and each
      // is followed by a 2 px gap.
      int w = grid.rail() ? 31 : value.equals("Enabled") ? 56 : 40;
      button(
              fx,
              fy,
              w,
              20,
              value,
              () -> {
                mode = value;
                page = 0;
                rebuildWidgets();
              },
              mode.equals(value))
          .kind(grid.rail() ? BloodButton.Kind.ICON : BloodButton.Kind.TAB)
          .icon(
              grid.rail()
                  ? (value.equals("All")
                      ? "grid"
                      : value.equals("Enabled") ? "power" : "layout")
                  : "");
      fx += w + 2;
    }
    if (grid.rail()) {
      List<String> groups = new ArrayList<>();
      groups.add("All");
      groups.addAll(ModuleCatalog.groups());
      // Each group button takes 25 px, 201 px are reserved for the header and the bottom rail
      // buttons, and at least one group fits per page. For example, height 351 gives 150 / 25 = 6
      // groups per page.
      int cap = Math.max(1, (height - 201) / 25);
      int pages = GridLayout.pages(groups.size(), cap);
      // The group page can be out of range after a resize or a scroll, since the scroll handler
      // only bounds it below.
      groupPage = Math.clamp(groupPage, 0, pages - 1);
      int y = 92;
      // With 6 per page and 9 groups, page 1 shows entries 6 through 8.
      for (String g :
          groups.subList(groupPage * cap, Math.min(groups.size(), (groupPage + 1) * cap))) {
        button(
                17,
                y,
                102,
                23,
                g,
                () -> {
                  group = g;
                  page = 0;
                  rebuildWidgets();
                },
                g.equals(group))
            .kind(BloodButton.Kind.NAV);
        y += 25;
      }
      if (pages > 1)
        button(
                17,
                height - 101,
                102,
                21,
                "Categories " + (groupPage + 1) + "/" + pages,
                () -> {
                  // Wraps from the last page back to the first.
                  groupPage = (groupPage + 1) % pages;
                  rebuildWidgets();
                },
                false)
            .kind(BloodButton.Kind.TAB);
      button(
              17,
              height - 75,
              102,
              23,
              "Cosmetics",
              () -> minecraft.gui.setScreen(new CosmeticsScreen(this)),
              false)
          .kind(BloodButton.Kind.NAV)
          .icon("cosmetics");
      button(
              17,
              height - 49,
              102,
              27,
              "Tools",
              () ->
                  minecraft.gui.setScreen(new UtilitiesScreen(this)),
              false)
          .kind(BloodButton.Kind.NAV)
          .icon("folder");
    } else {
      // Without a rail, a single tab shows the current group and cycles through the groups on each
      // press.
      button(width - 126, 87, 106, 20, group, this::cycleCategory, true)
          .kind(BloodButton.Kind.TAB);
    }
    int y = height - 36;
    previous =
        button(x, y, 25, 23, "Previous", () -> page(-1), false)
            .kind(BloodButton.Kind.ICON)
            .icon("back");
    next =
        button(x + 28, y, 25, 23, "Next", () -> page(1), false)
            .kind(BloodButton.Kind.ICON)
            .icon("next");
    button(
            width - 112,
            y,
            92,
            23,
            "HUD editor",
            () -> minecraft.gui.setScreen(new HudEditorScreen(this)),
            false)
        .icon("layout");
    if (!grid.rail())
      button(
          width - 167,
          y,
          50,
          23,
          "Tools",
          () -> minecraft.gui.setScreen(new UtilitiesScreen(this)),
          false);
    // Runs last, once previous and next exist.
    buildCards();
  }

  private void cycleCategory() {
    List<String> g = new ArrayList<>();
    g.add("All");
    g.addAll(ModuleCatalog.groups());
    // A group missing from the list gives indexOf -1, so the step lands on "All".
    group = g.get((g.indexOf(group) + 1) % g.size());
    page = 0;
    rebuildWidgets();
  }

  private void page(int offset) {
    // The requested page is passed to GridLayout.page along with the match count and the page
    // capacity.
    page = GridLayout.page(page + offset, matches.size(), grid.capacity());
    buildCards();
  }

  private void buildCards() {
    // Remembers the focused card's slot so keyboard focus stays in place after the widgets are
    // replaced; the value is -1 when focus is elsewhere.
    int focus = cards.indexOf(getFocused());
    cards.forEach(this::removeWidget);
    cards.clear();
    // Filtering runs on every build, so toggles and config changes show up at once.
    matches = ModuleCatalog.filter(group, query, mode, DalvaVel.config()::enabled);
    page = GridLayout.page(page, matches.size(), grid.capacity());
    // With a capacity of 8, page 2 starts at match 16 and shows matches 16 through 23.
    int start = page * grid.capacity();
    for (int i = start; i < Math.min(matches.size(), start + grid.capacity()); i++) {
      Module m = matches.get(i);
      // n is the slot on this page, which fixes the card's position.
      int n = i - start,
          x = grid.cardX(n),
          y = grid.cardY(n),
          w = grid.cardWidth(),
          h = grid.cardHeight();
      Runnable configure =
          () ->
              minecraft.gui.setScreen(
                  m.id().equals("crosshair")
                      ? new CrosshairScreen(this)
                      : new ModuleCustomizationScreen(this, m));
      // The card gets the top h - 24 px, and the toggle fills the remaining 24 px strip.
      cards.add(addRenderableWidget(new ModuleCard(x, y, w, h - 24, m, configure)));
      cards.add(
          addRenderableWidget(
              new ModuleToggle(
                  x,
                  y + h - 24,
                  w,
                  24,
                  m,
                  () -> {
                    // Flips the stored flag, reports the change, then rebuilds so every toggle's
                    // label reflects the new state.
                    DalvaVel.config().set(m.id(), !DalvaVel.enabled(m.id()));
                    DalvaVel.changed();
                    buildCards();
                  })));
    }
    previous.active = page > 0;
    // Next is active only when another page exists after the current one.
    next.active = page + 1 < GridLayout.pages(matches.size(), grid.capacity());
    // If fewer cards exist now, focus moves to the last one.
    if (focus >= 0 && !cards.isEmpty()) setFocused(cards.get(Math.min(focus, cards.size() - 1)));
  }

  @Override
  public boolean mouseScrolled(double x, double y, double horizontal, double vertical) {
    // Horizontal-only scrolling is left to the default handling.
    if (vertical == 0) return super.mouseScrolled(x, y, horizontal, vertical);
    // Scrolling over the grid column pages the cards; scrolling up goes back.
    if (x >= grid.x()) {
      page(vertical > 0 ? -1 : 1);
      return true;
    }
    if (grid.rail()) {
      // Bounded only at 0 here; init clamps the upper end.
      groupPage = Math.max(0, groupPage + (vertical > 0 ? -1 : 1));
      rebuildWidgets();
      return true;
    }
    return false;
  }

  @Override
  public boolean keyPressed(KeyEvent event) {
    // The gui key closes the screen, N pages forward and K pages back.
    if (DalvaVel.input().gui.matches(event)) {
      onClose();
      return true;
    }
    if (event.key() == InputConstants.KEY_N) {
      page(1);
      return true;
    }
    if (event.key() == InputConstants.KEY_K) {
      page(-1);
      return true;
    }
    return super.keyPressed(event);
  }

  @Override
  public void extractRenderState(GuiGraphicsExtractor graphics, int mx, int my, float delta) {
    extractBackground(graphics, mx, my, delta);
    Theme t = DalvaVel.theme();
    UiTypeface.bold(graphics, font, "BLOOD", 21, 21, t.text());
    if (grid.rail()) {
      // The rail header shows the group name, or "Your modules" for All, above the match count and
      // the profile.
      UiTypeface.bold(
          graphics, font, group.equals("All") ? "Your modules" : group, grid.x(), 20, t.text());
      UiTypeface.label(
          graphics,
          font,
          matches.size() + " modules · " + DalvaVel.config().profile,
          grid.x(),
          35,
          t.muted());
      UiPaint.divider(graphics, 126, 58, 1);
      // Vertical rule separating the rail from the grid.
      graphics.fill(126, 58, 127, height - 20, t.border());
    }
    UiPaint.divider(graphics, 20, 50, width - 40);
    UiPaint.card(graphics, grid.x(), 56, grid.width(), 28, t.background(), t.border());
    UiPaint.glyph(graphics, "search", grid.x() + 5, 63, 12, t.muted());
    // Empty state shown in place of cards when nothing matches.
    if (matches.isEmpty()) {
      UiPaint.card(graphics, grid.x(), grid.y(), grid.width(), 76, t.raised(), t.border());
      UiTypeface.label(
          graphics, font, "No matching modules", grid.x() + 12, grid.y() + 18, t.text());
      UiTypeface.label(
          graphics,
          font,
          "Try All or clear your search.",
          grid.x() + 12,
          grid.y() + 36,
          t.muted());
    }
    // One-based page label placed beside the previous and next buttons.
    UiTypeface.label(
        graphics,
        font,
        (page + 1) + " / " + GridLayout.pages(matches.size(), grid.capacity()),
        grid.x() + 61,
        height - 29,
        t.muted());
    // Widgets are drawn last, above the backdrop painted here.
    super.extractRenderState(graphics, mx, my, delta);
  }
}
