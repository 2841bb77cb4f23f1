/*
 * Starts the IM SDK only in the main process: the pointcut advices are bound first, then the kit
 * manager is initialized and SDK log output is switched on.
 */
package com.android.mgwaiter.im;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.wxlib.util.SysUtil;

/**
 * 阿里百川初始化类
 */

public class ImInitializer {

    /**
     * @param app
     */
    public static void initIm(final Application app) {
        /**
         * SDK初始化，只在主进程中执行
         */
        if (SysUtil.isMainProcess()) {
            /**
             * 注册插点
             */
            PointCutBinder.registerAdvices();
            ImKitManager.getInstance().init(app);
            YWAPI.enableSDKLogOutput(true);
        }
    }

}
