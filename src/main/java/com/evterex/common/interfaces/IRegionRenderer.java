/*
 * Declares one drawing callback that receives a box as two corner points.
 */
package com.evterex.common.interfaces;

/**
 * Draws a box given by its minimum and maximum corners.
 */
public interface IRegionRenderer {
    void renderRegion3D(int x1, int y1, int z1, int x2, int y2, int z2);
}
