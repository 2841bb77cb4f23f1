package com.norbetor.drpeng;

import com.norbetor.android.map.geometry.FMTotalMapCoord;
import com.norbetor.android.wrapmv.entity.FMZone;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域管理：找出位置所在的区域
 */
public class FMZoneManager {

    private final List<FMZone> zones = new ArrayList<>();

    public void addZone(FMZone zone) {
        zones.add(zone);
    }

    /* 位置所在的区域，不在任何区域内时为 null */
    public FMZone getCurrentZone(FMTotalMapCoord coord) {
        if (coord == null) {
            return null;
        }
        for (FMZone zone : zones) {
            if (zone.contains(coord)) {
                return zone;
            }
        }
        return null;
    }
}
