/*
 * Holds an axis-aligned box between two corner points, tied to a ClientWorld, and answers whether
 * a point in a given world lies inside it. Every route through setExtents stores the lower corner
 * in point1 and the upper corner in point2, which contains and render rely on. serialise and parse
 * convert a region to and from a one-line text form that identifies the world by its seed only.
 */
package com.evterex.common.voxeltextures.struct;

import com.evterex.common.interfaces.IRegionRenderer;
import com.evterex.common.voxeltextures.interfaces.IRegionManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Defines a 3D region.
 */
public class Region3D {

    private ClientWorld world;
    private Point3D point1;
    private Point3D point2;

    /**
     * Instantiates an empty region at (0,0,0)-(0,0,0).
     */
    public Region3D() {
        this.point1 = new Point3D();
        this.point2 = new Point3D();
        this.world = new ClientWorld();
    }

    /**
     * Instantiates a new region at (x1,y1,z1)-(x2,y2,z2)
     */
    public Region3D(int x1, int y1, int z1, int x2, int y2, int z2) {
        this.setExtents(x1, y1, z1, x2, y2, z2);
        // Regions built without a world get a wildcard world that matches any world.
        this.world = new ClientWorld();
    }

    /**
     * Instantiates a new region at (x1,y1,z1)-(x2,y2,z2) for the specified world.
     */
    public Region3D(int x1, int y1, int z1, int x2, int y2, int z2, ClientWorld world) {
        this.setExtents(x1, y1, z1, x2, y2, z2);
        this.world = world;
    }

    public void setExtents(int x1, int y1, int z1, int x2, int y2, int z2) {

        // Sorting each axis means corners can be given in any order: (5,0,2)-(1,3,0) is stored as
        // (1,0,0)-(5,3,2).
        this.point1 = new Point3D(Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2));
        this.point2 = new Point3D(Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2));
    }

    public void setExtents(Point3D otherPoint, int xCoord, int yCoord, int zCoord) {
        // The supplied coordinates and otherPoint are treated as the two corners and sorted like
        // any other pair.
        this.setExtents(xCoord, yCoord, zCoord, otherPoint.x, otherPoint.y, otherPoint.z);
    }

    /**
     * Checks whether this region contains the specified point in the specified world.
     */
    public boolean contains(ClientWorld currentWorld, Point3D point) {
        // Bounds are half-open: the first point is inside and the second is not. So
        // (0,0,0)-(2,2,2) holds x of 0 and 1 but not 2, and a region whose corners share any
        // coordinate contains nothing.
        return (this.getWorld().matches(currentWorld)
                && (point.x >= this.getFirstPoint().x
                && point.x < this.getSecondPoint().x
                && point.y >= this.getFirstPoint().y
                && point.y < this.getSecondPoint().y
                && point.z >= this.getFirstPoint().z
                && point.z < this.getSecondPoint().z));
    }

    public void render(IRegionRenderer render) {
        render.renderRegion3D(this.getFirstPoint().x, this.getFirstPoint().y, this.getFirstPoint().z,
                this.getSecondPoint().x, this.getSecondPoint().y, this.getSecondPoint().z);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj instanceof Region3D == false) {
            return false;
        }

        Region3D other = (Region3D) obj;
        // The world comparison goes through matches, so a wildcard world counts as equal to any
        // world with the same corners.
        return (other.getWorld().matches(this.getWorld())
                && other.getFirstPoint().equals(this.getFirstPoint())
                && other.getSecondPoint().equals(this.getSecondPoint()));
    }

    /**
     * The world is left out, because equals matches wildcard worlds.
     */
    @Override
    public int hashCode() {
        return this.getFirstPoint().hashCode() * 31 + this.getSecondPoint().hashCode();
    }

    public String serialise() {
        // Produces text such as "[abc,(0,0,0),(2,2,2)]"; the world name and dimension are not
        // included.
        return String.format("[%s,(%s,%s,%s),(%s,%s,%s)]",
                this.getWorld().getSeed(),
                this.getFirstPoint().x, this.getFirstPoint().y, this.getFirstPoint().z,
                this.getSecondPoint().x, this.getSecondPoint().y, this.getSecondPoint().z);
    }

    public static Region3D parse(IRegionManager regionManager, String serialised) {
        Pattern regionPattern = Pattern.compile("^\\[(.*?),\\((-?\\d+),(-?\\d+),(-?\\d+)\\),\\((-?\\d+),(-?\\d+),(-?\\d+)\\)\\]$");
        Matcher regionMatcher = regionPattern.matcher(serialised);

        if (regionMatcher.matches()) {
            // The world is looked up by the seed text alone; when the manager finds none, a
            // wildcard world is used instead.
            ClientWorld world = regionManager.getWorldFromHash(regionMatcher.group(1));

            if (world == null) {
                world = new ClientWorld();
            }

            // The pattern limits these groups to an optional minus and digits, but a value beyond
            // int range still makes Integer.parseInt throw NumberFormatException, which is not
            // caught here.
            int x1 = Integer.parseInt(regionMatcher.group(2));
            int y1 = Integer.parseInt(regionMatcher.group(3));
            int z1 = Integer.parseInt(regionMatcher.group(4));
            int x2 = Integer.parseInt(regionMatcher.group(5));
            int y2 = Integer.parseInt(regionMatcher.group(6));
            int z2 = Integer.parseInt(regionMatcher.group(7));

            // Going through the constructor sorts the corners again, so reversed corners in the
            // text are accepted.
            return new Region3D(x1, y1, z1, x2, y2, z2, world);
        }

        // Text that does not match the pattern as a whole gives null.
        return null;
    }

    public ClientWorld getWorld() {
        return this.world;
    }

    public void setWorld(ClientWorld world) {
        this.world = world;
    }

    public Point3D getFirstPoint() {
        return this.point1;
    }

    public void setFirstPoint(Point3D point) {
        this.point1 = point;
    }

    public Point3D getSecondPoint() {
        return this.point2;
    }

    public void setSecondPoint(Point3D point) {
        this.point2 = point;
    }
}
