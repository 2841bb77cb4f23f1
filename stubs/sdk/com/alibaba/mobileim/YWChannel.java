// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): the auto-login callback.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWChannel {

    static IWxCallback autoLoginCallBack;

    public static void setAutoLoginCallBack(IWxCallback callback) {
        autoLoginCallBack = callback;
    }
}
