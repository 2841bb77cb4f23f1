package com.norbetor.drpeng;

/**
 * 地图模块的入口
 */
public class FMAPI {

    private static FMAPI instance;

    public FMZoneManager mZoneManager = new FMZoneManager();

    public static synchronized FMAPI instance() {
        if (instance == null) {
            instance = new FMAPI();
        }
        return instance;
    }
}
