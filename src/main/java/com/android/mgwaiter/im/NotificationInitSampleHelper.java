/*
 * Configures the IM SDK's notifications. Sound, vibration and quiet settings live in static fields
 * shared by every instance: init reads sound and vibration from MessageSettings once the IM kit
 * exists, the instance setters overwrite them, and the needSound, needVibrator and needQuiet hooks
 * report the current values regardless of conversation or message. Tapping a notification opens
 * ImActivity, and the app name comes from the app_name string resource.
 */
package com.android.mgwaiter.im;

import android.content.Intent;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.android.mgwaiter.ImActivity;
import com.android.mgwaiter.R;
import com.android.mgwaiter.application.MgApplication;

/**
 * 配置通知栏
 */
public class NotificationInitSampleHelper extends IMNotification {
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Sound and vibration start on, so if init finds no IM kit the hooks still report both
     * enabled; mNeedQuiet starts false.
     */
    private static boolean mNeedVibrator = true;
    private static boolean mNeedSound = true;
    private static boolean mNeedQuiet;
    int workingState;

    public NotificationInitSampleHelper(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 初始化通知栏模块
     */
    public static void init() {
        // With a null kit, init returns without enabling notifications or reading any setting.
        final YWIMKit imKit = ImKitManager.getInstance().getImKit();
        if (imKit != null) {
            imKit.setEnableNotification(true);
            // Only a stored value of 1 turns a feature on; any other value turns it off, so
            // getSoundEnabled returning 0 or 2 leaves sound off.
            mNeedSound = MessageSettings.getSoundEnabled() == 1;
            mNeedVibrator = MessageSettings.getVibrationEnabled() == 1;
        }
    }

    /**
     * Though these are instance methods, they write static fields, so a change made through one
     * helper is seen by every instance.
     */
    public void setNeedQuiet(boolean needQuiet) {
        mNeedQuiet = needQuiet;
    }

    public void setNeedVibrator(boolean needVibrator) {
        mNeedVibrator = needVibrator;
    }

    public void setNeedSound(boolean needSound) {
        mNeedSound = needSound;
    }

    /**
     * 获取消息notification icon资源id
     */
    @Override
    public int getNotificationIconResID() {
        return R.mipmap.title;
    }

    /**
     * 是否需要开启手机声音提示
     */
    @Override
    public boolean needSound(YWConversation conversation, YWMessage message) {
        return mNeedSound;
    }

    /**
     * 获取sound资源id
     *
     * @return 资源id
     */
    @Override
    public int getNotificationSoundResId() {
        return 0;
    }

    /**
     * 是否需要开启振动提示
     */
    @Override
    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return mNeedVibrator;
    }

    /**
     * 是否需要开启免打扰
     */
    @Override
    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return mNeedQuiet;
    }

    /**
     * 返回自定义的通知栏ticker文字，如果不需要自定义文字，则返回null
     *
     * @param conversation 当前登陆账号的会话
     * @param message      待通知栏显示详情的消息
     * @param messageCount 根据当前设置，将要显示的消息数，当用户设置按帐号分别显示时，该值为该会话出现的消息数；其余情况为最终消息总数
     * @return 自定义通知栏ticker，此处不自定义，返回null
     */
    @Override
    public String getTicker(YWConversation conversation, YWMessage message, int messageCount) {
        return null;
    }

    /**
     * 返回自定义的通知栏文字，如果不需要自定义文字，则返回null
     *
     * @param conversation 当前登陆账号的会话
     * @param message      待通知栏显示详情的消息
     * @param messageCount 根据当前设置，将要显示的消息数，当用户设置按帐号分别显示时，该值为该会话出现的消息数；其余情况为最终消息总数
     * @return 自定义通知栏文字
     */
    @Override
    public CharSequence getNotificationTips(YWConversation conversation, YWMessage message, int messageCount, IMSmilyCache imSmilyCache) {


        return null;
    }

    /**
     * 返回点击时打开的自定义页面
     *
     * @param conversation 当前登陆账号的会话
     * @param message      待通知栏显示详情的消息
     * @param messageCount 根据当前设置，将要显示的消息数，当用户设置按帐号分别显示时，该值为该会话出现的消息数；其余情况为最终消息总数
     * @return 自定义通知栏点击后打开的意图
     */
    @Override
    public Intent getCustomNotificationIntent(YWConversation conversation,
                                              YWMessage message, int messageCount) {
        // An explicit ImActivity class plus ACTION_MAIN and CATEGORY_LAUNCHER; NEW_TASK lets it
        // start from the application context used here, and SINGLE_TOP reuses an ImActivity
        // already on top of its task instead of creating another.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(MgApplication.instance.getApplicationContext(),
                ImActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public String getAppName() {

        return MgApplication.getInstance().getApplicationContext().getString(R.string.app_name);

    }
}
