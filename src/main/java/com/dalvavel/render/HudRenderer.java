/*
 * Builds and draws the text lines of the client's HUD modules and the custom crosshair. tick
 * samples each enabled HUD module every fourth client tick into the lines map, while mouseButton
 * and click feed the per-button press buffers behind the CPS readout. render later reads those
 * cached lines through text, sizes each module with width and height, places it with
 * HudBounds.fit, and draws it as a text card, an IconHud layout or the keystrokes widget. Preview
 * mode swaps live lines for the fixed PREVIEWS samples, so the HUD editor can show modules without
 * a world.
 */
package com.dalvavel.render;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.config.CrosshairPattern;
import com.dalvavel.features.ClientFeatures;
import com.dalvavel.modules.Registry;
import com.dalvavel.state.EffectFormat;
import com.dalvavel.theme.Theme;
import com.dalvavel.ui.UiPaint;
import com.dalvavel.ui.UiTypeface;
import com.dalvavel.ui.hudeditor.HudEditorScreen;
import com.dalvavel.ui.model.HudBounds;
import com.dalvavel.ui.model.MouseState;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

public final class HudRenderer {
    /**
     * Latest sampled text per module id, one array element per display row; filled by tick,
     * emptied when no world is loaded, and read by text outside preview.
     */
    private final Map<String, String[]> lines = new HashMap<>();
    // Ring buffers of press timestamps per mouse button; only presses from the last second count.
    private final long[][] presses = {new long[256], new long[256]};
    /**
     * Next write slot per button; the counter grows without bound and is masked with 255 when
     * used, so the low bits keep cycling even after int overflow.
     */
    private final int[] heads = new int[2];
    /**
     * Client tick counter that limits sampling to every fourth tick, and clock and memory to every
     * twentieth.
     */
    private int ticks;
    /**
     * Totem activations counted through totem(); reset to zero whenever the player or level is
     * gone.
     */
    private int totems;
    /**
     * Config id that countItemStack was built from; countStack rebuilds the stack only when the
     * configured text differs.
     */
    private String countItemId;
    private ItemStack countItemStack;
    private final MouseState mouseState = new MouseState();

    /**
     * Always forwards the change to mouseState for the keystrokes widget, but counts a click for
     * CPS only for a press made during gameplay.
     */
    public void mouseButton(int button, boolean down, boolean gameplay) {
        mouseState.update(button, down, gameplay);
        if (down && gameplay) click(button);
    }

    public void totem() { totems++; }
    /**
     * Ignores buttons other than 0 and 1 and records nothing while the cps module is off. Example:
     * the 300th left press uses slot 299 & 255 = 43, overwriting the oldest of the 256 stored
     * times.
     */
    public void click(int button) {
        if (button < 0 || button >= 2 || !DalvaVel.config().enabled("cps")) return;
        presses[button][heads[button]++ & 255] = System.nanoTime();
    }
    /**
     * Counts stored timestamps newer than one second before now; with 256 slots per button the
     * result never exceeds 256.
     */
    private int cps(int button) {
        long cutoff = System.nanoTime() - 1_000_000_000L;
        int n = 0;
        for (long t : presses[button]) if (t > cutoff) n++;
        return n;
    }

    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final String[] EMPTY = new String[0];
    /**
     * Fixed sample rows shown in preview mode; kept in a mutable map so the constructor can add
     * the ExtraHud samples.
     */
    private static final Map<String, String[]> PREVIEWS = new HashMap<>(Map.ofEntries(
            Map.entry("shield_status", new String[]{"Ready"}), Map.entry("fps", new String[]{"240 FPS"}),
            Map.entry("ping", new String[]{"42 ms"}), Map.entry("coordinates", new String[]{"XYZ  128.5 / 64.0 / -240.0"}),
            Map.entry("cps", new String[]{"8 / 6 CPS"}), Map.entry("keystrokes", new String[]{"[W]  A  S  D"}),
            Map.entry("armor", new String[]{"H:286  C:411  L:392  B:254"}),
            Map.entry("effects", new String[]{"Speed II  1:24", "Strength I  0:42", "Fire Resistance I  1:50"}),
            Map.entry("opponent_armor", new String[]{"H:286  C:411  L:392  B:254"}),
            Map.entry("compass", new String[]{"NORTH  -180°"}), Map.entry("clock", new String[]{"18:42:07"}),
            Map.entry("cooldown", new String[]{"Ender Pearl / 30% remaining"}), Map.entry("totems", new String[]{"Totems activated  2"}),
            Map.entry("counter", new String[]{"Totem of Undying  4"}), Map.entry("memory", new String[]{"Memory  824 / 4096 MiB"})));
    /**
     * Adds each ExtraHud preview, split on newlines into rows, overwriting any built-in entry with
     * the same id.
     */
    public HudRenderer() { ExtraHud.PREVIEWS.forEach((id, value) -> PREVIEWS.put(id, value.split("\n"))); }

    public void tick(Minecraft mc) {
        // Releases held mouse buttons when the window loses focus or any screen opens, so
        // keystrokes never keep showing a press after the release is missed.
        if (!mc.isWindowActive() || mc.gui.screen() != null) mouseState.clear();
        // Without a player or level all cached HUD state is dropped, including the totem count, so
        // the next world starts from zero.
        if (mc.player == null || mc.level == null) {
            EffectHud.clear();
            mouseState.clear();
            lines.clear();
            totems = 0;
            return;
        }
        // The counter is incremented before the check, so only calls 4, 8, 12 and so on go on to
        // sample.
        if (++ticks % 4 != 0) return;
        EffectHud.tick(mc);
        ClientConfig c = DalvaVel.config();
        LocalPlayer p = mc.player;
        for (var m : Registry.MODULES) {
            if (!m.hud()) continue;
            // A disabled module loses its cached rows, so render finds nothing to draw for it.
            if (!c.enabled(m.id())) { lines.remove(m.id()); continue; }
            // Clock and memory only refresh once a second after their first sample.
            if ((m.id().equals("clock") || m.id().equals("memory")) && lines.containsKey(m.id()) && ticks % 20 != 0) continue;
            // Each case builds one string; multi-row modules join their rows with newlines, which
            // are split back into rows when stored.
            String s = switch (m.id()) {
                case "shield_status" -> ShieldHud.label(false);
                case "fps" -> mc.getFps() + " FPS";
                case "ping" -> {
                    var entry = mc.getConnection() == null ? null : mc.getConnection().getPlayerInfo(p.getUUID());
                    // Uses the latency of the player's own tab-list entry, falling back to a dash
                    // label when there is no connection or no entry.
                    yield entry == null ? "Ping: —" : entry.getLatency() + " ms";
                }
                case "coordinates" -> String.format(Locale.ROOT, "XYZ  %.1f / %.1f / %.1f", p.getX(), p.getY(), p.getZ());
                case "cps" -> cps(0) + " / " + cps(1) + " CPS";
                case "keystrokes" -> {
                    // With a screen open all four keys are shown unbracketed, as not pressed.
                    if (mc.gui.screen() != null) yield "W  A  S  D";
                    yield (mc.options.keyUp.isDown() ? "[W]" : " W ") + " " + (mc.options.keyLeft.isDown() ? "[A]" : " A ") + " "
                            + (mc.options.keyDown.isDown() ? "[S]" : " S ") + " " + (mc.options.keyRight.isDown() ? "[D]" : " D ");
                }
                case "armor" -> armor(p.getItemBySlot(EquipmentSlot.HEAD), "H") + "  " + armor(p.getItemBySlot(EquipmentSlot.CHEST), "C")
                        + "  " + armor(p.getItemBySlot(EquipmentSlot.LEGS), "L") + "  " + armor(p.getItemBySlot(EquipmentSlot.FEET), "B");
                case "effects" -> {
                    StringBuilder out = new StringBuilder();
                    int n = 0;
                    for (MobEffectInstance e : p.getActiveEffects()) {
                        // The limit is the effects_rows setting truncated to int; with a limit of
                        // 2 the third effect ends the loop, and a limit of 0 yields an empty
                        // string.
                        if (n++ >= (int) c.number("effects_rows")) break;
                        if (!out.isEmpty()) out.append('\n');
                        out.append(e.getEffect().value().getDisplayName().getString()).append(' ')
                                .append(EffectFormat.level(e.getAmplifier() + 1)).append("  ")
                                .append(EffectFormat.time(e.getDuration(), e.isInfiniteDuration()));
                    }
                    yield out.toString();
                }
                case "opponent_armor" -> ClientFeatures.opponentLines();
                case "compass" -> p.getDirection().getSerializedName().toUpperCase(Locale.ROOT) + "  "
                        + Math.round(Mth.wrapDegrees(p.getYRot())) + "°";
                case "clock" -> LocalTime.now().format(CLOCK);
                case "totems" -> "Totems activated  " + totems;
                case "cooldown" -> {
                    ItemStack stack = countStack(c);
                    // Cooldown fraction from 0 to 1 for the configured item; 0.304 prints as 30%
                    // remaining, and 0 prints Ready.
                    float v = p.getCooldowns().getCooldownPercent(stack, 0);
                    yield stack.getHoverName().getString() + " / " + (v > 0 ? Math.round(v * 100) + "% remaining" : "Ready");
                }
                case "counter" -> {
                    ItemStack wanted = countStack(c);
                    Item item = wanted.getItem();
                    int count = 0;
                    // Sums stack sizes over every inventory slot holding the configured item, so
                    // stacks of 16 and 3 show 19.
                    for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
                        ItemStack stack = p.getInventory().getItem(i);
                        if (stack.is(item)) count += stack.getCount();
                    }
                    yield wanted.getHoverName().getString() + "  " + count;
                }
                case "memory" -> {
                    Runtime rt = Runtime.getRuntime();
                    // Used heap is total minus free; both figures are converted to MiB by integer
                    // division.
                    yield "Memory  " + (rt.totalMemory() - rt.freeMemory()) / 1048576L + " / " + rt.maxMemory() / 1048576L + " MiB";
                }
                // Any other HUD module must be supplied by ExtraHud; a null sample fails at once
                // with the module id in the message.
                default -> Objects.requireNonNull(ExtraHud.sample(m.id(), mc), "Missing HUD source: " + m.id());
            };
            // An empty result maps to the shared empty array so render skips the module; split
            // also drops trailing empty rows.
            lines.put(m.id(), s.isEmpty() ? EMPTY : s.split("\n"));
        }
    }
    /**
     * Builds the stack from the count_item registry id on first use, because the cached id starts
     * null, and again whenever the setting changes.
     */
    private ItemStack countStack(ClientConfig c) {
        String id = c.text("count_item");
        if (!id.equals(countItemId)) {
            countItemStack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id))); countItemId = id;
        }
        return countItemStack;
    }
    /**
     * True only for damageable items with under 15% durability left; max 400 with damage 350 gives
     * 50 / 400 = 0.125, which counts as low.
     */
    private static boolean low(ItemStack s) { return s.isDamageableItem() && (double) (s.getMaxDamage() - s.getDamageValue()) / s.getMaxDamage() < .15; }
    /**
     * Formats one slot as label, colon and remaining durability, a dash for an empty slot or ∞ for
     * items without durability; max 528 with damage 242 gives C:286.
     */
    private static String armor(ItemStack s, String label) {
        return label + ":" + (s.isEmpty() ? "—" : s.isDamageableItem() ? String.valueOf(s.getMaxDamage() - s.getDamageValue()) : "∞");
    }

    /**
     * Shield status is always computed fresh from ShieldHud instead of the cache; other ids read
     * preview samples or the last sampled rows, empty when unknown.
     */
    public String[] text(String id, boolean preview) {
        if (id.equals("shield_status")) { String value = ShieldHud.label(preview); return value.isEmpty() ? EMPTY : new String[] { value }; }
        return preview ? PREVIEWS.getOrDefault(id, EMPTY) : lines.getOrDefault(id, EMPTY);
    }

    /**
     * Text modules take their widest row plus 18 px, never below 24; shield, icon-style and
     * keystrokes modules use their own delegated or fixed sizes.
     */
    public int width(String id, boolean preview) {
        if (id.equals("shield_status")) return ShieldHud.width(preview);
        if (IconHud.handles(id) && DalvaVel.config().style(id).icons) return IconHud.width(id, preview);
        if (id.equals("keystrokes")) return 90;
        var f = Minecraft.getInstance().font; int w = 24;
        for (String s : text(id, preview)) w = Math.max(w, UiTypeface.width(f, s) + 18);
        return w;
    }
    public int height(String id, boolean preview) {
        if (id.equals("shield_status")) return 30;
        if (IconHud.handles(id) && DalvaVel.config().style(id).icons) return IconHud.height(id, preview);
        // Text modules get 12 px per row plus 8, with a 20 px minimum: one row gives 20, three
        // rows give 44.
        return id.equals("keystrokes") ? 104 : Math.max(20, text(id, preview).length * 12 + 8);
    }

    /**
     * x, y and scale each recompute the full fit from the module's saved layout, the same way
     * render places it for the same screen size.
     */
    private HudBounds bounds(String id, int sw, int sh, boolean preview) {
        var l = DalvaVel.config().hud.get(id); return HudBounds.fit(width(id, preview), height(id, preview), sw, sh, l.scale, l.x, l.y);
    }
    public int x(String id, int sw, int sh, boolean preview) { return bounds(id, sw, sh, preview).x(); }
    public int y(String id, int sw, int sh, boolean preview) { return bounds(id, sw, sh, preview).y(); }
    public double scale(String id, int sw, int sh, boolean preview) { return bounds(id, sw, sh, preview).scale(); }

    public void render(GuiGraphicsExtractor d, boolean preview) { render(d, preview, d.guiWidth(), d.guiHeight()); }
    public void render(GuiGraphicsExtractor d, boolean preview, int sw, int sh) {
        var mc = Minecraft.getInstance();
        // Outside preview nothing is drawn without a player, with the HUD hidden, or while the HUD
        // editor is open.
        if (!preview && (mc.player == null || mc.gui.hud.isHidden() || mc.gui.screen() instanceof HudEditorScreen)) return;
        ClientConfig c = DalvaVel.config(); Theme t = DalvaVel.theme();
        for (var m : Registry.MODULES) {
            // A module is drawn when enabled, or during editor preview when it is the selected
            // module even if disabled.
            if (!m.hud() || !(c.enabled(m.id()) || preview && mc.gui.screen() instanceof HudEditorScreen editor && m.id().equals(editor.selectedId()))) continue;
            String[] text = text(m.id(), preview);
            if (text.length == 0) continue;
            var l = c.hud.get(m.id()); int w = width(m.id(), preview), h = height(m.id(), preview);
            var b = HudBounds.fit(w, h, sw, sh, l.scale, l.x, l.y);
            float sc = (float) b.scale();
            // Each module's translate and scale are pushed and popped so they never carry over to
            // the next module.
            d.pose().pushMatrix();
            d.pose().translate(b.x(), b.y()); d.pose().scale(sc, sc);
            if (m.id().equals("keystrokes")) KeystrokesHud.draw(d, preview, l.background, l.opacity, mouseState);
            else {
                if (l.background) UiPaint.card(d, 0, 0, w, h, Theme.alpha(t.panel(), l.opacity * 0.92), Theme.alpha(t.border(), l.opacity * 0.7));
                // A disabled module in preview is muted, durability uses the warning colour,
                // others use their configured accent, all faded by the layout opacity.
                int color = Theme.alpha(preview && !c.enabled(m.id()) ? t.muted() : m.id().equals("durability")
                        ? t.warning() : c.accent(m.id(), t.text()), l.opacity);
                if (m.id().equals("shield_status")) ShieldHud.draw(d, preview);
                else if (IconHud.handles(m.id()) && c.style(m.id()).icons) IconHud.draw(d, m.id(), preview, text, color);
                else {
                    // Rows start 5 px down and advance 12 px, matching the 12 px per row used by
                    // height.
                    int row = 5; int index = 0;
                    for (String s : text) {
                        // Per-row colours from ExtraHud apply only to live rows; preview rows
                        // share one colour.
                        int lineColor = preview ? color : Theme.alpha(ExtraHud.color(m.id(), index, color), l.opacity);
                        UiTypeface.label(d, mc.font, s, 6, row, lineColor);
                        row += 12; index++;
                    }
                }
            }
            d.pose().popMatrix();
        }
    }

    public static void crosshair(GuiGraphicsExtractor d) {
        var mc = Minecraft.getInstance(); ClientConfig c = DalvaVel.config();
        // Drawn only in first person, for a non-spectator player, with the HUD visible and the
        // crosshair module on.
        if (!c.enabled("crosshair") || mc.player == null || mc.gui.hud.isHidden() || !mc.options.getCameraType().isFirstPerson() || mc.player.isSpectator()) return;
        boolean target = false;
        // Uses the target pattern only while looking at an entity that CrosshairPattern accepts
        // from the settings and the player and mob flags.
        if (mc.hitResult instanceof EntityHitResult hit) target = CrosshairPattern.target(c.enabled("crosshair_change_target"), c.text("crosshair_targets"),
                hit.getEntity() instanceof Player, hit.getEntity() instanceof Mob);
        // Centred on the GUI and scaled by crosshair_scale.
        CrosshairArt.draw(d, target ? c.crosshair.target : c.crosshair.normal, d.guiWidth() / 2,
                d.guiHeight() / 2, c.number("crosshair_scale"), CrosshairArt.color(target), c.enabled("crosshair_outline"));
    }
}
