/*
 * Named rectangle on one map. contains needs the same map id and coordinates inside the bounds,
 * with the edges counted as inside. Example: a zone on map "A" from (0,0) to (10,5) contains
 * (10,5) on "A" but not the same point on another map.
 */
package com.norbetor.android.wrapmv.entity;

import com.norbetor.android.map.geometry.FMTotalMapCoord;

/**
 * 地图上的一个区域：名称、所在地图与矩形范围
 */
public class FMZone {

    private String zoneName;
    private String mapId;
    private double minX;
    private double minY;
    private double maxX;
    private double maxY;

    public FMZone(String zoneName, String mapId, double minX, double minY, double maxX, double maxY) {
        this.zoneName = zoneName;
        this.mapId = mapId;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public String getZoneName() {
        return zoneName;
    }

    public boolean contains(FMTotalMapCoord coord) {
        double x = coord.getMapCoord().x, y = coord.getMapCoord().y;
        // mapId is compared by calling equals on it, so a zone built with a null mapId throws
        // here.
        return mapId.equals(coord.getMapId()) && x >= minX && x <= maxX && y >= minY && y <= maxY;
    }
}
