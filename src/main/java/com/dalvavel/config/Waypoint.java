/*
 * A saved point; ClientConfig.validate drops any without a name, scope, dimension, #RRGGBB colour
 * or finite coordinates.
 */
package com.dalvavel.config;

public final class Waypoint {
    public String name, scope, dimension, color;
    public double x, y, z;
    public boolean visible = true;

    /**
     * For Gson, which then keeps visible true when absent.
     */
    private Waypoint() {}

    public Waypoint(String name, String scope, String dimension, double x, double y, double z, String color) {
        this.name = name; this.scope = scope; this.dimension = dimension; this.x = x; this.y = y; this.z = z; this.color = color;
    }

    public boolean valid() {
        return name != null && !name.isBlank() && scope != null && dimension != null && color != null && color.matches("#[0-9a-fA-F]{6}")
                && Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z);
    }

    /**
     * Straight-line distance, in the coordinates' own units.
     */
    public double distance(double x, double y, double z) { return Math.sqrt((this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z)); }
}
