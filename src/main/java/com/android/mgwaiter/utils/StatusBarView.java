/*
 * A plain View with no drawing or state of its own. It provides the code constructor and the
 * layout-inflation constructor that takes an AttributeSet.
 */
package com.android.mgwaiter.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
