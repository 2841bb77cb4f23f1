/*
 * Broadcast receiver that restarts the location service when the alarm broadcast arrives.
 */
package com.android.mgwaiter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.mgwaiter.service.LocationServiece;

/**
 * 定位上传的闹钟：再次启动定位服务，服务上传位置并定下一次闹钟
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if ("arui.alarm.action".equals(intent.getAction())) {
            context.startService(new Intent(context, LocationServiece.class));
        }
    }
}
