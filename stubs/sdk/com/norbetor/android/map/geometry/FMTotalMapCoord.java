// Small replacement for the map SDK's coordinate (not served): a point of one map and floor group.
package com.norbetor.android.map.geometry;

public class FMTotalMapCoord {

    private double x;
    private double y;
    private double z;
    private int groupId;
    private String mapId;

    public FMTotalMapCoord(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }
}
