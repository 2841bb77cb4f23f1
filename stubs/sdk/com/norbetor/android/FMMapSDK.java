// Small replacement for the map SDK (not served): the SDK's setup: the application, its key and its cache folder.
package com.norbetor.android;

import android.content.Context;

public class FMMapSDK {

    private static Context applicationContext;
    private static String sdkKey;
    private static String cacheDirectory;

    /** cacheDirectory ends with a separator; the SDK's files (databases, themes, voices) live there. */
    public static void init(Context context, String key, String cacheDirectory) {
        applicationContext = context.getApplicationContext();
        sdkKey = key;
        FMMapSDK.cacheDirectory = cacheDirectory;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getSDKKey() {
        return sdkKey;
    }

    public static String getPackageName() {
        return applicationContext.getPackageName();
    }

    public static String getCacheDirectoryPath() {
        return cacheDirectory;
    }
}
