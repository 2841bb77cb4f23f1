// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): set up once, it hands out one kit per account.
package com.alibaba.mobileim;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {

    private static Application application;
    private static final Map<String, YWIMKit> kits = new HashMap<>();

    public static void init(Application app, String appKey) {
        application = app;
    }

    /** The SDK keeps the application of the first of its calls that is given a context. */
    public static void attach(Context context) {
        application = (Application) context.getApplicationContext();
    }

    public static void aliInit(Application app, String appKey, String prefix) {
        init(app, appKey);
    }

    public static void enableSDKLogOutput(boolean enable) {
    }

    public static Application getApplication() {
        return application;
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        YWIMKit kit = kits.get(userId);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            kits.put(userId, kit);
        }
        return kit;
    }
}
