// Small replacement for the map SDK (not served): the base of its resource managers: the cache folder, the thread pool, the key check.
package com.norbetor.android.data;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norbetor.android.FMMapSDK;

import java.io.File;
import java.util.concurrent.ExecutorService;

public abstract class FMDataManager {

    /** Whether the SDK key passed the map vendor's check in this process. */
    protected static boolean isCheckKey;

    protected final ExecutorService mExecutorService =
            FMExecutorServiceManager.getFMExecutorServiceManager().getExecutorService();

    public static String getCacheDirectory() {
        return FMMapSDK.getCacheDirectoryPath();
    }

    protected String getFMThemeResourceDirectory() {
        return getCacheDirectory() + "theme" + File.separator;
    }

    public abstract File getLocalData(String id);

    public abstract void deleteLocalData(String id);

    public abstract void deleteAllLocalData();

    public abstract void cancelAllDownloadTask();

    public abstract void cancelDownloadTask(String id);

    protected abstract void checkKey(String url, RequestParams params, AsyncHttpResponseHandler handler);
}
