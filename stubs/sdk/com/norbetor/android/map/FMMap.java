// Small replacement for the map SDK's map (not served): the map file it was given.
package com.norbetor.android.map;

import java.io.File;

public class FMMap {

    private final String mapPath;

    public FMMap(String mapPath) {
        this.mapPath = mapPath;
    }

    public String getMapPath() {
        return mapPath;
    }

    public boolean exists() {
        return mapPath != null && new File(mapPath).isFile();
    }
}
