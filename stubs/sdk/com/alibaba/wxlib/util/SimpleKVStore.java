// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): its key-value settings.
package com.alibaba.wxlib.util;

import android.content.Context;

import com.alibaba.mobileim.YWAPI;

public class SimpleKVStore {
    public static int getIntPrefs(String key, int defValue) {
        return YWAPI.getApplication().getSharedPreferences("ywim_kv", Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
