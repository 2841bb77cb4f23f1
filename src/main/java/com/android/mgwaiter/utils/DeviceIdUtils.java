/*
 * Eagerly created singleton that returns the device's Android ID.
 */
package com.android.mgwaiter.utils;

import android.provider.Settings;

import com.android.mgwaiter.application.MgApplication;

/**
 * 设备标识
 */
public class DeviceIdUtils {

    private static DeviceIdUtils instance = new DeviceIdUtils();

    public static DeviceIdUtils getInstance() {
        return instance;
    }

    /* 本机的 ANDROID_ID */
    public String getDeviceId() {
        // Needs MgApplication's instance, so it only works after the application has been created.
        String id = Settings.Secure.getString(MgApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null ID becomes the empty string, so callers always get a non-null value.
        return id == null ? "" : id;
    }
}
