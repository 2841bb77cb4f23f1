/*
 * Binds the chatting UI and notification pointcuts to their advice classes; ImInitializer calls
 * this before initializing the kit manager.
 */
package com.android.mgwaiter.im;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;

/**
 * 插点注册入口类
 */

public class PointCutBinder {
    private static String tag = PointCutBinder.class.getSimpleName();

    public static void registerAdvices(){
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUICustomSample.class);
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, NotificationInitSampleHelper.class);
    }
}
