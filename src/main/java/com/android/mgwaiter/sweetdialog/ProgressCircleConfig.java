/*
 * Holds the settings for a circular progress dialog. The constructor fills every field with a
 * default, and the sizes and colour come from the given Context's resources.
 */
package com.android.mgwaiter.sweetdialog;

import android.content.Context;

import com.android.mgwaiter.R;

public class ProgressCircleConfig {


    private int strokeWidth;
    private int titleColor;
    private boolean indeterminate; // 默认是否无限状态， 默认false
    private int radius;
    private int startAngle; // 默认0
    private int progress; // 默认进度为 0
    private float maxValue;

    private boolean cancelable = true; // 默认true
    private float dimAmount; // 默认背景黑暗度

    public ProgressCircleConfig(Context ctx) {

        this.dimAmount = 0.75f;
        // The stroke width is the circle-width dimension rounded to whole pixels, plus one extra
        // pixel.
        this.strokeWidth = ctx.getResources().getDimensionPixelSize(R.dimen.common_circle_width) + 1;
        this.titleColor = ctx.getResources().getColor(R.color.title_bg);
        this.startAngle = 0;
        this.progress = 0;
        this.indeterminate = false;
        this.maxValue = -1;
        this.radius = ctx.getResources().getDimensionPixelOffset(R.dimen.progress_circle_radius);
    }
}
