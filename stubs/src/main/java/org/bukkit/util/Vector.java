/*
 * Stand-in for Bukkit's Vector: a point given by x, y and z.
 */
package org.bukkit.util;

public class Vector {

    private final double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        // Bukkit's prints x,y,z with no brackets or spaces.
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
