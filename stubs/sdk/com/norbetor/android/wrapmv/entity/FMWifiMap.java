// Small replacement for the map SDK (not served): a Wi-Fi positioning map: its map, origin and scales.
package com.norbetor.android.wrapmv.entity;

public class FMWifiMap {
    public int id;
    public String mapId;
    public double originX;
    public double originY;
    public double scaleX;
    public double scaleY;
}
