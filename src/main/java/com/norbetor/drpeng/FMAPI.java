/*
 * Entry point of the map module: opens its screens, lists the locate files per map type, and owns
 * the zone manager, which is filled once when the singleton is first created.
 */
package com.norbetor.drpeng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.mgwaiter.common.MapPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图模块的入口
 */
public class FMAPI {

    private static FMAPI instance;

    public FMZoneManager mZoneManager = new FMZoneManager();

    /* 打开地图模块的界面 */
    public void gotoActivity(Activity activity, Class<?> target, Bundle bundle) {
        activity.startActivity(new Intent(activity, target).putExtras(bundle));
    }

    /* 解压后的地图资源中各酒店的定位文件 */
    public static List<String> getLocateFiles() {
        // Only types whose location path is an existing regular file are listed, in the order
        // MapPaths.getTypes returns them; a missing file is skipped.
        List<String> files = new ArrayList<>();
        for (String type : MapPaths.getTypes()) {
            File file = new File(MapPaths.getLocationPath(type));
            if (file.isFile()) {
                files.add(file.getPath());
            }
        }
        return files;
    }

    public static synchronized FMAPI instance() {
        if (instance == null) {
            instance = new FMAPI();
            try {
                // A load failure is logged and the instance is still returned. Zones read before
                // the failure stay, because load adds them as it goes.
                instance.mZoneManager.load(getLocateFiles());
            } catch (Exception e) {
                Log.e("FMAPI", "zones not loaded", e);
            }
        }
        return instance;
    }
}
