package com.norbetor.drpeng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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

    public static synchronized FMAPI instance() {
        if (instance == null) {
            instance = new FMAPI();
        }
        return instance;
    }
}
