/*
 * Base activity: onCreate sets the subclass's layout unless its ID is 0, then calls initView, so
 * views can be looked up there.
 */
package com.android.mgwaiter.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity的准底类
 *
 */
public abstract class CommonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPageLayoutID is called twice here, so it must return the same value each time.
        if (initPageLayoutID() != 0) {
            setContentView(initPageLayoutID());
        }
        initView();
    }

    protected abstract void initView();

    /**
     * 初始化页面布局
     * @return 布局对应的id
     */
    protected abstract int initPageLayoutID();
}
