// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): the account that signed in last, for the next start.
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.mobileim.YWAPI;

public class IMAutoLoginInfoStoreUtil {

    private static SharedPreferences prefs() {
        return YWAPI.getApplication().getSharedPreferences("ywim_auto_login", Context.MODE_PRIVATE);
    }

    public static void store(String userId, String appKey) {
        prefs().edit().putString("userId", userId).putString("appKey", appKey).apply();
    }

    public static String getLoginUserId() {
        return prefs().getString("userId", null);
    }

    public static String getAppkey() {
        return prefs().getString("appKey", null);
    }
}
