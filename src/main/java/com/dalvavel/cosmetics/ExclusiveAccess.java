package com.dalvavel.cosmetics;

/** Owner tiers of exclusive designs; they stay locked, nothing unlocks or equips them. */
public final class ExclusiveAccess {
    public enum Tier { NONE, OWNER, CO_OWNER }

    private ExclusiveAccess() {}
}
