/*
 * Static helpers that do not depend on each other and share no state. They start a download and
 * log its progress, convert dp to pixels, render an exception with its cause chain as text, and
 * test a whole string against a regular expression.
 */
package com.android.mgwaiter.utils;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * 下载文件
     *
     * @param context
     */
    public static void downloadFile(final Context context, String url) {
        // The Downloader is a local, so the caller gets nothing back and cannot follow or cancel
        // the download.
        Downloader mDownloader = new Downloader(context);
        mDownloader.download(url);
        Log.i("CommonUtils", "url-------->"+url);

        // Progress reports only reach the log; nothing is passed back to the caller.
        mDownloader
                .setOnDownloadProgressChangeListener(new Downloader.OnDownloadProgressChangeListener() {
                    @Override
                    public void onDownloadProgressChange(long downloadSizeSoFar,
                                                         long totalSize) {
                        Log.i("CommonUtils", "downloadSizeSoFar =" + downloadSizeSoFar);
                        Log.i("CommonUtils", "totalSize =" + totalSize);
                    }
                });
    }

    /**
     * 按照屏幕密度的比例关系将dp转化为px
     *
     * @param context 上下文
     * @param dp      dp值
     * @return int 转化为px后的的尺寸
     */
    public static int dpToPx(Context context, float dp) {

        float density = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, cast to 5.
        return (int) (dp * density + 0.5f);
    }

    public static  String getStackTraceText(Throwable ex) {

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);

        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();

        // After the top-level trace, each cause in the chain is printed again as its own full
        // trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();

        }

        String result = writer.toString();
        printWriter.close();
        return result;
    }
    
    /**
     *
     * 正则匹配
     *
     * @param pattern
     * @param value
     * @return
     *
     */
    public static boolean matchesRegex(String pattern, String value) {
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(value);
        // matches() needs the whole value to fit the pattern, not just a substring, and the
        // pattern is compiled again on every call.
        return matcher.matches();
    }
}
