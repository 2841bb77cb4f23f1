/*
 * Turns platform location fixes into map coordinates for a locate service, kept as one shared
 * instance. After start registers the listener, each fix goes to the shared executor. There it is
 * projected to Web Mercator and tested against the locate borders to pick an outdoor map. It is
 * then road-constrained against the previous fix, moved to an associated indoor map when a search
 * hit has one, counted toward an indoor or outdoor streak, and stored. A DHCP ping runs only if no
 * fix arrives within five seconds of start, and its result can switch the border server config.
 */
package com.norbetor.android.wrapmv.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.norbetor.android.analysis.navi.FMConstraintRoad;
import com.norbetor.android.analysis.navi.FMNaviAnalyser;
import com.norbetor.android.analysis.search.FMSearchAnalyser;
import com.norbetor.android.analysis.search.FMSearchResult;
import com.norbetor.android.analysis.search.model.FMSearchModelByMapCoordRequest;
import com.norbetor.android.data.FMExecutorServiceManager;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.geometry.FMTotalMapCoord;
import com.norbetor.android.utils.FMCoordinateConvert;
import com.norbetor.android.wrapmv.FMConfig;
import com.norbetor.android.wrapmv.FMLocateBorderManager;
import com.norbetor.android.wrapmv.FMLocateDataManager;
import com.norbetor.android.wrapmv.Tools;
import com.norbetor.android.wrapmv.entity.FMExternalModelRelation;
import com.norbetor.android.wrapmv.ping.FMPingManager;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class FMGpsLocationProvider extends FMLocationProvider<FMGpsLocationWrapped> {

    /**
     * Set once by getInstance and never cleared, so stop and start reuse the same instance and its
     * listeners.
     */
    private static FMGpsLocationProvider sLocationProvider;
    private LocationManager mLocationManager = null;
    private String mProvider = null;

    /**
     * Latest processed fix. The accessors read and write it under mLock, while handleGpsLocation
     * and ensureLocateCount read the field directly and take one local copy first.
     */
    private FMGpsLocationWrapped mLocationCoord;
    /**
     * gps状态监听
     */
    private OnFMGpsStatusListener mOnGpsStatusListener = null;

    /**
     * Written on the executor and read by the main-thread log runnable and by
     * isOverMaxInsideCount; at most one of the two is nonzero after each update.
     */
    private volatile int mIndoorLocateCount = 0;
    private volatile int mOutdoorLocateCount = 0;

    /**
     * Cap for both streaks, so counts run 1, 2, 3, 3 while fixes stay on one map.
     */
    private static final int MAX_GPS_COMPLETE_COUNT = 3;

    /**
     * Both analysers are built from the map id of the first fix that reaches them and then reused
     * for every later fix, whatever its map id.
     */
    private FMNaviAnalyser mOutsideNaviAnalyser = null;
    private FMSearchAnalyser mOutsideSearchAnalyser = null;
    /**
     * Reused output holder handed to pathConstraintWithRoad on every fix.
     */
    private FMConstraintRoad mConstraintRoad = new FMConstraintRoad();

    private Context mContext;

    private final ExecutorService mExecutorService;

    private static final String STATUS_AVAILABLE = "GPS服务正常";
    private static final String STATUS_TEMPORARILY_UNAVAILABLE = "GPS暂停服务";
    private static final String STATUS_OUT_OF_SERVICE = "GPS在服务外";
    /**
     * Logged on the main thread when a ping round returns an empty result.
     */
    private static final String STATUS_PING_UNAVAILABLE = "Ping解析异常";

    /**
     * Milliseconds after start before the DHCP ping runs, unless a processed fix cancels it first.
     */
    private static final long DELAY_PING_TASK = 5000;

    private Handler mHandler;

    private FMPingManager mPingManager;

    /**
     * Only the context from the first call is used; later calls return the existing instance
     * whatever context they pass.
     */
    public static FMGpsLocationProvider getInstance(Context context) {
        if (sLocationProvider == null) {
            synchronized (FMGpsLocationProvider.class) {
                if (sLocationProvider == null) {
                    sLocationProvider = new FMGpsLocationProvider(context);
                }
            }
        }
        return sLocationProvider;
    }

    private FMGpsLocationProvider(Context context) {
        // Main-looper handler, so the ping runnable and the posted log text run on the UI thread
        // rather than on the executor.
        mHandler = new Handler(Looper.getMainLooper());
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The provider is chosen with enabledOnly true, here and again at start. getBestProvider
        // returns null when no enabled provider matches the criteria.
        mProvider = mLocationManager.getBestProvider(getDefaultCriteria(), true);
        mExecutorService = FMExecutorServiceManager.getFMExecutorServiceManager().getExecutorService();
        mPingManager = new FMPingManager();
        mPingManager.setOnPingListener(mOnPingListener);
    }

    /**
     * Fine accuracy, bearing and high power, with speed not required; used for both provider
     * lookups.
     */
    private Criteria getDefaultCriteria() {
        Criteria criteria =new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE); //设置高精度
        criteria.setBearingRequired(true); //设置需要方位信息
        criteria.setCostAllowed(true); //设置允许花费金钱
        criteria.setPowerRequirement(Criteria.POWER_HIGH); //设置高功耗
        criteria.setSpeedRequired(false);
        return criteria;
    }


    /**
     * Mutates the coordinate inside the wrapper and returns the same object. Map-id resolution
     * must come before the streak count, because the count compares the possibly replaced indoor
     * map id with the previous fix's map id.
     */
    private FMGpsLocationWrapped handleGpsLocation(FMGpsLocationWrapped gpsLocationWrapped) {

        if (mOutsideNaviAnalyser == null) {
            mOutsideNaviAnalyser = Tools.getFMNaviAnalyserByMapId(gpsLocationWrapped.mTotalMapCoord.getMapId());
        }

        //约束查找
        FMTotalMapCoord totalMapCoord = gpsLocationWrapped.mTotalMapCoord;

        //约束道路
        // The previous fix is read once, since stop or clearLocateData may clear it meanwhile.
        FMGpsLocationWrapped previous = mLocationCoord;
        // The first fix after start or a clear has no previous fix, so it is not road-constrained.
        if (mOutsideNaviAnalyser != null && previous != null) {
            mOutsideNaviAnalyser.pathConstraintWithRoad(
                    totalMapCoord.getGroupId(),
                    previous.mTotalMapCoord.getMapCoord(),
                    totalMapCoord.getMapCoord(),
                    mConstraintRoad);
        }

        //执行查询服务
        ensureLocateMapId(totalMapCoord);

        //执行计算
        ensureLocateCount(totalMapCoord);

        return gpsLocationWrapped;
    }

    /**
     * Swaps the outdoor map id for the indoor map of the first search hit that has an indoor
     * association. It returns unchanged when there is no locate data manager, when that manager's
     * mangrove code differs from the border service code, or when no search analyser can be built.
     */
    void ensureLocateMapId(FMTotalMapCoord mapCoord) {
        FMLocateDataManager locateDataManager = FMConfig.getConfig().getLocateDataManager();
        if (locateDataManager == null) {
            return;
        }

        int locateMangroveCode = FMConfig.getConfig().getLocateBorderManager().getServiceMangroveCode();
        if (locateDataManager.getMangroveCode() != locateMangroveCode) {
            return;
        }

        //查询
        if (mOutsideSearchAnalyser == null) {
            mOutsideSearchAnalyser = Tools.getFMSearchAnalyserByMapId(mapCoord.getMapId());
            if (mOutsideSearchAnalyser == null) {
                return;
            }
        }

        FMSearchModelByMapCoordRequest request = new FMSearchModelByMapCoordRequest(mapCoord.getGroupId(), mapCoord.getMapCoord());
        List<FMSearchResult> results = mOutsideSearchAnalyser.executeFMSearchRequest(request);

        for (FMSearchResult result : results) {
            // Example: hits A then B where only B has an association give B's relation map id, and
            // the break ignores any later match.
            String fid = (String) result.get("fid");
            FMExternalModelRelation relation = FMConfig.getConfig().getLocateDataManager().queryIndoorAssociation(fid);
            if (relation != null) {
                mapCoord.setMapId(relation.getMapId());
                break;
            }
        }

    }

    /**
     * Example: fixes on indoor map X, X, X, X give indoor counts 1, 2, 3, 3; a fix on outdoor map
     * Y then zeroes both, and the next fix on Y gives outdoor 1.
     */
    void ensureLocateCount(FMTotalMapCoord tmc) {

        final String mapId = tmc.getMapId();
        final FMGpsLocationWrapped previous = mLocationCoord;
        // With no previous fix the current map counts as the last one, so the first fix starts a
        // streak at one instead of resetting.
        final String lastMapId = previous == null ? mapId : previous.mTotalMapCoord.getMapId();

        //是否在相同地图定位
        if (mapId.equals(lastMapId)) {
            if (Tools.isInsideMap(mapId)) {
                mIndoorLocateCount++;
                mOutdoorLocateCount = 0;
                mIndoorLocateCount = mIndoorLocateCount > MAX_GPS_COMPLETE_COUNT ? MAX_GPS_COMPLETE_COUNT : mIndoorLocateCount;
            } else {
                mOutdoorLocateCount++;
                mIndoorLocateCount = 0;
                mOutdoorLocateCount = mOutdoorLocateCount > MAX_GPS_COMPLETE_COUNT ? MAX_GPS_COMPLETE_COUNT : mOutdoorLocateCount;
            }
        } else {
            mIndoorLocateCount = 0;
            mOutdoorLocateCount = 0;
        }
    }

    @Override
    public void start() {

        // Returns early and leaves running false when already running or when neither location
        // permission is granted.
        if (isServerRunning()) {
            return;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Location may have been switched on since the provider was last chosen. Without an
        // enabled provider start returns and running stays false.
        mProvider = mLocationManager.getBestProvider(getDefaultCriteria(), true);
        if (mProvider == null) {
            return;
        }

        // Drops any earlier fix and streaks so the first new fix is neither constrained against
        // nor counted with a fix from before start.
        clearLocateData();
        // Zero time and zero distance ask for every update the provider delivers.
        mLocationManager.requestLocationUpdates(mProvider, 0, 0, mGpsLocationListener);
        setServerRunning(true);
        mHandler.postDelayed(mPingDHCPServiceRunnable, DELAY_PING_TASK);
    }

    @Override
    public void stop() {
        // A no-op when not running; otherwise it unregisters, cancels a pending ping, marks
        // stopped and drops the stored fix and streaks.
        if (!isServerRunning()) {
            return;
        }
        mLocationManager.removeUpdates(mGpsLocationListener);
        // start posts the ping again.
        mHandler.removeCallbacks(mPingDHCPServiceRunnable);
        setServerRunning(false);
        clearLocateData();
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

    }

    @Override
    public FMGpsLocationWrapped getLocationWrapped() {
        // Hands out a clone taken under mLock, or null when no fix is held.
        synchronized (mLock) {
            return mLocationCoord != null ? mLocationCoord.clone() : null;
        }
    }

    @Override
    void setLocationWrapped(FMGpsLocationWrapped locationWrapped) {
        synchronized (mLock) {
            mLocationCoord = locationWrapped;
        }
    }

    /**
     * 清空定位数据
     */
    @Override
    public void clearLocateData() {
        // Also used by start, stop and the unavailable status callbacks, so the next fix begins a
        // fresh streak with no previous fix.
        setLocationWrapped(null);
        mIndoorLocateCount = 0;
        mOutdoorLocateCount = 0;
    }

    /**
     * 是否达到最大室内定位次数
     */
    public boolean isOverMaxInsideCount() {
        // True once three fixes in a row, or more, have landed on the same indoor map.
        return mIndoorLocateCount >= MAX_GPS_COMPLETE_COUNT;
    }

    /**
     * 设置gps状态监听器
     */
    public void setOnGpsStatusListener(OnFMGpsStatusListener listener) {
        mOnGpsStatusListener = listener;
    }

    /**
     * 定位提供
     */
    private LocationListener mGpsLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Each fix becomes its own task on the shared executor, off the callback thread.
            mExecutorService.submit(new LocateRunnable(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // This check comes first, so with no status listener the stored fix is not cleared on
            // any status change.
            if (mOnGpsStatusListener == null) {
                return;
            }

            // Out of service and temporarily unavailable both drop the stored fix and streaks;
            // available only notifies.
            if (status == LocationProvider.OUT_OF_SERVICE) {
                clearLocateData();
                mOnGpsStatusListener.gpsOutOfService();
            } else if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
                clearLocateData();
                mOnGpsStatusListener.gpsUnAvailable();
            } else if (status == LocationProvider.AVAILABLE) {
                mOnGpsStatusListener.gpsAvailable();
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    class LocateRunnable implements Runnable {

        private Location mLocation;

        LocateRunnable(Location location) {
            mLocation = location;
        }

        @Override
        public void run() {
            if (mLocation == null) {
                return;
            }

            // Any fix cancels the pending ping, even one later dropped as outside the borders.
            mHandler.removeCallbacks(mPingDHCPServiceRunnable);

            //坐标转换
            double[] coords = FMCoordinateConvert.wgs2WebMercator(
                    mLocation.getLongitude(),
                    mLocation.getLatitude());

            //处理地图坐标
            FMTotalMapCoord fMTotalMapCoord = handleMapCoord(coords);
            // A null map coordinate means contain returned 0. The fix is then dropped and the
            // stored fix and streaks are left as they were.
            if (fMTotalMapCoord == null) {
                return;
            }

            //保存提供的定位坐标
            FMGpsLocationWrapped gpsLocationWrapped = handleMapCoord(fMTotalMapCoord, mLocation.getAccuracy());

            //gps定位数据约束
            gpsLocationWrapped = handleGpsLocation(gpsLocationWrapped);
            setLocationWrapped(gpsLocationWrapped);

            // The log text reads this clone, but mIndoorLocateCount is read only when the posted
            // runnable runs, so it may already reflect later fixes.
            final FMGpsLocationWrapped locationWrapped = gpsLocationWrapped.clone();

            // 更新提供定位坐标
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnGpsStatusListener != null) {
                        mOnGpsStatusListener.logText(locationWrapped.toString() + "\n室内次数 " + mIndoorLocateCount);
                    }
                }
            });
        }

        /**
         * 处理地图id
         * @param coords
         * @return
         */
        FMTotalMapCoord handleMapCoord(double[] coords) {
            FMMapCoord mapCoord = new FMMapCoord(coords[0], coords[1]);
            FMTotalMapCoord totalMapCoord = null;

            //定位区域

            FMLocateBorderManager borderManager = FMConfig.getConfig().getLocateBorderManager();

            // Whenever the point's border code differs from the service code, the border manager
            // switches to it and the listener is told, even for 0. The outdoor map and group are
            // then set only for a nonzero code.
            int mangroveCode = borderManager.contain(mapCoord);
            int locateMangroveCode = borderManager.getServiceMangroveCode();
            if (locateMangroveCode != mangroveCode) {
                borderManager.setServerConfig(mangroveCode);
                if (mOnBorderChangedListener != null) {
                    mOnBorderChangedListener.onBorderChanged(mangroveCode);
                }
            }

            if (mangroveCode != 0) { //默认室外定位
                totalMapCoord = new FMTotalMapCoord(mapCoord);
                totalMapCoord.setMapId(borderManager.queryOutdoorMapID(mangroveCode));
                totalMapCoord.setGroupId(Tools.OUTSIDE_MAP_GROUPID);
            }

            return totalMapCoord;
        }

        /**
         * Accuracy is the platform value in metres, copied onto the new wrapper unchanged.
         */
        FMGpsLocationWrapped handleMapCoord(FMTotalMapCoord fMTotalMapCoord, float accuracy) {
            FMGpsLocationWrapped gpsLocationWrapped = new FMGpsLocationWrapped(fMTotalMapCoord);
            gpsLocationWrapped.mAccuracy = accuracy;
            return gpsLocationWrapped;
        }
    }

    private Runnable mPingDHCPServiceRunnable = new Runnable() {
        @Override
        public void run() {
            //Ping
            FMLocateBorderManager borderManager = FMConfig.getConfig().getLocateBorderManager();
            // Posted by start on the main-thread handler; results come back through
            // mOnPingListener.
            List<String> urls = borderManager.getAllDHCPServiceUrls();
            mPingManager.ping(urls);
        }
    };

    private FMPingManager.OnPingListener mOnPingListener = new FMPingManager.OnPingListener() {
        @Override
        public void onFinished(String result) {

            FMLocateBorderManager borderManager = FMConfig.getConfig().getLocateBorderManager();
            int oldMangroveCode = borderManager.getServiceMangroveCode();

            // The result is applied even when empty, before the empty case is logged; the listener
            // fires only if the service mangrove code actually changed.
            borderManager.setServerConfig(result);

            int newMangroveCode = borderManager.getServiceMangroveCode();
            if (oldMangroveCode != newMangroveCode) {
                if (mOnBorderChangedListener != null) {
                    mOnBorderChangedListener.onBorderChanged(newMangroveCode);
                }
            }

            if (TextUtils.isEmpty(result)) {
                //ping解析异常
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnGpsStatusListener != null) {
                            mOnGpsStatusListener.logText(STATUS_PING_UNAVAILABLE);
                        }
                    }
                });
            }
        }
    };

    /**
     * Called directly, not posted, from LocateRunnable on the executor and from the ping callback.
     */
    private OnBorderChangedListener mOnBorderChangedListener;

    public void setOnBorderChangedListener(OnBorderChangedListener listener) {
        mOnBorderChangedListener = listener;
    }

    public interface OnBorderChangedListener {
        /**
         * The code can be 0 when a fix falls outside every border.
         */
        void onBorderChanged(int mangroveCode);
    }
}
