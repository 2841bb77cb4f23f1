/*
 * Application object that sets up crash handling, the map SDK, the map call service, IM and push
 * when the process starts, and exposes itself through a static accessor. Other code reaches it
 * through getInstance() and uses the static task list and IM kit fields as process-wide shared
 * state. Push messages are turned into broadcasts for the rest of the app, and the device token
 * from push registration is kept both in memory and in preferences.
 */
package com.android.mgwaiter.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.mobileim.YWIMKit;
import com.android.mgwaiter.bean.TaskingListMessage;
import com.android.mgwaiter.common.MapPaths;
import com.android.mgwaiter.common.ServerConfig;
import com.android.mgwaiter.im.ImInitializer;
import com.android.mgwaiter.utils.CrashHandler;
import com.android.mgwaiter.utils.PrefsManager;
import com.umeng.analytics.MobclickAgent;
import com.norbetor.android.FMMapSDK;
import com.norbetor.android.wrapmv.service.FMCallService;
import com.umeng.message.PushAgent;

import java.io.File;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：保存当前实例、打开的界面、IM 实例与当前任务列表
 */
public class MgApplication extends Application {

    public static MgApplication instance;
    public static YWIMKit mIMKit;
    /* 当前任务列表（MainActivity 显示，任务取消时清空） */
    public static List<TaskingListMessage> list = new ArrayList<>();

    /**
     * Every activity passed to addActivity, in the order added.
     */
    private List<Activity> activities = new ArrayList<>();
    /**
     * Null until push registration succeeds.
     */
    private String deviceToken;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK setup below, so code reached from those calls that uses
        // getInstance() already gets this object; before onCreate runs it is null.
        instance = this;
        CrashHandler.getInstance().init(this);
        FMMapSDK.init(this, ServerConfig.appKey, MapPaths.mapResourceDir + File.separator);
        FMCallService.instance().init(this);
        ImInitializer.initIm(this);
        registerPush();
    }

    /**
     * 注册推送：保存设备号；每条推送转成 NotificationMessageReceiver 广播（type、text、count）
     */
    private void registerPush() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setMessageHandler(new PushAgent.MessageHandler() {
            @Override
            public void handleMessage(Context context, Map<String, String> message) {
                Intent intent = new Intent("com.android.mgwaiter.NotificationMessageReceiver");
                // A key missing from the message puts a null extra.
                intent.putExtra("type", message.get("type"));
                intent.putExtra("text", message.get("text"));
                intent.putExtra("count", message.get("count"));
                sendBroadcast(intent);
            }
        });
        pushAgent.register(new PushAgent.RegisterCallback() {
            @Override
            public void onSuccess(String token) {
                // Kept in the field for getDeviceToken() and in preferences under deviceToken, so
                // it outlasts the process.
                deviceToken = token;
                PrefsManager.getInstance(getApplicationContext()).putValue("deviceToken", token);
            }

            @Override
            public void onFailure(String error) {
                // Failure is only logged; the token stays null.
                Log.e("MgApplication", "push registration failed: " + error);
            }
        });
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
