// Stand-in for Minecraft's net.minecraft.util.Mth.
package net.minecraft.util;

public final class Mth {
    public static float wrapDegrees(float degrees) {return (float) wrapDegrees((double) degrees);}

    public static double wrapDegrees(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    public static int floor(double value) {return (int) Math.floor(value);}
    private Mth() {}
}
