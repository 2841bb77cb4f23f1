package com.android.mgwaiter.application;

import android.app.Activity;
import android.app.Application;

import com.alibaba.mobileim.YWIMKit;
import com.android.mgwaiter.bean.TaskingListMessage;
import com.android.mgwaiter.im.ImInitializer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存当前实例、打开的界面、IM 实例与当前任务列表
 */
public class MgApplication extends Application {

    public static MgApplication instance;
    public static YWIMKit mIMKit;
    /* 当前任务列表（MainActivity 显示，任务取消时清空） */
    public static List<TaskingListMessage> list = new ArrayList<>();

    private List<Activity> activities = new ArrayList<>();
    private String deviceToken;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImInitializer.initIm(this);
    }

    public static MgApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    /* 把错误信息交给友盟统计 */
    public void pushUmengError(String error) {
        MobclickAgent.reportError(this, error);
    }
}
