/*
 * Builds file paths for map resources under the external storage root, one directory per map ID,
 * and keeps a two-way lookup between map codes and map types. Several getters find the real file
 * name at call time by reading a directory through FileUtils, so they depend on resources already
 * present on disk.
 */
package com.android.mgwaiter.common;

import android.os.Environment;

import com.android.mgwaiter.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapPaths {
    public final static String separator = File.separator;

    /**
     * Read once when the class loads; every path below is built from this value.
     */
    public final static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    public final static String zipResourceDir = storageRoot + "/mangrove_waiter/resource/zip";
    public final static String mapResourceDir = storageRoot + "/mangrove_waiter/resource/map";

    private final static String[] mapCodes = new String[]{"79980", "70144", "70145",
            "70146", "70147", "70148", "79981", "79982"};

    private final static String[] extraMapCodes = new String[]{"379238"};

    /**
     * codeToType and typeToCode are filled by hand as inverses of each other. A new map needs its
     * pair added to both maps and to getTypes.
     */
    public final static Map<String, String> codeToType = new HashMap<>();

    static {
        codeToType.put("79980", "2");
        codeToType.put("379238", "4");
    }

    public final static Map<String, String> typeToCode = new HashMap<>();

    static {
        typeToCode.put("2", "79980");
        typeToCode.put("4", "379238");
    }


    /**
     * Builds a new list on every call, so a caller may change it without affecting others.
     */
    public static List<String> getTypes() {
        List<String> types = new ArrayList<>();

        types.add("2");
        types.add("4");

        return types;
    }

    public static String defaultCode = "79980";
    /**
     * Shared mutable static with no initial value; it stays null until some code assigns it.
     */
    public static String currentMapId;


    public static String getMapDir(String mapId) {
        return mapResourceDir + separator + mapId;
    }

    public static String getOutdoorMapPath(String mapId) {
        String rootPath = mapResourceDir + separator + mapId + "/map/outdoor";
        String mapFileName = FileUtils.getFirstChildName(rootPath);
        return rootPath + separator + mapFileName;
    }

    /**
     * No disk lookup here. For example, mapId "79980" with indoorId "F1" gives
     * storageRoot/mangrove_waiter/resource/map/79980/map/indoor/F1.fmap.
     */
    public static String getIndoorMapPath(String mapId, String indoorId) {
        return mapResourceDir + separator + mapId + "/map/indoor" + separator + indoorId + ".fmap";
    }

    public static String getOutdoorThemePath(String mapId) {
        String rootPath = mapResourceDir + separator + mapId + "/theme/outdoor";
        // The theme file is chosen by its "theme" extension. The map, location and fna getters
        // take the directory's first child instead.
        String fileName = FileUtils.findFileByExtension(rootPath, "theme");
        return rootPath + separator + fileName;
    }

    public static String getIndoorThemePath(String mapId) {
        String rootPath = mapResourceDir + separator + mapId + "/theme/indoor";
        String fileName = FileUtils.findFileByExtension(rootPath, "theme");
        return rootPath + separator + fileName;
    }

    public static String getLocationPath(String mapId) {
        String rootPath = mapResourceDir + separator + mapId + "/location";
        String mapFileName = FileUtils.getFirstChildName(rootPath);
        return rootPath + separator + mapFileName;
    }

    public static String getFnaPath(String mapId) {
        String rootPath = mapResourceDir + separator + mapId + "/fna";
        String mapFileName = FileUtils.getFirstChildName(rootPath);
        return rootPath + separator + mapFileName;
    }

    public static String getMangroveFlbPath() {
        return mapResourceDir + separator + "mangrove.flb";
    }
}
