/*
 * Downloads one URL per call on a new background thread, writing to a file in the app's external
 * files directory named after the URL's last path segment. Progress goes to the listener after
 * each chunk, on that background thread; failures are only logged.
 */
package com.android.mgwaiter.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程把文件下载到应用的下载目录，并报告进度
 */
public class Downloader {

    public interface OnDownloadProgressChangeListener {
        void onDownloadProgressChange(long downloadSizeSoFar, long totalSize);
    }

    private final Context context;
    /**
     * volatile because the download thread reads it while it may be set from another thread.
     */
    private volatile OnDownloadProgressChangeListener listener;

    public Downloader(Context context) {
        // The application context is kept so a long download doesn't hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void setOnDownloadProgressChangeListener(OnDownloadProgressChangeListener listener) {
        this.listener = listener;
    }

    public void download(final String url) {
        // The name comes from the URL path, e.g. a path ending in /files/app.apk saves as app.apk;
        // a later download with the same name overwrites it.
        final File file = new File(context.getExternalFilesDir(null), Uri.parse(url).getLastPathSegment());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength is -1 when the server sends no length, and that value is
                    // passed on as totalSize.
                    long total = connection.getContentLength();
                    long soFar = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            soFar += n;
                            // read returns up to 8192 bytes, so a 20000-byte body gives at least
                            // three calls, the last with soFar 20000.
                            if (listener != null) {
                                listener.onDownloadProgressChange(soFar, total);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Network and file errors end the thread after logging; the listener gets no
                    // failure call.
                    Log.e("Downloader", "download failed: " + url, e);
                }
            }
        });
        thread.start();
    }
}
