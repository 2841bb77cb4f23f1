// Small replacement for the map SDK (not served): a point of a map in Web Mercator metres.
package com.norbetor.android.map.geometry;

public class FMMapCoord {

    public double x;
    public double y;
    public double z;

    public FMMapCoord(double x, double y) {
        this(x, y, 0);
    }

    public FMMapCoord(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
