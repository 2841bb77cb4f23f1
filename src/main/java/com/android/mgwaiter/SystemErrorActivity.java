/*
 * Shows an apology dialog after a crash and either counts down to an automatic restart or, once
 * restarts have piled up, shows a message without restarting. Two preference keys carry state
 * between crashes: the auto-restart count and the time of the last crash. onCreate first updates
 * both keys. It then picks a branch from the count, builds the text view and shows the dialog. The
 * report button and the countdown timer share the isStopTimer flag, so that sending a report stops
 * the restart.
 */
package com.android.mgwaiter;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.mail.EmailSendUtils;
import com.android.mgwaiter.utils.CommonUtils;
import com.android.mgwaiter.utils.PrefsManager;

import java.util.Date;

/**
 * 功能:异常显示界面
 */
public class SystemErrorActivity extends AppCompatActivity {
    private static final String TAG = "SystemErrorActivity";
    private PrefsManager mSharedPreferencesUtil;
    private static final String SP_RESTORE = "Restore_Key";
    private static final String SP_CRASH_TIME = "Crash_Time_Key";
    private static final int AUTO_RESTART_MAX_COUNT = 3;//最大自动重启次数
    private static final long CRASH_INTERVAL_MAX_VALUE = (1*60*1000);//1min
    private boolean isStopTimer = false;
    private TextView mTextView;
    private AlertDialog.Builder builder;

    @Override
    @SuppressLint("StringFormatInvalid")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_error);
        MgApplication.getInstance().addActivity(this);
        // The stored value is read back as text and parsed, and it defaults to 0 on the first
        // crash.
        long oldCrashValue = Long.parseLong("" + getSharedPreferencesUtil().getValue(SP_CRASH_TIME, 0L));
        // This must run before the count check, so that a crash more than a minute after the
        // previous one starts again from a count of zero.
        isResetRestartCount(oldCrashValue);
        if (Integer.parseInt("" + getSharedPreferencesUtil().getValue(SP_RESTORE, 0)) < AUTO_RESTART_MAX_COUNT) {
            int waitTime = 5;
            initCustomDialogText(String.format(getResources().getString(R.string.system_error_content), waitTime));
            showDialog();
            // With a wait time of 5 this is 6000 ms, ticking every 1000 ms. onFinish then bumps
            // the count and restarts the app.
            new RestartCountDownTimer(waitTime * 1000 + 1000, 1000).start();
        } else {
            initCustomDialogText(getResources().getString(R.string.system_error_restore_content));
            showDialog();
            // At the limit no timer starts, and the count goes back to 0 so that the next crash is
            // auto-restarted again. For example, counts 0, 1 and 2 each restart and store 1, 2 and
            // 3; the fourth quick crash lands here.
            doResetRestartCount();
        }
    }

    /**
     * This view is embedded in the dialog and rewritten by the timer and the report callbacks, so
     * it must exist before showDialog runs.
     */
    private void initCustomDialogText(String mString) {
        mTextView = new TextView(this);
        mTextView.setText(mString);
        mTextView.setPadding(CommonUtils.dpToPx(this, 5.0F), CommonUtils.dpToPx(this, 10.0F),
                CommonUtils.dpToPx(this, 5.0F), CommonUtils.dpToPx(this, 10.0F));
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(14);
        mTextView.setTextColor(Color.BLACK);
    }

    /**
     * 显示异常提示对话框
     */
    private void showDialog() {
        builder = new AlertDialog.Builder(this);
        builder.setTitle("非常抱歉...");
        builder.setView(mTextView);
        builder.setNegativeButton("立即关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doResetRestartCount();
                exitApp();
            }
        });
        // The listener is left null here and attached after show(), because getButton returns the
        // button only once the dialog is shown. A listener on the view itself also keeps the
        // dialog open after a tap.
        builder.setPositiveButton("发送报告", null);
        AlertDialog mDialog = builder.create();
        mDialog.setCancelable(false);
        mDialog.show();
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting this makes the next tick cancel the timer. onFinish checks it too, so
                // the app does not restart while a report is being sent.
                isStopTimer = true;
                mTextView.setText("报告正在发送中...");
                // Mails the stored crash id. The callbacks only update the dialog text.
                new EmailSendUtils(new EmailSendUtils.EmailSendResponseCallBack() {
                    @Override
                    public void success() {
                        mTextView.setText("报告已发送完成");
                        Log.e(TAG, "邮件已发送完成");
                    }

                    @Override
                    public void error() {
                        mTextView.setText("报告发送失败");
                        Log.e(TAG, "邮件发送失败");
                    }
                }).sendEmail(PrefsManager.getInstance(SystemErrorActivity.this).getCrashId(), true);
            }
        });
    }

    private void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * The alarm fires WelcomeActivity immediately. It is set before exitApp so that the system
     * still launches it after this process is killed.
     */
    private void doAutoRestart() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
    }

    private PrefsManager getSharedPreferencesUtil() {
        if (mSharedPreferencesUtil == null) {
            mSharedPreferencesUtil = PrefsManager.getInstance(this);
        }
        return mSharedPreferencesUtil;
    }

    private void doResetRestartCount() {
        getSharedPreferencesUtil().putValue(SP_RESTORE, 0);
    }

    /**
     * Resets the count when more than 60000 ms have passed since the stored crash time. For
     * example, a last crash at t and this one at t + 90000 gives 90000 > 60000, so the count is
     * reset. In every case the current time is then stored as the new last crash time.
     */
    private void isResetRestartCount(long mOldCrashTimValue) {
        Long mCurrentCrashTimeValue = new Date().getTime();
        if ((mCurrentCrashTimeValue > 0) && (mCurrentCrashTimeValue - mOldCrashTimValue) > CRASH_INTERVAL_MAX_VALUE) {
            doResetRestartCount();
        }
        getSharedPreferencesUtil().putValue(SP_CRASH_TIME, (mCurrentCrashTimeValue == 0) ? System.currentTimeMillis() : mCurrentCrashTimeValue);
    }

    /**
     * 继承CountDownTimer 重写其中的方法 每隔countDownInterval秒执行一次onTick() <br>
     *      * 倒计时结束后调用方法onFinish() <br>
     *      * 调用CountDownTimer对象的cancel()方法取消<br>
     *      * 调用CountDownTimer对象的start()方法开始计时
     */
    class RestartCountDownTimer extends CountDownTimer {

        RestartCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        @SuppressLint("StringFormatInvalid")
        public void onTick(long millisUntilFinished) {
            Log.i("MainActivity", "" + millisUntilFinished);
            if (!isStopTimer) {
                mTextView.setText(String.format(getResources().getString(R.string.system_error_content), (millisUntilFinished / 1000)));
            } else {
                // Cancelling stops further ticks, and onFinish is then not called.
                cancel();
            }
        }

        @Override
        public void onFinish() {
            if (!isStopTimer) {
                // The count is incremented before the restart, so each automatic restart is
                // counted towards AUTO_RESTART_MAX_COUNT.
                int count = Integer.parseInt("" + getSharedPreferencesUtil().getValue(SP_RESTORE, 0));
                getSharedPreferencesUtil().putValue(SP_RESTORE, count + 1);
                doAutoRestart();
                exitApp();
            }
        }
    }
}
