/*
 * Footer shown while more rows load, differing from the refresh header only in its text.
 */
package com.android.mgwaiter.view.refreshlayout;

import android.content.Context;

/**
 * 上拉加载时的页脚
 */
public class SimpleLoadView extends SimpleRefreshView {

    public SimpleLoadView(Context context) {
        super(context);
        setText("正在加载…");
    }
}
