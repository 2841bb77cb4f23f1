package com.norbetor.android.wrapmv.entity;

import com.norbetor.android.map.geometry.FMTotalMapCoord;

/**
 * 地图上的一个区域：名称与矩形范围
 */
public class FMZone {

    private String zoneName;
    private double minX;
    private double minY;
    private double maxX;
    private double maxY;

    public FMZone(String zoneName, double minX, double minY, double maxX, double maxY) {
        this.zoneName = zoneName;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public String getZoneName() {
        return zoneName;
    }

    public boolean contains(FMTotalMapCoord coord) {
        return coord.getX() >= minX && coord.getX() <= maxX && coord.getY() >= minY && coord.getY() <= maxY;
    }
}
