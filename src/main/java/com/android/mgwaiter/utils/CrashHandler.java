/*
 * Replaces the process-wide uncaught-exception handler with a singleton. On a crash it shows a
 * toast and records the app version, Build fields and stack trace. It stores that text in
 * preferences and hands it to the application's error reporting, then starts copies of logcat and
 * ANR traces. Finally it waits four seconds, opens an error screen and kills the process. init
 * must run first, because it sets the static Context that every later step uses and keeps the
 * earlier handler.
 */
package com.android.mgwaiter.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.mgwaiter.R;
import com.android.mgwaiter.SystemErrorActivity;
import com.android.mgwaiter.application.MgApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler; // 系统默认的UncaughtException处理类
    private static CrashHandler instance = new CrashHandler();  // CrashHandler实例
    private static Context appContext;  // 程序的Context对象
    /**
     * 用来存储设备信息和异常信息
     */
    private Properties crashInfo = new Properties();
    private CrashHandler() {
    }
    /**
     * 获取CrashHandler实例 ,单例模式
     *
     * @return CrashHandler
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // The context must be the MgApplication instance, because saveCrashInfo casts it to that
        // class.
        appContext = context;
        // Keeps the handler that was installed before, so a crash can still fall back to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Log.e("AppExceptionHandler", String.valueOf(defaultHandler));
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so the earlier handler runs
        // only then, and only if one existed. Every other case goes to the restart branch.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // Sleep一会后结束程序
            delayAndRestart();
            // The process is killed right after the error activity is started, so the error screen
            // is the last thing this process launches.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // 使用Toast来显示异常信息
        new Thread() {
            @Override
            public void run() {
                // A Toast needs a Looper on its thread; loop() keeps this extra thread alive so
                // the toast can appear while the crashing thread sleeps.
                Looper.prepare();
                Toast.makeText(appContext, appContext.getResources().getString(R.string.system_error_toast), Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        // 收集设备参数信息
        collectDeviceInfo(appContext);
        // 保存并上报错误信息
        saveCrashInfo(ex);
        // exec starts the command and returns without waiting for it to finish. Both files go to
        // the app's own folder, which other apps cannot read.
        runCommand("logcat -t 200000 -f " + appContext.getFilesDir() + "/logCrash.txt");
        // Like the logcat copy, this starts without waiting for it to finish; the four-second
        // sleep later is the only delay before the process dies.
        runCommand("cp /data/anr/traces.txt " + appContext.getFilesDir() + "/");
        return true;
    }

    /**
     * 等待一会后打开错误页面
     */
    private void delayAndRestart() {
        try {
            // An interrupt only cuts the wait short; the error screen still opens.
            Thread.sleep(4000);
        } catch (InterruptedException e) {
            Log.e("AppExceptionHandler", "error : " + e);
        }
        startErrorActivity();
    }


    /**
     * 收集设备参数信息
     *
     * @param context
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as "not set" so the report always has the key.
                String versionName = pi.versionName == null ? "not set"
                        : pi.versionName;
                String versionCode = String.valueOf(pi.versionCode);
                crashInfo.put("versionName", versionName);
                crashInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppExceptionHandler", "Error while collect package info", e);
        }
        // 反射机制
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                crashInfo.put(field.getName(), String.valueOf(field.get(null)));
                // The PID entry is written again with the same value on every pass.
                crashInfo.put("CURRENT_PID", android.os.Process.myPid());
                Log.d("AppExceptionHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("AppExceptionHandler", "Error while collect crash info", e);
            }
        }
    }

    /**
     * 保存错误信息并上报
     *
     * @param ex
     * @return null
     */
    private String saveCrashInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Walks the cause chain the same way as CommonUtils.getStackTraceText, printing each cause
        // as a full trace.
        for (Throwable cause = ex.getCause(); cause != null; cause = cause
                .getCause()) {
            cause.printStackTrace(printWriter);
        }
        String result = writer.toString();
        printWriter.close();

        crashInfo.put("STACK_TRACE", result);
        // Properties.toString gives one "{key=value, ...}" string of everything gathered, and that
        // whole text is used as the crash id.
        String crashId = crashInfo.toString();
        PrefsManager.getInstance(appContext).saveCrashId(crashId);
        Log.e("AppExceptionHandler", crashId);

        ((MgApplication) appContext).pushUmengError(crashId);
        // The return value is always null; the only caller ignores it.
        return null;
    }

    private void startErrorActivity() {
        Intent intent = new Intent(appContext, SystemErrorActivity.class);
        // NEW_TASK is required to start an activity from the application context rather than from
        // an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    private void runCommand(String command) {
        try {
            // exec splits the command on whitespace and runs it without a shell, so a path
            // containing spaces would become separate arguments. Failures are printed and ignored.
            Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
