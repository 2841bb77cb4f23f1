// Small replacement for the map SDK's Tools (not served): which file holds which map.
package com.norbetor.android.wrapmv;

import java.util.HashMap;
import java.util.Map;

public class Tools {

    private static final Map<String, String> mapConfig = new HashMap<>();

    public static void putMapConfig(String name, String path) {
        mapConfig.put(name, path);
    }

    public static String getMapConfig(String name) {
        return mapConfig.get(name);
    }
}
