// Stand-in for Minecraft's net.minecraft.world.phys.Vec3.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);
    public final double x, y, z;

    public Vec3(double x, double y, double z) {this.x = x; this.y = y; this.z = z;}

    public double distanceToSqr(Vec3 o) {double dx = o.x - x, dy = o.y - y, dz = o.z - z; return dx * dx + dy * dy + dz * dz;}
    public double distanceTo(Vec3 o) {return Math.sqrt(distanceToSqr(o));}
    public double horizontalDistance() {return Math.sqrt(x * x + z * z);}
    @Override public String toString() {return "(" + x + ", " + y + ", " + z + ")";}
}
