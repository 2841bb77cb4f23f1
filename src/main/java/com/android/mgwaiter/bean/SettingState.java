/*
 * Holds the status flag returned by settings requests, read through getRetOk().
 */
package com.android.mgwaiter.bean;

/**
 * 设置类接口的返回：retOk 为 1 时成功
 */
public class SettingState {

    private int retOk;

    public int getRetOk() {
        return retOk;
    }
}
