// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): its log, written to Android's log.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class YWLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
