// Stand-in for Minecraft's net.minecraft.core.Direction.
package net.minecraft.core;

import java.util.Locale;

import net.minecraft.util.Mth;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    private static final Direction[] HORIZONTAL = {SOUTH, WEST, NORTH, EAST};

    public static Direction fromYRot(double yRot) {return HORIZONTAL[Mth.floor(yRot / 90.0 + 0.5) & 3];}
    public String getSerializedName() {return name().toLowerCase(Locale.ROOT);}
}
