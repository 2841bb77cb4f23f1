/*
 * Reports the waiter's indoor map position to the server each time the service is started, and
 * arms a one-shot alarm aimed at AlarmReceiver for the next round. onStartCommand reads the
 * interval in seconds from preferences and builds the alarm intent, PendingIntent and AlarmManager
 * once per service instance. It then schedules the alarm and calls updateMapInfo. updateMapInfo
 * takes its position from getCurrentLocation, which falls back to fixed per-map coordinates from
 * getdefaultcoord, and posts it with the zone name from getFmZone. The response handlers only log
 * the outcome, except for a failure coded EBCALL002, which clears the stored waiterId and
 * passWord.
 */
package com.android.mgwaiter.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.bean.SettingState;
import com.android.mgwaiter.common.MapPaths;
import com.android.mgwaiter.net.ReqCallBack;
import com.android.mgwaiter.net.RequestManager;
import com.android.mgwaiter.net.ResponseEntity;
import com.android.mgwaiter.receiver.AlarmReceiver;
import com.android.mgwaiter.utils.GsonUtils;
import com.android.mgwaiter.utils.PrefsManager;
import com.norbetor.android.map.geometry.FMTotalMapCoord;
import com.norbetor.android.wrapmv.entity.FMZone;
import com.norbetor.android.wrapmv.service.FMLocationService;
import com.norbetor.drpeng.FMAPI;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class LocationServiece extends Service {


    /**
     * Broadcast aimed at AlarmReceiver; it is built once and reused, so cancel and every later
     * schedule address the same alarm.
     */
    private PendingIntent sender;
    /**
     * Interval in seconds between reports, read again from preferences on every start.
     */
    private int time;
    private AlarmManager am;
    private Intent alarmIntent;
    /**
     * Used only for the X coordinate and gives exactly five decimals, e.g. 12188425.5544187
     * becomes 12188425.55442.
     */
    private DecimalFormat xFormat =  new DecimalFormat("#.00000");

    public LocationServiece() {

    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; all work is driven through onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("TAG","开启定位服务");
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

       // The cast expects PrefsManager to hand back an Integer for this key. With no stored value
       // the default -1 puts the trigger one second in the past, which AlarmManager fires at once.
       time = (Integer)PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("time",-1);
       if (alarmIntent == null){
           alarmIntent = new Intent(MgApplication.getInstance().getApplicationContext(), AlarmReceiver.class);
           alarmIntent.setAction("arui.alarm.action");
       }
       if (sender == null){
           sender = PendingIntent.getBroadcast(MgApplication.getInstance().getApplicationContext(), 0, alarmIntent, 0);
       }
       if (am == null){
           am = (AlarmManager) MgApplication.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
           // Clears any alarm still pending for this PendingIntent, but only when this instance
           // first fetches the manager; later starts replace the alarm by setting it again with
           // the same PendingIntent.
           am.cancel(sender);
       }


        // From KitKat on, set() may be deferred and batched with other alarms, so setExact keeps
        // the requested time; older releases treat set() as exact.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
              am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (time * 1000), sender);
          } else {
              am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (time * 1000), sender);
          }


        updateMapInfo();

        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return Service.START_STICKY;

    }

    public void updateMapInfo(){

        // The result is null only when there is no fix and the map id is neither "2" nor "4"; then
        // nothing is sent. Each call below queries the location service again.
        if (getCurrentLocation()!=null) {

            HashMap<String, String> json = new HashMap<String, String>();

                json.put("hotelCode", MapPaths.currentMapId);
                json.put("areaName", getFmZone());
                json.put("floorNo", "" + getCurrentLocation().getGroupId());
                json.put("mapNo", getCurrentLocation().getMapId());
                // Only X goes through xFormat; Y and Z use the default double-to-string
                // conversion.
                json.put("positionX", "" + xFormat.format(getCurrentLocation().getMapCoord().x));
                json.put("positionY", "" + getCurrentLocation().getMapCoord().y);
                json.put("positionZ", "" + getCurrentLocation().getMapCoord().z);
            Log.d("TAGTAGTAG", "location========"+"开启了上传成功了"+json);

            RequestManager.getInstance(MgApplication.getInstance().getApplicationContext())
                    .request("hotelcallservice/waiter/updateMapInfo.json",
                            1, json, new ReqCallBack() {

                                @Override
                                public void onReqSuccess(Object result) {
                                    ResponseEntity responseResult = (ResponseEntity) result;
                                    handleResponse(responseResult);
                                }

                                public void handleResponse(ResponseEntity responseResult) {
                                    // The mymhotel-status header must read OK; any other value, or
                                    // no header, ends handling silently.
                                    String responseText = (String) responseResult.getHeaders().get("mymhotel-status");

                                    if ("OK".equals(responseText)) {
                                        String resData = responseResult.getContentAsString();
                                        SettingState recevieOrder = GsonUtils.fromJson(resData, LocationServiece.this.getApplicationContext(),
                                                new TypeToken<SettingState>() {
                                                });
                                        // The body is parsed into SettingState and counts as
                                        // accepted only when retOk is 1; both branches just log.
                                        if (1 == recevieOrder.getRetOk()) {
                                            Log.d("location", "location========"+"开启了上传成功了");


                                        } else {
                                            Log.d("location", "location========"+"开启了上传失败了");

                                        }
                                    }
                                }

                                @Override
                                public void onReqFailed(String errorMsg) {
                                    // Error messages that carry a code have the form code|message.
                                    // The code EBCALL002 wipes the saved waiterId and passWord,
                                    // and every failure is logged.
                                    if (errorMsg.indexOf("|") != -1) {
                                        String errorInfo[] = errorMsg.split("\\|");
                                        if ("EBCALL002".equals(errorInfo[0])) {
                                            PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("waiterId", "");
                                            PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("passWord", "");
                                        }
                                    }
                                    Log.d("location", "location========"+"开启了上传失败了");

                                }
                            });
            
        }
    }

    public String getFmZone() {


                    // Asks the map SDK's zone manager which zone holds the current location; when
                    // none matches, a fixed zone name is returned instead.
                    FMZone fmZone = FMAPI.instance().mZoneManager.getCurrentZone(getCurrentLocation());
                    if(fmZone!=null) {

                        return fmZone.getZoneName();
                    }else {
                        return "水乐园";
                    }


    }

    /**
     * Prefers the SDK's first located position and falls back to the per-map default.
     */
    public FMTotalMapCoord getCurrentLocation() {

        FMTotalMapCoord tc = FMLocationService.instance(getApplicationContext()).getFirstMyLocatePosition();

        return tc == null ? getdefaultcoord() : tc;
    }

    /**
     * Map ids "2" and "4" each get a fixed coordinate on floor group 1 with their own map id; any
     * other id returns null.
     */
    public  FMTotalMapCoord getdefaultcoord() {
        FMTotalMapCoord defaultC = null;
        if("2".equals(MapPaths.currentMapId)) {
            defaultC = new FMTotalMapCoord(12188425.5544187,
                    2071275.90186538, 0.0);
            defaultC.setGroupId(1);
            defaultC.setMapId("79980");
        } else if("4".equals(MapPaths.currentMapId)) {
            defaultC = new FMTotalMapCoord(12215536.265489,
                    2077504.9514874, 0.0);
            defaultC.setGroupId(1);
            defaultC.setMapId("379238");
        }
        return defaultC;
    }
}
