/*
 * Lists every cosmetic design with its id, display name, slot, description and color, and indexes
 * them for lookup. Indexes by id, name and slot are built once when the class loads. Other methods
 * map designs to access tiers, config option keys and UI choice lists. Lookups by display name are
 * exact and case-sensitive.
 */
package com.dalvavel.cosmetics;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** Catalog of cosmetic designs, indexed by id, name and slot. */
public final class CosmeticCatalog {
    /**
     * A design belongs to exactly one slot. Wings use CAPE and share it with capes.
     */
    public enum Slot { CAPE, HAT, HORNS, COMPANION, ACCESSORY, OUTFIT }
    public record Design(String id, String name, Slot slot, String description, int color) {}

    /**
     * The order here is the order in() and choices() return, so reordering entries changes menu
     * order.
     */
    public static final List<Design> ALL = List.of(
            new Design("bloodmoon", "Bloodmoon", Slot.CAPE, "Crimson droplet, silver diamond and stepped hem.", 0xFFB3213C),
            new Design("frostline", "Frostline", Slot.CAPE, "Ivory cloth, cyan peaks and ice crystal.", 0xFF45BFD8),
            new Design("solaris", "Solaris", Slot.CAPE, "Golden sun, double border and amber hem.", 0xFFE5B339),
            new Design("crimson_crown", "Crimson Crown", Slot.HAT, "Obsidian band, gold points and crimson gem.", 0xFFD5B339),
            new Design("stargazer", "Stargazer", Slot.HAT, "Stepped indigo wizard hat, silver band and crystal.", 0xFF8372C3),
            new Design("cloud_bucket", "Cloud Bucket", Slot.HAT, "Ivory bucket, blue brim and red Blood patch.", 0xFFACCFDF),
            new Design("devil_horns", "Devil Horns", Slot.HORNS, "Swept obsidian horns with crimson tips.", 0xFFBC2E39),
            new Design("ember", "Ember", Slot.COMPANION, "Dragon: breathing, blink, wing flutter and tail sway.", 0xFFB4364D),
            new Design("flurry", "Flurry", Slot.COMPANION, "Arctic fox: breathing, blink, ear twitch and tail swish.", 0xFFB8DCE2),
            new Design("orbit", "Orbit", Slot.COMPANION, "Robot: hover, blink, head turns and small waves.", 0xFFADECD8),
            new Design("crow", "Crow", Slot.COMPANION, "Green-eyed crow: short flights and optional head perches.", 0xFF84BD54),
            new Design("job_application", "Job Application", Slot.CAPE, "Your supplied application form, not AI-generated text.", 0xFFDBF6FA),
            new Design("freddy_ears", "Freddy-inspired Ears", Slot.HAT, "Two brown bear ears; no mask or top hat.", 0xFFA66A38),
            new Design("indigo_ears", "Indigo Bunny Ears", Slot.HAT, "Your tall stepped blue ears, one leaning outward.", 0xFF686E9E),
            new Design("sunring", "Sunring", Slot.HAT, "Compact floating square gold halo.", 0xFFF1C84D),
            new Design("seraph_wings", "Seraph Wings", Slot.CAPE, "Compact layered ivory feathers; shares the back slot with capes.", 0xFFECE9DB),
            new Design("phoenix_wings", "Phoenix Wings", Slot.CAPE, "Copper frame, ember feathers and golden stepped tips.", 0xFFEDA638),
            new Design("skyspinner", "Skyspinner", Slot.HAT, "Rainbow-panel beanie with a gently spinning propeller.", 0xFF55BBDC),
            new Design("lunar_crescent", "Lunar Crescent", Slot.HAT, "Silver-blue upright crescent with a fixed little star.", 0xFFBFDDEB),
            new Design("prism_wisp", "Prism Wisp", Slot.COMPANION, "Floating mint crystal, tiny face and gold orbit brackets.", 0xFF98E4D0),
            new Design("webbed_kicks", "Webbed Kicks", Slot.CAPE, "Navy spiderweb cape with two original sneakers hanging from their laces.", 0xFF2B5EA7),
            new Design("spider_buddy", "Spider Buddy", Slot.HAT, "Round eight-legged spider perched on your head, with crimson eyes.", 0xFF252231),
            new Design("webspinner", "Webspinner", Slot.COMPANION, "Tiny shoulder spider hanging from a silk thread; its legs twitch while companion animations are on.", 0xFF3D3550),
            new Design("bloody_crown", "Bloody Crown", Slot.HAT, "Owner exclusive: blackened spires, blood-red insets and a cut ruby heart.", 0xFFB4233F),
            new Design("blood_pagoda_cape", "Blood Pagoda Cape", Slot.CAPE, "Owner exclusive: pale moon and dark pagoda over a deep-red dusk.", 0xFF8F1D33),
            new Design("blood_mage_staff", "Blood Mage Staff", Slot.ACCESSORY, "Owner exclusive: diagonal back staff with a slowly rotating red cube.", 0xFFD13A4E),
            new Design("bear_hood_poncho", "Bear Hood & Poncho", Slot.OUTFIT, "Co-Owner exclusive: cream bear hood with ears, snout and a soft poncho.", 0xFFEBD9B4),
            new Design("ruby_waist_sword", "Ruby Waist Sword", Slot.ACCESSORY, "Co-Owner exclusive: inverted ruby sword resting at your right waist.", 0xFFC22B4A),
            new Design("jeweled_gold_crown", "Jeweled Gold Crown", Slot.HAT, "Co-Owner exclusive: polished gold points set with ruby, emerald and sapphire.", 0xFFE3B94E));

    /**
     * These are static initializers, so ALL must be declared above them or the index methods would
     * read a null list.
     */
    private static final Map<String, Design> BY_ID = indexById();
    private static final Map<String, Design> BY_NAME = indexByName();
    private static final Map<Slot, List<Design>> BY_SLOT = indexBySlot();

    private static Map<String, Design> indexById() {
        Map<String, Design> map = new HashMap<>();
        // putIfAbsent keeps the first design in ALL when two share an id, so a later duplicate
        // cannot replace it.
        for (Design d : ALL) map.putIfAbsent(d.id(), d);
        return Map.copyOf(map);
    }

    private static Map<String, Design> indexByName() {
        Map<String, Design> map = new HashMap<>();
        // Duplicate display names also resolve to the earliest entry.
        for (Design d : ALL) map.putIfAbsent(d.name(), d);
        return Map.copyOf(map);
    }

    private static Map<Slot, List<Design>> indexBySlot() {
        Map<Slot, List<Design>> map = new EnumMap<>(Slot.class);
        // Groups designs by slot, keeping their order in ALL. A slot with no designs gets no key.
        for (Design d : ALL) map.computeIfAbsent(d.slot(), slot -> new ArrayList<>()).add(d);
        // Each list is made unmodifiable before the map itself is copied, so callers of in()
        // cannot change the catalog.
        map.replaceAll((slot, designs) -> List.copyOf(designs));
        return Map.copyOf(map);
    }

    /**
     * Returns an empty list for a slot with no entry instead of null.
     */
    public static List<Design> in(Slot slot) { return BY_SLOT.getOrDefault(slot, List.of()); }
    /**
     * The null guard is needed because maps from Map.copyOf throw NullPointerException on a null
     * key rather than returning null.
     */
    public static Design find(String name) { return name == null ? null : BY_NAME.get(name); }
    public static Design byId(String id) { return id == null ? null : BY_ID.get(id); }
    /**
     * Resolves the id and keeps it only if its slot matches. For example, "devil_horns" with HAT
     * yields null, while with HORNS it yields the Devil Horns design.
     */
    public static Design remoteEquipped(String id, Slot slot, UUID player) { Design d = byId(id); return d != null && d.slot() == slot ? d : null; }
    /**
     * Both ids listed here are CAPE designs, so this tells wings apart from ordinary capes within
     * that slot.
     */
    public static boolean wings(String id) { return "seraph_wings".equals(id) || "phoenix_wings".equals(id); }
    /**
     * Three ids map to OWNER and three to CO_OWNER. Every other design, and null, maps to NONE.
     */
    public static ExclusiveAccess.Tier tier(Design d) { if (d == null) return ExclusiveAccess.Tier.NONE; return switch (d.id()) { case "bloody_crown", "blood_pagoda_cape", "blood_mage_staff" -> ExclusiveAccess.Tier.OWNER; case "bear_hood_poncho", "ruby_waist_sword", "jeweled_gold_crown" -> ExclusiveAccess.Tier.CO_OWNER; default -> ExclusiveAccess.Tier.NONE; }; }
    /** True for designs restricted to an owner tier. */
    public static boolean isExclusive(Design d) { return tier(d) != ExclusiveAccess.Tier.NONE; }
    /**
     * Any design that isExclusive reports as true needs a password here.
     */
    public static boolean requiresPassword(Design d) { return isExclusive(d); }
    /**
     * Only rejects null. Slot and tier are not checked here.
     */
    public static boolean canEquip(Design d) { return d != null; }
    /**
     * Resolves by display name, the same as find.
     */
    public static Design equipped(String name) { return find(name); }
    /**
     * For example, COMPANION becomes "cosmetic_companion". Locale.ROOT keeps the lowercasing the
     * same whatever the system locale.
     */
    public static String option(Slot slot) { return "cosmetic_" + slot.name().toLowerCase(Locale.ROOT); }

    public static String[] choices(Slot slot) {
        ArrayList<String> names = new ArrayList<>();
        // "None" always comes first, so index 0 means nothing is equipped. HORNS, for example,
        // gives ["None", "Devil Horns"].
        names.add("None");
        for (Design d : in(slot)) names.add(d.name());
        return names.toArray(String[]::new);
    }

    private CosmeticCatalog() {}
}
