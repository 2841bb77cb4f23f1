/*
 * Header shown during pull-to-refresh: centred text with 24 pixels of raw (not density-scaled)
 * padding above and below. The load and no-more footers extend it and change only the text.
 */
package com.android.mgwaiter.view.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 下拉刷新时的页头
 */
public class SimpleRefreshView extends TextView {

    public SimpleRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setText("正在刷新…");
    }
}
