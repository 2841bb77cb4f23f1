// Small replacement for the map SDK (not served): the Wi-Fi maps and indoor relations of the sites.
package com.norbetor.android.wrapmv;

import com.norbetor.android.wrapmv.entity.FMExternalModelRelation;
import com.norbetor.android.wrapmv.entity.FMWifiMap;

import java.util.HashMap;
import java.util.Map;

public class FMLocateDataManager {

    private final Map<Integer, FMWifiMap> wifiMaps = new HashMap<>();
    private final Map<String, String> indoorRelations = new HashMap<>();
    private final FMLocateBorderManager borderManager;

    FMLocateDataManager(FMLocateBorderManager borderManager) {
        this.borderManager = borderManager;
    }

    void addWifiMap(FMWifiMap wifiMap) {
        wifiMaps.put(wifiMap.id, wifiMap);
    }

    void addIndoorRelation(String fid, String mapId) {
        indoorRelations.put(fid, mapId);
    }

    public FMWifiMap getWifiMap(int id) {
        return wifiMaps.get(id);
    }

    FMWifiMap getWifiMapOfMap(String mapId) {
        for (FMWifiMap wifiMap : wifiMaps.values()) {
            if (wifiMap.mapId.equals(mapId)) {
                return wifiMap;
            }
        }
        return null;
    }

    /** The data follow the site that serves the positioning. */
    public int getMangroveCode() {
        return borderManager.getServiceMangroveCode();
    }

    public FMExternalModelRelation queryIndoorAssociation(String fid) {
        String mapId = indoorRelations.get(fid);
        return mapId == null ? null : new FMExternalModelRelation(mapId);
    }
}
