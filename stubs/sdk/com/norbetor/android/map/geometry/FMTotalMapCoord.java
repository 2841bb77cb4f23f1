// Small replacement for the map SDK (not served): a point of one map and floor group.
package com.norbetor.android.map.geometry;

public class FMTotalMapCoord {

    private final FMMapCoord mapCoord;
    private int groupId;
    private String mapId;

    public FMTotalMapCoord(double x, double y, double z) {
        this(new FMMapCoord(x, y, z));
    }

    public FMTotalMapCoord(FMMapCoord mapCoord) {
        this.mapCoord = mapCoord;
    }

    public FMMapCoord getMapCoord() {
        return mapCoord;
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

    @Override
    public String toString() {
        return mapId + "/" + groupId + " (" + mapCoord.x + ", " + mapCoord.y + ")";
    }
}
