/*
 * Polls a remote WiFi positioning service and keeps the latest indoor fix. A lazily created single
 * instance runs two periodic tasks on one Timer. One asks WifiManager to scan. The other appends
 * the device MAC address to a configured URL, reads an XML reply whose "string" element holds
 * JSON, and scales the position by the WiFi map's factors before converting it with the YP
 * transformer. It then runs a road-constraint analysis against the previous fix and stores the new
 * one under mLock. Counted failures clear the stored fix once three build up, while an indoor
 * counter tracks fixes on the same map; status text is posted to a listener through the handler.
 */
package com.norbetor.android.wrapmv.service;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Xml;

import com.norbetor.android.analysis.navi.FMConstraintRoad;
import com.norbetor.android.analysis.navi.FMNaviAnalyser;
import com.norbetor.android.map.FMYPTransformer;
import com.norbetor.android.map.geometry.FMTotalMapCoord;
import com.norbetor.android.utils.FMFileUtils;
import com.norbetor.android.wrapmv.FMConfig;
import com.norbetor.android.wrapmv.FMDateUtils;
import com.norbetor.android.wrapmv.FMLocateDataManager;
import com.norbetor.android.wrapmv.Tools;
import com.norbetor.android.wrapmv.entity.FMServerConfig;
import com.norbetor.android.wrapmv.entity.FMWifiMap;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * WiFi位置服务提供者
 */
public class FMWifiLocationProvider extends FMLocationProvider<FMWifiLocationWrapped> {

    /**
     * Bound to the looper of the thread that first calls getInstance, so listener callbacks run on
     * that thread rather than on the Timer thread.
     */
    private Handler mHandler;

    /**
     * Result holder that is reused for every road-constraint call instead of being allocated per
     * fix.
     */
    private FMConstraintRoad mConstraintRoad = new FMConstraintRoad();
    /**
     * Latest fix; read and written under mLock by getLocationWrapped and setLocationWrapped, and
     * set to null whenever locate data is cleared.
     */
    private FMWifiLocationWrapped mLocationWrapped;

    private Context mContext;
    private WifiController mWifiController;

    private ScanWifiTask mScanWifiTask;
    private GetLocationTask mGetLocationTask;
    private TaskFilter mTaskFilter;

    private Timer mTimer;
    private boolean isRunning;

    private FMMacService mMacService;

    /**
     * Upper bound for mIndoorLocateCount, which is clamped here and never goes above it.
     */
    private static final int MAX_WIFI_COMPLETE_COUNT = 4;
    private int mIndoorLocateCount;

    private OnFMWifiStatusListener mOnFMWifiStatusListener;

    private static FMWifiLocationProvider sLocationProvider;

    private static final int STATUS_WIFI_RESTART = 1;

    /**
     * Keeps the application context, so the long-lived instance does not hold the caller's
     * context.
     */
    private FMWifiLocationProvider(Context context) {
        mHandler = new Handler(Looper.myLooper());
        mContext = context.getApplicationContext();
        mMacService = FMMacService.instance();
        mTaskFilter = new TaskFilter();
        mWifiController = new WifiController(mContext);
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static FMWifiLocationProvider getInstance(Context context) {
        if (sLocationProvider == null) {
            synchronized (FMWifiLocationProvider.class) {
                if (sLocationProvider == null) {
                    sLocationProvider = new FMWifiLocationProvider(context);
                }
            }
        }
        return sLocationProvider;
    }

    @Override
    public void start() {
        // Calling start while already running does nothing. The Timer must exist before the two
        // start methods run, because both schedule on mTimer.
        if (!isRunning) {
            isRunning = true;
            clearLocateData();
            // 启动定时器
            mTimer = new Timer();
            // 开启WiFi扫描
            startScanWifiTask();
            // 开启获取结果
            startGetLocationTask();
        }

    }

    @Override
    public void stop() {
        // Tasks are cancelled and the Timer discarded before the data is cleared, so a later start
        // builds a fresh Timer and begins with no fix.
        isRunning = false;
        stopScanWifiTask();
        stopGetLocationTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        clearLocateData();
    }

    /**
     * 返回组件运行状态
     *
     * @return
     */
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public FMWifiLocationWrapped getLocationWrapped() {
        // Returns a clone, so callers cannot change the stored fix; returns null when no fix is
        // held.
        synchronized (mLock) {
            FMWifiLocationWrapped wifiLocationWrapped = null;
            if (mLocationWrapped != null) {
                wifiLocationWrapped = mLocationWrapped.clone();
            }
            return wifiLocationWrapped;
        }
    }

    @Override
    void setLocationWrapped(FMWifiLocationWrapped locationWrapped) {
        synchronized (mLock) {
            this.mLocationWrapped = locationWrapped;
        }
    }

    @Override
    public void clearLocateData() {
        // Resets all three pieces of locate state together: the fix, the failure count and the
        // indoor count. Called from start, stop and TaskFilter.hit.
        setLocationWrapped(null);
        mTaskFilter.clearHits();
        mIndoorLocateCount = 0;
    }

    /**
     * The message is delivered asynchronously on the handler's thread. The timestamp prefix is
     * taken when the runnable runs, not when this method is called.
     */
    private void logErrorMsg(String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnFMWifiStatusListener != null) {
                    mOnFMWifiStatusListener.wifiPositionServerError(
                            FMDateUtils.getCurrentTime() + "\n" + msg);
                }
            }
        });
    }

    /**
     * 处理WiFi获取到的结果
     */
    private void handleWifiLocation(final FMWifiLocationWrapped locationWrapped) {
        // 约束分析
        FMNaviAnalyser naviAnalyser = Tools.getFMNaviAnalyserByMapId(
                locationWrapped.mTotalMapCoord.getMapId());
        // The road constraint is applied only when a previous fix exists, so the first fix is
        // never constrained. The result goes into mConstraintRoad. The fix is read once, since stop
        // may clear it meanwhile.
        FMWifiLocationWrapped previous = mLocationWrapped;
        if (naviAnalyser != null && previous != null) {
            naviAnalyser.pathConstraintWithRoad(locationWrapped.mTotalMapCoord.getGroupId(),
                    previous.mTotalMapCoord.getMapCoord(),
                    locationWrapped.mTotalMapCoord.getMapCoord(),
                    mConstraintRoad);
        }
        // 楼层是否变化
        ensureLocateCount(locationWrapped.mTotalMapCoord);
    }

    /**
     * Must run before setLocationWrapped, because it compares against the fix still stored. With
     * no previous fix the map counts as unchanged. Five fixes on one map give counts 1,2,3,4,4,
     * and a fix on another map resets the count to 0.
     */
    void ensureLocateCount(FMTotalMapCoord totalMapCoord) {
        String mapId = totalMapCoord.getMapId();
        String curMapId = mapId;
        FMWifiLocationWrapped previous = mLocationWrapped;
        if (previous != null) {
            curMapId = previous.mTotalMapCoord.getMapId();
        }
        if (mapId.equals(curMapId)) {
            mIndoorLocateCount++;
            if (mIndoorLocateCount > MAX_WIFI_COMPLETE_COUNT) {
                mIndoorLocateCount = MAX_WIFI_COMPLETE_COUNT;
            }
        } else {
            mIndoorLocateCount = 0;
        }
    }

    /**
     * Needs the keys MapId, X, Y and MaxRssi; a missing key throws JSONException, which the caller
     * counts as a failure. A null return also counts as a failure.
     */
    private FMWifiLocationWrapped parseWifiPosition(JSONObject json)
            throws JSONException {
        FMWifiLocationWrapped locationWrapped = null;
        int mapId = json.getInt("MapId");
        double x = json.getDouble("X");
        double y = json.getDouble("Y");
        int maxRssi = json.getInt("MaxRssi");

        FMLocateDataManager locateDataManager = FMConfig.getConfig().getLocateDataManager();
        if (locateDataManager == null) {
            logErrorMsg("LocateDataManager is not init ....");
            return null;
        }

        FMWifiMap fmWifiMap = locateDataManager.getWifiMap(mapId);
        if (fmWifiMap == null) {
            logErrorMsg("LocateDataManager can't find mapId....");
            return null;
        }

        FMYPTransformer ypTransformer = FMConfig.getConfig().getYPTransformer();
        if (ypTransformer == null) {
            logErrorMsg("ypTransformer can't find ....");
            return null;
        }

        // Raw server coordinates are scaled by the map's factors, and the transform uses the WiFi
        // map's own mapId. For example, X=10 with scaleX=2 becomes 20 before the transform.
        x = x * fmWifiMap.scaleX;
        y = y * fmWifiMap.scaleY;
        FMTotalMapCoord fmTotalMapCoord = ypTransformer.transform(
                fmWifiMap.mapId, x, y);

        if (fmTotalMapCoord == null) {
            logErrorMsg("ypTransformer convert error ....");
            return null;
        } else {
            locationWrapped = new FMWifiLocationWrapped(fmTotalMapCoord);
            locationWrapped.mMaxRssi = maxRssi;
        }
        return locationWrapped;
    }

    /**
     * Uses 10 second connect and read timeouts. The caller owns the returned stream, which
     * parserInputStream closes.
     */
    private InputStream getServerStream(String locateUrl) throws IOException {
        URL requestUrl = new URL(locateUrl);
        HttpURLConnection connection = (HttpURLConnection) requestUrl
                .openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            return connection.getInputStream();
        } catch (IOException e) {
            // An error status throws here; disconnecting frees the connection and its error stream.
            connection.disconnect();
            throw e;
        }
    }

    /**
     * Returns the text of the last element named "string" in any letter case, or null if the reply
     * has none. The stream is closed in every case.
     */
    private String parserInputStream(InputStream inputStream)
            throws XmlPullParserException, IOException {
        String resultJsonStr = null;
        XmlPullParser pullParser = Xml.newPullParser();
        try {
            pullParser.setInput(inputStream, "UTF-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = pullParser.getName();
                        if (tagName.equalsIgnoreCase("string")) {
                            resultJsonStr = pullParser.nextText();
                        }
                        break;
                }
                eventType = pullParser.next();
            }
        } catch (IOException | XmlPullParserException ex) {
            throw ex;
        } finally {
            FMFileUtils.closeQuietly(inputStream);
        }
        return resultJsonStr;
    }

    /**
     * 判断是否达到室内定位次数
     *
     * @return true达到 false未达到
     */
    public boolean isOverMaxInsideCount() {
        // Because the count is clamped at 4, this is true only after at least four fixes on the
        // same map without a reset.
        return mIndoorLocateCount >= MAX_WIFI_COMPLETE_COUNT;
    }

    /**
     * 是否进行室内定位
     *
     * @return true达到 false未达到
     */
    public boolean isOverInsideCount() {
        // True once at least one fix has been counted since the last reset or map change.
        return mIndoorLocateCount > 0;
    }

    /**
     * 设置WiFi定位状态监听
     *
     * @param onFMWifiStatusListener 状态监听器
     */
    public void setOnFMWifiStatusListener(
            OnFMWifiStatusListener onFMWifiStatusListener) {
        this.mOnFMWifiStatusListener = onFMWifiStatusListener;
    }

    /**
     * Cancelling first stops a repeated start from leaving two scan tasks scheduled.
     */
    private void startScanWifiTask() {
        stopScanWifiTask();
        mScanWifiTask = new ScanWifiTask();
        mTimer.schedule(mScanWifiTask, 500, 1000);
    }

    private void stopScanWifiTask() {
        if (mScanWifiTask != null) {
            mScanWifiTask.cancel();
        }
    }

    private void startGetLocationTask() {
        stopGetLocationTask();
        mGetLocationTask = new GetLocationTask();
        // The first location request comes at 800 ms, 300 ms after the first scan at 500 ms, and
        // both repeat every second.
        mTimer.schedule(mGetLocationTask, 800, 1000);
    }

    private void stopGetLocationTask() {
        if (mGetLocationTask != null) {
            mGetLocationTask.cancel();
        }
    }

    private class ScanWifiTask extends TimerTask {
        @Override
        public void run() {
            mWifiController.scanWifi();
        }
    }

    private class GetLocationTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread. The blocking network call also delays the scan task, since
            // one Timer runs its tasks one after another.
            String macAddress = mMacService.getMacAddress(mContext);
            if (TextUtils.isEmpty(macAddress)) {
                logErrorMsg("mac address: " + macAddress);
                return;
            }
            FMServerConfig fmServerConfig =
                    FMConfig.getConfig().getLocateBorderManager().getServerConfig();
            if (fmServerConfig == null) {
                return;
            }
            String locateUrl = fmServerConfig.getWifiLocate();
            if (TextUtils.isEmpty(locateUrl)) {
                logErrorMsg("mac address: " + macAddress);
                return;
            }
            // The configured value is used as a prefix, and the MAC is appended in upper case with
            // no separator added.
            locateUrl = locateUrl.trim() + macAddress.toUpperCase();
            JSONObject json = null;

            try {
                InputStream inputStream = getServerStream(locateUrl);
                String jsonJointStr = parserInputStream(inputStream);

                // An empty reply is only logged and is not counted as a failure.
                if (TextUtils.isEmpty(jsonJointStr)) {
                    logErrorMsg(macAddress);
                    return;
                }
                json = new JSONObject(jsonJointStr);
                int errCode = json.getInt("ErrorCode");
                if (errCode == 0) {
                    // The order matters: handleWifiLocation reads the previous fix before
                    // setLocationWrapped replaces it, and a success resets the failure count.
                    FMWifiLocationWrapped locationWrapped = parseWifiPosition(json);
                    if (locationWrapped == null) {
                        mTaskFilter.hit();
                    } else {
                        handleWifiLocation(locationWrapped);
                        setLocationWrapped(locationWrapped);
                        mTaskFilter.clearHits();

                        FMWifiLocationWrapped wrapped = locationWrapped.clone();
                        logErrorMsg(wrapped.toString() + "\n次数 " + mIndoorLocateCount);
                    }
                } else {
                    // A nonzero ErrorCode is logged but does not count toward the failure limit.
                    logErrorMsg("parse result errorCode is not zero");
                }
            } catch (Exception e) {
                // Any exception from the network, XML or JSON step counts as a failure. A non-null
                // json means the reply parsed before the error, so its text is included in the
                // log.
                mTaskFilter.hit();
                if (json != null) {
                    logErrorMsg(e.toString() + "\n" + json.toString());
                } else {
                    logErrorMsg(e.toString());
                }
            }
        }
    }

    /**
     * Thin wrapper over the system WifiManager. Scans are requested only while WiFi is enabled.
     */
    class WifiController {
        private WifiManager mWifiManager;

        WifiController(Context context) {
            mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }

        /**
         * 启动WiFi扫描，里面会判断WiFi开启状态，如果WiFi状态没开启，则不会扫描
         */
        public void scanWifi() {
            if (isWifiEnable()) {
                mWifiManager.startScan();
            }
        }

        /**
         * 判断WiFi是否可用
         *
         * @return
         */
        public boolean isWifiEnable() {
            return mWifiManager.isWifiEnabled();
        }

        public void openWifi() {
            if (!mWifiManager.isWifiEnabled()) {
                mWifiManager.setWifiEnabled(true);
            }
        }

        public void closeWifi() {
            if (mWifiManager.isWifiEnabled()) {
                mWifiManager.setWifiEnabled(false);
            }
        }
    }

    /**
     * Counts failures that are not separated by a success. On the third hit, clearLocateData drops
     * the fix and the indoor count and also resets mHits to 0 through clearHits, so three more
     * failures are needed before the next clear.
     */
    class TaskFilter {
        static final int MAX_FAULT = 3;
        private int mHits;

        public TaskFilter() {
            mHits = 0;
        }

        public void hit() {
            mHits++;
            // Clamps the count at MAX_FAULT, so mHits stays between 0 and 3.
            mHits = (mHits > MAX_FAULT) ? MAX_FAULT : mHits;
            if (mHits >= MAX_FAULT) {
                clearLocateData();
            }
        }

        public void clearHits() {
            mHits = 0;
        }
    }
}
