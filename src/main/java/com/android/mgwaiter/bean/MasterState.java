package com.android.mgwaiter.bean;

/**
 * 服务员的工作状态：0 空闲，1 服务中，2 已接单
 */
public class MasterState {

    private int workStatus;

    public int getWorkStatus() {
        return workStatus;
    }
}
