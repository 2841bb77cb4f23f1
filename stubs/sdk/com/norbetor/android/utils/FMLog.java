// Small replacement for the map SDK (not served): its log, written to Android's log.
package com.norbetor.android.utils;

import android.util.Log;

public class FMLog {
    public static void le(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
