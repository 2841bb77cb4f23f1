/*
 * Reads per-account sound and vibration flags from SimpleKVStore, keyed by the current long login
 * user id followed by a fixed suffix, defaulting to 1 when nothing is stored.
 */
package com.android.mgwaiter.im;

import com.alibaba.wxlib.util.SimpleKVStore;

/**
 * 按当前帐号读取消息声音、震动设置
 */

public class MessageSettings {
    //存储声音、震动key生成的基准
    private static String soundKey = "need_sound";
    private static String vibrationKey = "need_vibration";


    public static int getSoundEnabled(){
        //根据当前帐号读取存储信息
        return SimpleKVStore.getIntPrefs(getCurrentUserId() + soundKey, 1);
    }
    public static int getVibrationEnabled(){
        return SimpleKVStore.getIntPrefs(getCurrentUserId() + vibrationKey, 1);
    }
    private static String getCurrentUserId(){
        // Requires a kit to be set in ImKitManager first; getImKit returns null until init,
        // initImKit or setImKit sets one.
        return ImKitManager.getInstance().getImKit().getIMCore().getLongLoginUserId();
    }

}
