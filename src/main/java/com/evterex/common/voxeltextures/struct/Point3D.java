/*
 * Holds a mutable block position whose equality and hash follow the three coordinates, so points
 * can serve as hash map keys.
 */
package com.evterex.common.voxeltextures.struct;

/**
 * A block position; equal when all three coordinates are.
 */
public class Point3D {

    public int x;
    public int y;
    public int z;

    public Point3D() {
    }

    public Point3D(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Point3D == false) {
            return false;
        }

        Point3D other = (Point3D) obj;
        return other.x == this.x && other.y == this.y && other.z == this.z;
    }

    @Override
    public int hashCode() {
        // Combines the coordinates with factor 31; for example, (1, 2, 3) gives (31 + 2) * 31 + 3
        // = 1026, and int overflow wraps. Changing a field of a point already used as a hash key
        // changes its hash, so lookups stop finding it.
        return (this.x * 31 + this.y) * 31 + this.z;
    }
}
