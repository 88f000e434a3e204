/*
 * Keeps per-session client state for three features: the DROP confirmation guard, the REPOT effect
 * tracker that can play a reminder sound, and a timed reference to the last opponent hit, whose
 * armor durability opponentLines formats. hit, tick and effectReceived each call syncWorld first,
 * which wipes all of this state whenever the level or local player object changes. tick runs once
 * per client tick. It drops stale state, then feeds the current effect durations to REPOT.
 */
package com.dalvavel.features;

import com.dalvavel.DalvaVel;
import com.dalvavel.state.DropConfirm;
import com.dalvavel.state.RepotActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ClientFeatures {
    /**
     * Public so the key mixin can call release on it; tick resets it whenever the selection,
     * screen or window focus changes.
     */
    public static final DropConfirm DROP = new DropConfirm();
    private static final RepotActivity REPOT = new RepotActivity();
    private static final SoundEvent VOICE = SoundEvent.createVariableRangeEvent(Identifier.parse("dalvavel:repot"));
    /**
     * Snapshot list of slot, item, component patch and count, compared with List.equals against
     * the next tick's snapshot.
     */
    private static Object selected;
    private static Object sessionPlayer;
    private static Object world;
    private static Player opponent;
    /**
     * Deadline in System.nanoTime units; the opponent expires once nanoTime passes it.
     */
    private static long until;

    public static void hit(Player target) {
        // Synced before storing the target so a later world change check does not wipe the new
        // opponent.
        syncWorld(Minecraft.getInstance().level);
        if (DalvaVel.enabled("opponent_armor")) {
            opponent = target;
            // Seconds become nanoseconds; opponent_seconds 2.5 gives until = now + 2_500_000_000.
            until = System.nanoTime() + (long) (DalvaVel.config().number("opponent_seconds") * 1_000_000_000.0);
        }
    }

    public static void tick(Minecraft mc) {
        syncWorld(mc.level);
        // Outside a world there is nothing to track, so all three features are cleared.
        if (mc.player == null || mc.level == null) {
            opponent = null;
            DROP.reset();
            REPOT.reset();
            return;
        }
        ItemStack stack = mc.player.getMainHandItem();
        Object current = List.of(mc.player.getInventory().getSelectedSlot(), stack.getItem(), stack.getComponentsPatch(), stack.getCount());
        // A change of slot, item, components or stack count counts as a new selection and restarts
        // drop confirmation.
        if (!current.equals(selected)) {
            DROP.reset(); selected = current;
        }
        if (!DalvaVel.enabled("drop_prevention") || mc.gui.screen() != null || !mc.isWindowActive()) {
            DROP.reset();
        }
        // The opponent is dropped when the feature is off or the entity is removed, dead or past
        // its deadline.
        if (!DalvaVel.enabled("opponent_armor") || (opponent != null && (opponent.isRemoved() || !opponent.isAlive() || System.nanoTime() > until))) {
            opponent = null;
        }
        // A dead player keeps no REPOT state, and the effect scan is skipped.
        if (!mc.player.isAlive()) {
            REPOT.reset();
            return;
        }
        Map<String, Integer> effects = new LinkedHashMap<>();
        for (MobEffectInstance e : mc.player.getActiveEffects()) {
            // Only eligible, non-ambient, finite effects are passed on; a repeated id overwrites
            // the earlier entry.
            if (RepotActivity.eligible(e.getEffect().getRegisteredName()) && !e.isAmbient() && !e.isInfiniteDuration()) {
                effects.put(e.getEffect().getRegisteredName(), e.getDuration());
            }
        }
        // repot_seconds becomes ticks at 20 per second, so 1.5 gives 30. The last argument only
        // decides whether a reminder may fire, so REPOT keeps ticking while a screen is open or
        // the window is unfocused.
        if (REPOT.tick(effects, (int) (DalvaVel.config().number("repot_seconds") * 20.0), System.nanoTime(), DalvaVel.enabled("repot_reminder") && mc.gui.screen() == null && mc.isWindowActive())) {
            // Non-positional UI sound at pitch 1.0, with repot_volume as the volume.
            mc.getSoundManager().play(SimpleSoundInstance.forUI(VOICE, 1.0F, (float) DalvaVel.config().number("repot_volume")));
        }
    }

    private static void syncWorld(Object level) {
        LocalPlayer local = Minecraft.getInstance().player;
        // Reference comparison, so any new level or player object, including null, starts a fresh
        // session.
        if (world != level || sessionPlayer != local) {
            sessionPlayer = local; world = level; selected = null; opponent = null; until = 0L; DROP.reset(); REPOT.reset();
        }
    }

    public static void effectReceived(String id, int ticks, boolean ambient) {
        Minecraft mc = Minecraft.getInstance();
        syncWorld(mc.level);
        // Effects that arrive outside a world or while dead are discarded.
        if (mc.level != null && mc.player != null && mc.player.isAlive()) REPOT.received(id, ticks, ambient, System.nanoTime());
    }

    public static Player opponent() {
        Minecraft mc = Minecraft.getInstance();
        // Repeats tick's expiry checks and also requires the level syncWorld recorded, so callers
        // between ticks never get a stale target.
        return !DalvaVel.enabled("opponent_armor") || mc.level != world || opponent == null || opponent.isRemoved() || !opponent.isAlive() || System.nanoTime() > until ? null : opponent;
    }

    public static String opponentLines() {
        Player opponent = opponent();
        if (opponent == null) return "";
        StringBuilder out = new StringBuilder();
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        String[] names = {"H", "C", "L", "B"};
        for (int i = 0; i < slots.length; i++) {
            ItemStack s = opponent.getItemBySlot(slots[i]);
            if (i > 0) out.append("  ");
            out.append(names[i]).append(':');
            // Each slot shows "—" when empty, "∞" when undamageable, else remaining durability;
            // max 363 with damage 63 prints 300.
            if (s.isEmpty()) out.append("—");
            else if (s.isDamageableItem()) out.append(s.getMaxDamage() - s.getDamageValue());
            else out.append("∞");
        }
        return out.toString();
    }

    private ClientFeatures() {}
}
