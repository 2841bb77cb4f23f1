// Small replacement for the map SDK (not served): Wi-Fi map positions to map coordinates, from the Wi-Fi map's origin.
package com.norbetor.android.map;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.geometry.FMTotalMapCoord;
import com.norbetor.android.wrapmv.entity.FMWifiMap;

public class FMYPTransformer {

    public interface WifiMaps {
        FMWifiMap ofMap(String mapId);
    }

    private final WifiMaps wifiMaps;

    public FMYPTransformer(WifiMaps wifiMaps) {
        this.wifiMaps = wifiMaps;
    }

    /** x and y are already scaled; null for a map with no Wi-Fi map. */
    public FMTotalMapCoord transform(String mapId, double x, double y) {
        FMWifiMap wifiMap = wifiMaps.ofMap(mapId);
        if (wifiMap == null) {
            return null;
        }
        FMTotalMapCoord coord = new FMTotalMapCoord(new FMMapCoord(wifiMap.originX + x, wifiMap.originY + y));
        coord.setMapId(mapId);
        coord.setGroupId(1);
        return coord;
    }
}
