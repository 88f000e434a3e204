/*
 * Builds the text that HUD entries display. `sample` maps an entry id to a one- or multi-line
 * string (lines split by '\n') read from the current player, level, config and telemetry. It
 * returns null when no player or level exists, or when the id is not handled. The waypoints case
 * also refills markerColors, which `color` reads afterwards, so per-row waypoint colours reflect
 * the most recent waypoints sample. Pack names are cached and rebuilt only when the resource
 * generation counter changes.
 */
package com.dalvavel.render;

import com.dalvavel.DalvaVel;
import com.dalvavel.config.ClientConfig;
import com.dalvavel.config.Waypoint;
import com.dalvavel.modules.world.WorldScope;
import com.dalvavel.performance.PerformanceManager;
import com.dalvavel.telemetry.ClientTelemetry;
import com.dalvavel.telemetry.ElapsedTimer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public final class ExtraHud {
    /**
     * Fixed example text keyed by entry id, written in the same shape `sample` produces, with '\n'
     * separating the lines of one entry.
     */
    public static final Map<String, String> PREVIEWS = Map.ofEntries(
            Map.entry("speed", "Speed  4.32 b/s"),
            Map.entry("biome", "Biome  minecraft:plains"),
            Map.entry("light", "Light  Block 0 / Sky 15"),
            Map.entry("day_counter", "Day  12"),
            Map.entry("server_address", "Server  example.invalid"),
            Map.entry("playtime", "Playtime  00:23:41"),
            Map.entry("stopwatch", "Stopwatch  00:01:25  [paused]"),
            Map.entry("potion_counter", "Potions  3"),
            Map.entry("arrow_counter", "Arrows  64"),
            Map.entry("block_counter", "Blocks  128"),
            Map.entry("pack_display", "Packs  Default"),
            Map.entry("held_item", "Diamond Sword x1\nDurability  1500 / 1561"),
            Map.entry("inventory_summary", "Inventory  12 / 36 slots\nItems  248"),
            Map.entry("player_count", "Tab players  8"),
            Map.entry("entity_count", "Client entities  42"),
            Map.entry("chunk_position", "Chunk  7 / -2\nLocal  8 / 12"),
            Map.entry("movement_status", "Movement  Walking"),
            Map.entry("mount_info", "Mount  Horse\nClient velocity  6.2 b/s"),
            Map.entry("block_indicator", "Block  Stone\nXYZ  120 / 64 / -20  3.2m"),
            Map.entry("target_info", "Target  Cow\nminecraft:cow  2.5m"),
            Map.entry("waypoints", "Waypoints\nHome  125m  R 35°"),
            Map.entry("tnt_timer", "TNT  2.4s  12m"),
            Map.entry("health_food", "Health  20.0 + 0.0\nArmor  20 / Food 20"),
            Map.entry("death_info", "Death XYZ  120 / 64 / -20\nminecraft:overworld"));
    // Colours of the waypoint rows from the last sample, indexed by row - 1.
    private static int[] markerColors = new int[0];
    /**
     * Last built pack line. It is reused while packDisplayGeneration still equals the current
     * resource generation.
     */
    private static String packDisplayCache;
    private static long packDisplayGeneration = -1L;

    /**
     * Locale.ROOT keeps the decimal separator a '.', so 4.32 never renders as 4,32 under a comma
     * locale.
     */
    private static String fmt(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }

    /**
     * Longer text is cut to max - 1 characters plus an ellipsis, so the result is exactly max
     * characters long; with max 30, a 40-character title becomes 29 characters and "…".
     */
    private static String trim(String text, int max) {
        return text.length() <= max ? text : text.substring(0, max - 1) + "…";
    }

    /**
     * Row 0 is the "Waypoints" header, so row r uses markerColors[r - 1]. Other ids, the header,
     * and rows past the last sample's marker count get the fallback.
     */
    public static int color(String id, int row, int fallback) {
        return id.equals("waypoints") && row > 0 && row <= markerColors.length ? markerColors[row - 1] : fallback;
    }

    /**
     * Sums the stack sizes of every slot index below getContainerSize whose stack passes test, so
     * two stacks of 32 arrows give 64. Callers reach this only after `sample` has checked that the
     * player is non-null.
     */
    private static int count(Minecraft minecraft, Predicate<ItemStack> test) {
        int total = 0;
        Inventory inv = minecraft.player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (test.test(stack)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /**
     * Skips required packs and keeps at most four titles, each trimmed to 30 characters. The first
     * title follows the "Packs  " prefix and each further title takes its own line; with no
     * optional packs the line reads "Default".
     */
    private static String packDisplay(Minecraft minecraft) {
        long generation = PerformanceManager.resourceGeneration();
        if (packDisplayCache != null && generation == packDisplayGeneration) return packDisplayCache;
        List<String> names = new ArrayList<>();
        for (Pack pack : minecraft.getResourcePackRepository().getSelectedPacks()) {
            if (pack.isRequired()) continue;
            names.add(trim(pack.getTitle().getString(), 30));
            if (names.size() >= 4) break;
        }
        packDisplayCache = "Packs  " + (names.isEmpty() ? "Default" : String.join("\n", names));
        packDisplayGeneration = generation;
        return packDisplayCache;
    }

    /**
     * config and telemetry are fetched before the null check but are only used once a player and
     * level exist. Every case reads live state on each call, except pack_display (cached) and
     * waypoints (which also writes markerColors).
     */
    public static String sample(String id, Minecraft minecraft) {
        LocalPlayer player = minecraft.player;
        ClientLevel level = minecraft.level;
        ClientConfig config = DalvaVel.config();
        ClientTelemetry telemetry = DalvaVel.telemetry();
        if (player == null || level == null) return null;
        BlockPos pos = player.blockPosition();
        return switch (id) {
            // NaN or infinite speeds show a dash instead of formatted digits.
            case "speed" -> "Speed  " + (Double.isFinite(telemetry.speed)
                    ? fmt("%.2f b/s", telemetry.speed) : "—");
            // Checks that the chunk is loaded before looking up the biome; a biome holder without
            // a registry key shows "Unregistered".
            case "biome" -> "Biome  " + (level.hasChunkAt(pos)
                    ? level.getBiome(pos).unwrapKey().map(k -> k.identifier().toString()).orElse("Unregistered")
                    : "Unloaded");
            case "light" -> level.hasChunkAt(pos)
                    ? "Light  Block " + level.getBrightness(LightLayer.BLOCK, pos) + " / Sky " + level.getBrightness(LightLayer.SKY, pos)
                    : "Light  Unloaded";
            // Divides the clock time by 24000 ticks per day, so 290000 gives day 12. floorDiv
            // rounds toward negative infinity, so -1 gives day -1 rather than 0.
            case "day_counter" -> "Day  " + Math.floorDiv(level.getDefaultClockTime(), 24000L);
            case "server_address" -> "Server  " + (minecraft.isLocalServer()
                    ? "Singleplayer"
                    : minecraft.getCurrentServer() != null ? trim(minecraft.getCurrentServer().ip, 64) : "Unavailable");
            case "playtime" -> "Playtime  " + ElapsedTimer.format(telemetry.session.millis());
            case "stopwatch" -> "Stopwatch  " + ElapsedTimer.format(telemetry.stopwatch.millis())
                    + (telemetry.stopwatch.running() ? "  [running]" : "  [paused]");
            case "saturation" -> fmt("Saturation  %.1f", player.getFoodData().getSaturationLevel());
            case "potion_counter" -> "Potions  " + count(minecraft, s -> s.is(Items.POTION) || s.is(Items.SPLASH_POTION) || s.is(Items.LINGERING_POTION));
            case "arrow_counter" -> "Arrows  " + count(minecraft, s -> s.is(Items.ARROW) || s.is(Items.TIPPED_ARROW) || s.is(Items.SPECTRAL_ARROW));
            case "block_counter" -> "Blocks  " + count(minecraft, s -> s.getItem() instanceof BlockItem);
            case "pack_display" -> packDisplay(minecraft);
            case "held_item" -> {
                ItemStack stack = player.getMainHandItem();
                yield stack.isEmpty() ? "Held item  Empty"
                        : trim(stack.getHoverName().getString(), 48) + " x" + stack.getCount()
                        + (stack.isDamageableItem()
                        ? "\nDurability  " + (stack.getMaxDamage() - stack.getDamageValue()) + " / " + stack.getMaxDamage() : "");
            }
            case "inventory_summary" -> {
                int occupied = 0, total = 0;
                // Scans only slots 0 to 35, the hotbar and main storage. occupied counts non-empty
                // slots, and total adds their stack sizes.
                for (int i = 0; i < 36; i++) {
                    ItemStack stack = player.getInventory().getItem(i);
                    if (!stack.isEmpty()) { occupied++; total += stack.getCount(); }
                }
                yield "Inventory  " + occupied + " / 36 slots\nItems  " + total;
            }
            // Without a network connection the count shows a dash.
            case "player_count" -> "Tab players  " + (minecraft.getConnection() == null ? "—"
                    : minecraft.getConnection().getListedOnlinePlayers().size());
            case "entity_count" -> "Client entities  " + level.getEntityCount();
            // floorDiv and floorMod keep negative coordinates in the right chunk: x = -20 gives
            // chunk -2 and local 12, because -20 = -2 × 16 + 12.
            case "chunk_position" -> "Chunk  " + Math.floorDiv(pos.getX(), 16) + " / " + Math.floorDiv(pos.getZ(), 16)
                    + "\nLocal  " + Math.floorMod(pos.getX(), 16) + " / " + Math.floorMod(pos.getZ(), 16);
            // The first matching state wins, so a flying player who also sneaks shows Flying.
            // Walking needs more than 0.02 blocks per tick of horizontal movement, otherwise the
            // status is Idle.
            case "movement_status" -> "Movement  " + (player.getAbilities().flying ? "Flying"
                    : player.isFallFlying() ? "Gliding" : player.isSwimming() ? "Swimming"
                    : player.isShiftKeyDown() ? "Sneaking" : player.isSprinting() ? "Sprinting"
                    : player.getDeltaMovement().horizontalDistance() > 0.02 ? "Walking" : "Idle");
            // The vehicle's per-tick horizontal movement is multiplied by 20 ticks per second, so
            // 0.31 blocks per tick shows as 6.20 b/s.
            case "mount_info" -> {
                Entity vehicle = player.getVehicle();
                yield vehicle == null ? "Mount  None"
                        : trim(vehicle.getName().getString(), 48)
                        + fmt("\nClient velocity  %.2f b/s", vehicle.getDeltaMovement().horizontalDistance() * 20.0);
            }
            case "block_indicator" -> {
                // The BLOCK type check rejects miss results that still carry a block position. The
                // loaded-chunk check guards getBlockState.
                if (minecraft.hitResult instanceof BlockHitResult hit
                        && hit.getType() == HitResult.Type.BLOCK && level.hasChunkAt(hit.getBlockPos())) {
                    BlockPos bp = hit.getBlockPos();
                    // The distance is measured from the player's eyes to the exact hit point, not
                    // to the block's centre.
                    yield "Block  " + trim(level.getBlockState(bp).getBlock().getName().getString(), 36)
                            + fmt("\nXYZ  %d / %d / %d  %.1fm", bp.getX(), bp.getY(), bp.getZ(),
                            player.getEyePosition().distanceTo(hit.getLocation()));
                }
                yield "Block  No loaded target";
            }
            case "target_info" -> {
                if (minecraft.hitResult instanceof EntityHitResult hit) {
                    Entity entity = hit.getEntity();
                    yield "Target  " + trim(entity.getName().getString(), 36) + "\n"
                            + BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType())
                            + fmt("  %.1fm", player.getEyePosition().distanceTo(hit.getLocation()));
                }
                yield "Target  None";
            }
            case "waypoints" -> {
                String scope = WorldScope.key(minecraft);
                String dimension = level.dimension().identifier().toString();
                // Keeps only visible markers of the current world scope and dimension, sorts them
                // nearest first and caps them at waypoint_rows; the int cast truncates, so 3.7
                // allows three rows.
                List<Waypoint> markers = config.waypoints.stream()
                        .filter(w -> w.visible && w.scope.equals(scope) && w.dimension.equals(dimension))
                        .sorted(Comparator.comparingDouble(w -> w.distance(player.getX(), player.getY(), player.getZ())))
                        .limit((int) config.number("waypoint_rows")).toList();
                // Replaced on every waypoints sample, so `color` indexes exactly the rows just
                // written.
                markerColors = new int[markers.size()];
                StringBuilder result = new StringBuilder("Waypoints");
                int i = 0;
                for (Waypoint marker : markers) {
                    // The first character of the colour is dropped and the rest is parsed as hex,
                    // with alpha forced to opaque, so "#ff8800" becomes 0xffff8800.
                    markerColors[i++] = 0xff000000 | Integer.parseInt(marker.color.substring(1), 16);
                    // Bearing relative to the player's facing; negative means to the left.
                    double bearing = Math.toDegrees(Math.atan2(-(marker.x - player.getX()), marker.z - player.getZ()));
                    // wrapDegrees brings the difference into the -180 to 180 range. A player
                    // facing south (yaw 0) with a marker due east gets a bearing of -90, which
                    // shows as "L 90°".
                    double relative = Mth.wrapDegrees(bearing - player.getYRot());
                    result.append('\n').append(marker.name)
                            .append(fmt("  %.0fm  %s %.0f°", marker.distance(player.getX(), player.getY(), player.getZ()),
                                    relative < 0.0 ? "L" : "R", Math.abs(relative)));
                }
                // Only the header and this line appear when no marker passes the filter, and
                // markerColors is then empty.
                if (markers.isEmpty()) result.append("\nNo markers in this dimension");
                yield result.toString();
            }
            case "tnt_timer" -> {
                List<PrimedTnt> entities = new ArrayList<>();
                // Squared distances are compared against the squared range, so a range of 12
                // admits TNT within 144 squared blocks without taking a square root.
                double range = config.number("tnt_range");
                for (Entity entity : level.entitiesForRendering()) {
                    if (entity instanceof PrimedTnt tnt && player.distanceToSqr(entity) <= range * range) entities.add(tnt);
                }
                // Shortest fuse first, so the subList below keeps the four TNT entities that will
                // explode soonest.
                entities.sort(Comparator.comparingInt(PrimedTnt::getFuse));
                StringBuilder result = new StringBuilder();
                for (PrimedTnt tnt : entities.subList(0, Math.min(4, entities.size()))) {
                    if (!result.isEmpty()) result.append('\n');
                    // Fuse ticks divided by 20 give seconds, so 48 ticks shows 2.4s; Math.max
                    // keeps a negative fuse at 0.0s.
                    result.append(fmt("TNT  %.1fs  %.0fm", Math.max(0, tnt.getFuse()) / 20.0, player.distanceTo(tnt)));
                }
                yield result.isEmpty() ? "TNT  None tracked in range" : result.toString();
            }
            case "health_food" -> fmt("Health  %.1f + %.1f\nArmor  %d / Food %d", player.getHealth(),
                    player.getAbsorptionAmount(), player.getArmorValue(), player.getFoodData().getFoodLevel());
            // telemetry.death is passed through unchanged, so a null there yields null, just as an
            // unknown id does.
            case "death_info" -> telemetry.death;
            default -> null;
        };
    }
}
