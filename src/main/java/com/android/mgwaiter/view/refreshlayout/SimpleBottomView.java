/*
 * Footer shown when the list has no more data, reusing the centred, padded style of
 * SimpleRefreshView and changing only its text.
 */
package com.android.mgwaiter.view.refreshlayout;

import android.content.Context;

/**
 * 没有更多数据时的页脚
 */
public class SimpleBottomView extends SimpleRefreshView {

    public SimpleBottomView(Context context) {
        super(context);
        setText("没有更多了");
    }
}
