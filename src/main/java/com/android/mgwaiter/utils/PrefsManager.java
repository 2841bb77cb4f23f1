/*
 * Wraps Android SharedPreferences behind a lazily created shared instance. putValue and getValue
 * read and write the default preferences, choosing the typed call from the boxed value's class.
 * saveCrashId and getCrashId keep one latest crash text in a separate preferences file.
 */
package com.android.mgwaiter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {

    private SharedPreferences prefs;
    private static PrefsManager instance;
    private Context context;
    private SharedPreferences.Editor editor;
    private String prefsName = "waiter";
    private int prefsMode = Context.MODE_PRIVATE;

    /**
     * The constructor is public, so instances other than the shared one can be created.
     */
    public PrefsManager(Context context) {
        this.prefs = context.getSharedPreferences(prefsName,
                prefsMode);
        this.editor = prefs.edit();
        this.context = context;
    }

    /**
     * The shared instance keeps the Context from the first call, and later Context arguments are
     * ignored.
     */
    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context);
        }
        return instance;

    }

    public void putValue(String key, Object value) {
        if (value.getClass() == null) {
            return;
        }
        // Only Integer, Boolean, String, Float and Long are written. Any other type, such as
        // Double, stores nothing, though commit still runs. A null value throws
        // NullPointerException at getClass.
        String type = value.getClass().getSimpleName();
        SharedPreferences sharedPre = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPre.edit();

        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);

        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        }

        // commit writes to disk synchronously; its success flag is discarded.
        editor.commit();
    }

    public Object getValue(String key, Object defValue) {
        Object value = null;
        // The default's class decides which typed getter is used: getValue("count", 0) reads an
        // int. An unsupported default type returns null.
        String type = defValue.getClass().getSimpleName();
        SharedPreferences sharedPre = PreferenceManager.getDefaultSharedPreferences(context);
        if ("Integer".equals(type)) {
            value = sharedPre.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(type)) {
            value = sharedPre.getBoolean(key, (Boolean) defValue);
        } else if ("String".equals(type)) {
            value = sharedPre.getString(key, (String) defValue);
        } else if ("Float".equals(type)) {
            value = sharedPre.getFloat(key, (Float) defValue);
        } else if ("Long".equals(type)) {
            value = sharedPre.getLong(key, (Long) defValue);
        }

        return value;
    }

    /*string : 崩溃信息*/
    public void saveCrashId(String string) {
        SharedPreferences sp = context.getSharedPreferences("crash_log.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Each save replaces the previous crash text, so only the latest one is kept.
        edit.putString("crash_id", string).commit();
    }

    //得到最新的崩溃信息
    public String getCrashId() {
        SharedPreferences sp = context.getSharedPreferences("crash_log.xml", Context.MODE_PRIVATE);
        // When nothing has been saved yet, this fixed message is returned instead of null.
        return sp.getString("crash_id", "get crash log error");

    }
}
