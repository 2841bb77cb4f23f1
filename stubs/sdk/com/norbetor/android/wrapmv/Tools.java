// Small replacement for the map SDK's Tools (not served): which file holds which map, and the
// analysers of a map.
package com.norbetor.android.wrapmv;

import com.norbetor.android.analysis.navi.FMNaviAnalyser;
import com.norbetor.android.analysis.search.FMSearchAnalyser;

import java.util.HashMap;
import java.util.Map;

public class Tools {

    public static final int OUTSIDE_MAP_GROUPID = 1;

    private static final Map<String, String> mapConfig = new HashMap<>();

    public static void putMapConfig(String name, String path) {
        mapConfig.put(name, path);
    }

    public static String getMapConfig(String name) {
        return mapConfig.get(name);
    }

    /** An indoor map is one whose file lies in a map/indoor folder. */
    public static boolean isInsideMap(String mapId) {
        String path = mapConfig.get(mapId);
        return path != null && path.contains("/indoor/");
    }

    public static FMNaviAnalyser getFMNaviAnalyserByMapId(String mapId) {
        String path = mapConfig.get(mapId);
        return path == null ? null : new FMNaviAnalyser(path);
    }

    public static FMSearchAnalyser getFMSearchAnalyserByMapId(String mapId) {
        return mapConfig.containsKey(mapId) ? new FMSearchAnalyser() : null;
    }
}
