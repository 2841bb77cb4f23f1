package com.norbetor.android.wrapmv.service;

import android.content.Context;

import com.norbetor.android.map.geometry.FMTotalMapCoord;

/**
 * 定位服务：保存定位得到的最新位置
 */
public class FMLocationService {

    private static FMLocationService instance;
    private FMTotalMapCoord myLocatePosition;

    private FMLocationService(Context context) {
    }

    public static synchronized FMLocationService instance(Context context) {
        if (instance == null) {
            instance = new FMLocationService(context.getApplicationContext());
        }
        return instance;
    }

    /* 最新的定位位置，还没有定位时为 null */
    public FMTotalMapCoord getFirstMyLocatePosition() {
        return myLocatePosition;
    }
}
