/*
 * Reads rectangular zones from each locate file's "zones" array and answers which zone a map
 * position falls in. load fills the list, and getCurrentZone scans it in load order.
 */
package com.norbetor.drpeng;

import com.norbetor.android.map.geometry.FMTotalMapCoord;
import com.norbetor.android.wrapmv.entity.FMZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * 区域管理：各酒店定位文件中的区域（zones: name, mapId, minX, minY, maxX, maxY），找出位置所在的区域
 */
public class FMZoneManager {

    private final List<FMZone> zones = new ArrayList<>();

    /**
     * Loading adds to the list without clearing it, so loading twice keeps duplicates. An
     * unreadable file or a missing key throws and leaves the zones added so far.
     */
    void load(List<String> locateFiles) throws IOException, JSONException {
        for (String file : locateFiles) {
            JSONArray list = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))
                    .getJSONArray("zones");
            for (int i = 0; i < list.length(); i++) {
                JSONObject zone = list.getJSONObject(i);
                zones.add(new FMZone(zone.getString("name"), zone.getString("mapId"), zone.getDouble("minX"),
                        zone.getDouble("minY"), zone.getDouble("maxX"), zone.getDouble("maxY")));
            }
        }
    }

    /* 位置所在的区域，不在任何区域内时为 null */
    public FMZone getCurrentZone(FMTotalMapCoord coord) {
        if (coord == null) {
            return null;
        }
        // The first zone in load order that contains the point wins, so where zones overlap the
        // earlier file or entry is returned.
        for (FMZone zone : zones) {
            if (zone.contains(coord)) {
                return zone;
            }
        }
        return null;
    }
}
