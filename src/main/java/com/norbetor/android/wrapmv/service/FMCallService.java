package com.norbetor.android.wrapmv.service;

import android.content.Context;

import com.norbetor.android.map.geometry.FMTotalMapCoord;
import com.norbetor.android.wrapmv.FMNaviAnalysisHelper;
import com.norbetor.android.wrapmv.Tools;

public class FMCallService implements FMCallMonitor {
    private static final String TAG = "FMCallService#";

    /**
     * volatile is required for the double-checked locking in instance(), so other threads never
     * see a partly constructed object.
     */
    private static volatile FMCallService mCallService = null;
    private FMPositionClient mPositionClient;

    private Context mContext;

    private FMCallService() {
        mPositionClient = new FMPositionClient();
    }


    /**
     * start() passes whatever context was stored here, and until init is called that is null.
     */
    public void init(Context context) {
        mContext = context;
    }

    public static FMCallService instance() {
        if (mCallService == null) {
            synchronized (FMCallService.class) {
                if (mCallService == null) {
                    mCallService = new FMCallService();
                }
            }
        }
        return mCallService;
    }

    /**
     * 开启服务
     *
     * @return true - 成功 false - 失败
     */
    @Override
    public boolean start() {
        return mPositionClient.start(mContext);
    }

    /**
     * 开启服务
     *
     * @param configuration 服务配置信息
     * @return true - 成功 false - 失败
     */
    public boolean start(FMCallServiceConfiguration configuration) {
        return mPositionClient.start(mContext, configuration);
    }

    /**
     * 停止服务
     */
    @Override
    public void stop() {
        mPositionClient.stop();
    }

    @Override
    public void destroy() {
        mPositionClient.destroy();
    }

    /**
     * 提交设备位置信息
     *
     * @param mac 设备mac
     * @param coord 坐标
     */
    public void uploadPosition(String mac, FMTotalMapCoord coord) {
        mPositionClient.putToUploadPool(mac, coord);
    }

    /**
     * 注册监听
     * @param listener 监听
     */
    public void registerCallServiceListener(OnFMReceivePositionInCallServiceListener listener) {
        mPositionClient.registerOnFMReceivePositionInCallServiceListener(listener);
    }

    /**
     * 取消注册
     * @param listener 监听
     */
    public void unregisterCallServiceListener(OnFMReceivePositionInCallServiceListener listener) {
        mPositionClient.unregisterOnFMReceivePositionInCallServiceListener(listener);
    }

    /**
     * 添加监控的设备
     * @param mac macAddress
     */
    public void addMonitoredMacAddress(String mac) {
        mPositionClient.addMonitoredMacAddress(mac);
    }

    /**
     * 判断两点之间的路径距离是否不超过最大距离
     *
     * @param c1 坐标
     * @param c2 坐标
     * @param maxDistance 最大距离
     * @return true - 路径距离大于0且不大于最大距离 false - 其他情况
     */
    public boolean testDistance(FMTotalMapCoord c1, FMTotalMapCoord c2, float maxDistance) {
        // A missing position returns false without running any route calculation.
        if (null == c1 || null == c2) {
            return false;
        }
        // Both endpoints must be set on the shared helper before calculateRoute, because the route
        // is computed from whatever it currently holds.
        FMNaviAnalysisHelper.instance().setStartNaviMultiPoint(c1.getGroupId(), Tools.getFMNaviAnalyserByMapId(c1.getMapId()), c1.getMapCoord());
        FMNaviAnalysisHelper.instance().setEndNaviMultiPoint(c2.getGroupId(), Tools.getFMNaviAnalyserByMapId(c2.getMapId()), c2.getMapCoord());
        int[] idx = FMNaviAnalysisHelper.instance().calculateRoute();
        float[] ret = FMNaviAnalysisHelper.instance().getPathSportValues(idx);
        // ret[0] is compared as the path distance, and a value of 0 fails just like one above
        // maxDistance.
        if (ret[0] > 0 && ret[0] <= maxDistance) {
            return true;
        }
        return false;
    }

    /**
     * 判断两台设备之间的路径距离是否不超过最大距离
     *
     * @param mac1 设备1的macAddress
     * @param mac2 设备2的macAddress
     * @param maxDistance 最大距离
     * @return true - 路径距离大于0且不大于最大距离 false - 其他情况
     */
    public boolean testDistance(String mac1, String mac2, float maxDistance) {
        // Throws rather than returning false when the service is stopped. An unknown mac gives a
        // null position and so a false result.
        if (!isRunning()) {
            throw new RuntimeException("server is closed...");
        }
        FMTotalMapCoord c1 = mPositionClient.getPosition(mac1);
        FMTotalMapCoord c2 = mPositionClient.getPosition(mac2);
        return testDistance(c1, c2, maxDistance);
    }

    /**
     * 服务是否启动
     * @return true - 是 false - 否
     */
    public boolean isRunning() {
        return mPositionClient.isRunning();
    }

    /**
     * 获取指定设备位置信息
     *
     * @param mac 设备macAddress
     * @return 位置坐标
     */
    public FMTotalMapCoord getPosition(String mac) {
        return mPositionClient.getPosition(mac);
    }
}
