/*
 * Sets dark status-bar icons for an activity.
 */
package com.android.mgwaiter.utils;

import android.app.Activity;

public class StatusBarUtil {

    /* 状态栏图标用深色，以便在浅色背景上可读 */
    public static void apply(Activity activity) {
        // This SystemBarTint is never enabled, so no color is applied; only the light-status-bar
        // flag is set, on Android 6.0 and later.
        new SystemBarTint(activity).applyTint(true, activity);
    }
}
