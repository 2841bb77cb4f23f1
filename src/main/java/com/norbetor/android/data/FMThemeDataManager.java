/*
 * Downloads, caches and removes theme packages, one per id, under the theme resource directory.
 * downloadData first asks needsDownload whether an extracted .theme file or a leftover .zip can
 * serve the request. Otherwise startDownload streams the zip into a .zip_temp file, renames it to
 * .zip on success, extracts it into the id's directory and deletes the zip. The first download
 * waits for a key check whose success sets isCheckKey, so later downloads skip it. Downloads in
 * flight are kept in downloadTasks by id so they can be cancelled.
 */
package com.norbetor.android.data;

import com.norbetor.android.FMMapSDK;
import com.norbetor.android.utils.FMFileUtils;
import com.norbetor.android.utils.FMLog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题数据管理器
 */
public final class FMThemeDataManager extends FMDataManager {
    private static FMThemeDataManager sInstance;
    /**
     * Holds handles of downloads in flight, keyed by theme id; an entry is added once the GET is
     * issued and removed on success, failure or cancellation.
     */
    private HashMap<String, RequestHandle> downloadTasks = new HashMap<String, RequestHandle>();

    private final DownloadHttpClient httpClient;

    /**
     * Private so that instances come only from getDataManager; the client runs its requests on the
     * mExecutorService pool.
     */
    private FMThemeDataManager() {
        httpClient = new DownloadHttpClient(FMMapSDK.getApplicationContext(), mExecutorService);
    }

    /**
     * Checks for null once without the lock and again inside it, so concurrent first calls still
     * build only one instance.
     */
    public static FMThemeDataManager getDataManager() {
        if (sInstance == null) {
            synchronized (FMThemeDataManager.class) {
                if (sInstance == null) {
                    sInstance = new FMThemeDataManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Paths are appended straight onto the resource directory string: for id "a1" they are a1.zip
     * for the package, a1.zip_temp for the partial download, a1/ for the extracted directory and
     * a1/a1.theme for the theme file.
     */
    public String getFMThemePackagePath(String id) {
        return getFMThemeResourceDirectory() + id + ".zip";
    }

    private String getTempPackagePath(String id) {
        return getFMThemeResourceDirectory() + id + ".zip_temp";
    }

    public String getFMThemeDirectory(String id) {
        return getFMThemeResourceDirectory() + id + File.separator;
    }

    public String getFMThemeFilePath(String id) {
        return getFMThemeDirectory(id) + id + ".theme";
    }

    /**
     * Gives the finished package size if the .zip exists, else the size of the partial .zip_temp,
     * else 0.
     */
    public long getFMThemePackageSize(String id) {
        long size = 0;
        File file = new File(getFMThemePackagePath(id));
        if (file.exists()) {
            size = file.length();
        } else {
            file = new File(getTempPackagePath(id));
            if (file.exists()) {
                size = file.length();
            }
        }

        return size;
    }

    /**
     * When nothing needs downloading, the listener receives the existing theme file at once on the
     * calling thread; otherwise the download runs asynchronously.
     */
    public void downloadData(final FMHttpRequest request) {
        if (!needsDownload(request)) {
            if (request.getOnFMRequstListener() != null) {
                request.getOnFMRequstListener().onSuccess(new File(getFMThemeFilePath(request.getId())));
            }
        } else {
            startDownload(request);
        }
    }

    private void startDownload(final FMHttpRequest request) {
        final String id = request.getId();
        final String resourceDirectory = getFMThemeResourceDirectory();
        File resourceDir = new File(resourceDirectory);
        //创建主题资源目录
        if (!resourceDir.exists()) {
            resourceDir.mkdir();
        }
        // The response handler writes into this empty temp file; a failure to create it is only
        // logged.
        File tempFile = new File(getTempPackagePath(id));
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                FMLog.le("createNewFile", e.getMessage());
            }
        }

        // The package URL is the server base, taken from the mgwaiter.map.server system property
        // or a default, followed by /theme/<id>.zip.
        final String url = System.getProperty("mgwaiter.map.server", "http://source.indoormap.example") + "/theme/" + id + ".zip";

        final FMHttpRequest.OnFMRequstListener listener = request.getOnFMRequstListener();
        final FileAsyncHttpResponseHandler handler = new FileAsyncHttpResponseHandler(tempFile) {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                // Deletes the partial temp file, so a retry starts from nothing, and reports 52
                // for a 404 status and 51 for any other failure.
                file.delete();
                downloadTasks.remove(id);
                if (listener != null) {
                    listener.onFailure(i == 404 ? 52 : 51);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, File file) {
                // The temp file becomes the final .zip before extraction. Extraction errors are
                // only logged and the zip is deleted either way, so success is judged by whether
                // the theme file now exists.
                File tmp = new File(resourceDirectory, id + ".zip");
                file.renameTo(tmp);
                request.setComplete(true);
                downloadTasks.remove(id);

                // 开始解压文件到目录
                try {
                    FMFileUtils.decompressionZipFile(tmp, getFMThemeDirectory(id));
                } catch (Exception e) {
                    FMLog.le("theme", "theme package  errors!");
                }
                tmp.delete();
                if (listener != null) {
                    // A package that did not extract leaves no theme file: the download failed.
                    File theme = new File(getFMThemeFilePath(id));
                    if (theme.exists()) {
                        listener.onSuccess(theme);
                    } else {
                        listener.onFailure(51);
                    }
                }
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                // The total is recorded only by the first progress callback that finds it still 0;
                // the current size is updated on every callback.
                if (request.getTotalSize() == 0) {
                    request.setTotalSize(totalSize);
                }
                request.setCurrenSize(currentSize);
                if (listener != null) {
                    listener.onProgress(currentSize, totalSize);
                }
            }
        };

        // Until a key check has passed, the download waits for the authenticate POST. Only a
        // response whose code is 9 sets isCheckKey and issues the GET; any other code, a JSON
        // error or a failed request logs the failure and starts no download.
        if (!isCheckKey) {
            try {
                RequestParams params = new RequestParams();
                params.put("appkey", FMMapSDK.getPackageName());
                params.put("appid", FMMapSDK.getSDKKey());
                checkKey(System.getProperty("mgwaiter.map.server", "http://api.indoormap.example") + "/fapi/thirdapp/authenticate", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                        try {
                            if (jsonObject.getInt("code") == 9) {
                                isCheckKey = true;
                                FMLog.le("KEY", "key验证成功！");
                                RequestHandle handle = httpClient.get(url, null, handler);
                                downloadTasks.put(request.getId(), handle);
                            } else {
                                FMLog.le("KEY", "key验证失败！");
                                isCheckKey = false;
                            }
                        } catch (JSONException e) {
                            FMLog.le("KEY", "key验证失败！");
                            isCheckKey = false;
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                        FMLog.le("KEY", "key验证失败！");
                    }
                });
            } catch (Exception e) {
                FMLog.le("KEY", "key验证失败！");
                isCheckKey = false;
            }
        } else {
            // After a passed check the GET is issued directly, and its handle is recorded for
            // cancellation.
            RequestHandle handle = httpClient.get(url, null, handler);
            downloadTasks.put(request.getId(), handle);
        }
    }

    @Override
    public File getLocalData(String id) {
        File themeFile = new File(getFMThemeFilePath(id));
        if (!themeFile.exists()) {
            return null;
        }
        return themeFile;
    }

    @Override
    public void deleteLocalData(String id) {
        // Removes the files directly inside the id's directory, then the directory itself, then
        // any leftover package.
        File file = new File(getFMThemeDirectory(id));
        if (file.exists()) {
            File[] files = file.listFiles();
            for (File tmp : files) {
                tmp.delete();
            }
            file.delete();
        }
        file = new File(getFMThemePackagePath(id));
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void deleteAllLocalData() {
        // Empties each subdirectory one level deep and deletes it, deletes any plain file beside
        // them, then deletes the resource directory.
        String resourceDirectory = getFMThemeResourceDirectory();
        File resourceDir = new File(resourceDirectory);
        if (resourceDir.isDirectory()) {
            File[] dirs = resourceDir.listFiles();
            for (File tmp : dirs) {
                if (tmp.isDirectory()) {
                    File[] files = tmp.listFiles();
                    for (File f : files) {
                        f.delete();
                    }
                    tmp.delete();
                } else {
                    tmp.delete();
                }
            }
            resourceDir.delete();
        }
    }

    @Override
    public void cancelAllDownloadTask() {
        // Cancels every request on the client, key checks included, then forgets all handles.
        httpClient.cancelAll();
        downloadTasks.clear();
    }

    @Override
    public void cancelDownloadTask(String id) {
        // Only an unfinished handle is cancelled and removed; a finished one stays in the map.
        if (downloadTasks.containsKey(id)) {
            RequestHandle handle = downloadTasks.get(id);
            if (!handle.isFinished()) {
                httpClient.cancelRequest(handle);
                downloadTasks.remove(id);
            }
        }
    }

    /**
     * Three cases: if the theme file exists, no download is needed. If only a leftover package
     * exists, it is extracted and deleted, and a download is needed only if the theme file is
     * still missing. If neither exists, a download is needed.
     */
    boolean needsDownload(FMHttpRequest request) {
        String id = request.getId();

        File file = new File(getFMThemeFilePath(id));
        if (!file.exists()) {
            file = new File(getFMThemePackagePath(id));
            if (file.exists()) {
                // 开始解压文件到目录
                try {
                    FMFileUtils.decompressionZipFile(file, getFMThemeDirectory(id));
                } catch (Exception e) {
                    FMLog.le("theme", "theme package  errors!");
                }
                file.delete();
                // A package that did not extract is downloaded again.
                return !new File(getFMThemeFilePath(id)).exists();
            } else {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void checkKey(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        httpClient.post(url, params, handler);
    }

}
