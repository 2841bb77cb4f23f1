/*
 * Application-wide location singleton. On first use it loads the locate configuration from the map
 * resources and starts the Wi-Fi and GPS providers, which then keep running.
 * getFirstMyLocatePosition reads the latest fix from them on each call.
 */
package com.norbetor.android.wrapmv.service;

import android.content.Context;
import android.util.Log;

import com.norbetor.android.map.geometry.FMTotalMapCoord;
import com.norbetor.android.wrapmv.FMConfig;
import com.norbetor.drpeng.FMAPI;

/**
 * 定位服务：运行 Wi-Fi 与 GPS 定位，回答最新的位置（优先 Wi-Fi）
 */
public class FMLocationService {

    private static FMLocationService instance;
    private final FMWifiLocationProvider wifiProvider;
    private final FMGpsLocationProvider gpsProvider;

    private FMLocationService(Context context) {
        try {
            // A configuration failure is only logged, so both providers still start, possibly
            // without location data.
            FMConfig.init(FMAPI.getLocateFiles());
        } catch (Exception e) {
            Log.e("FMLocationService", "location data not loaded", e);
        }
        wifiProvider = FMWifiLocationProvider.getInstance(context);
        gpsProvider = FMGpsLocationProvider.getInstance(context);
        wifiProvider.start();
        gpsProvider.start();
    }

    public static synchronized FMLocationService instance(Context context) {
        if (instance == null) {
            // Keeping the application context means the singleton holds no reference to the
            // activity that first asked for it.
            instance = new FMLocationService(context.getApplicationContext());
        }
        return instance;
    }

    /* 最新的定位位置，还没有定位时为 null */
    public FMTotalMapCoord getFirstMyLocatePosition() {
        // Wi-Fi wins whenever it has any fix; GPS is used only while Wi-Fi has none.
        FMWifiLocationWrapped wifi = wifiProvider.getLocationWrapped();
        if (wifi != null) {
            return wifi.mTotalMapCoord;
        }
        FMGpsLocationWrapped gps = gpsProvider.getLocationWrapped();
        return gps == null ? null : gps.mTotalMapCoord;
    }
}
