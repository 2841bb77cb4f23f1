/*
 * Colors the status bar and switches its icon shade: callers enable tinting and set a color
 * resource first, then applyTint writes both to a window. The color is resolved through the
 * constructor's activity but applied to the target passed in.
 */
package com.android.mgwaiter.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 给状态栏着色
 */
public class SystemBarTint {

    private final Activity activity;
    private boolean enabled;
    /**
     * Resolved color value; used only when enabled, on Lollipop or later.
     */
    private int color;

    public SystemBarTint(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatusBarTintResource(int resourceId) {
        color = activity.getResources().getColor(resourceId);
    }

    /* 着色；dark 时状态栏图标用深色 */
    public void applyTint(boolean dark, Activity target) {
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status has to be cleared and system bar backgrounds drawn for
            // setStatusBarColor to take effect.
            target.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            target.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            target.getWindow().setStatusBarColor(color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = target.getWindow().getDecorView();
            // Other visibility flags are kept; only the light-status-bar bit is set or cleared.
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void setStatusBarMode(boolean dark, Activity target) {
        applyTint(dark, target);
    }
}
