// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): the customisation of chat notifications; defaults where the app does not override.
package com.alibaba.mobileim.aop.custom;

import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;

public class IMNotification {

    public IMNotification(Pointcut pointcut) {
    }

    public int getNotificationIconResID() {
        return 0;
    }

    public boolean needSound(YWConversation conversation, YWMessage message) {
        return true;
    }

    public int getNotificationSoundResId() {
        return 0;
    }

    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return true;
    }

    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return false;
    }

    public String getTicker(YWConversation conversation, YWMessage message, int messageCount) {
        return null;
    }

    public CharSequence getNotificationTips(YWConversation conversation, YWMessage message, int messageCount,
                                            IMSmilyCache imSmilyCache) {
        return null;
    }

    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int messageCount) {
        return null;
    }

    public String getAppName() {
        return null;
    }
}
