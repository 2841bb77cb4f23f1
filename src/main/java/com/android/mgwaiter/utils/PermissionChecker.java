package com.android.mgwaiter.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检测
 */

public class PermissionChecker {
    private final Context appContext;

    public PermissionChecker(Context context) {
        // Holds the application context, so no Activity is retained.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Returns if any of the permissions is denied.
     *
     * @param permissions A series of permissions.
     * @return Is any of the permissions denied.
     */
    public boolean hasAnyDenied(String... permissions) {
        // An empty list gives false. The loop stops at the first denied permission.
        boolean isHas = false;
        for (String permission : permissions) {
            if (isDenied(permission)) {
                isHas = true;
                break;
            }
        }

        return isHas;
    }

    private boolean isDenied(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
