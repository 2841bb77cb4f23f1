/*
 * Looks up the device's hardware address by sending its Wi-Fi IPv4 address to the DHCP endpoint in
 * the border server config. It reads the hardware field from the JSON reply, upper-cases it and
 * caches it in an atomic reference. The synchronous getter serves a non-empty cache and otherwise
 * blocks on the HTTP call. The listener form always queries again on the shared executor.
 */
package com.norbetor.android.wrapmv.service;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.norbetor.android.data.FMExecutorServiceManager;
import com.norbetor.android.utils.FMFileUtils;
import com.norbetor.android.wrapmv.FMConfig;
import com.norbetor.android.wrapmv.FMLocateBorderManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class FMMacService {

    private static FMMacService mInstance = new FMMacService();
    /**
     * Starts empty, and empty counts as not cached, so the synchronous getter retries the lookup
     * after a failure.
     */
    private AtomicReference<String> mLocalMacAddress = new AtomicReference<>("");


    public static FMMacService instance() {
        return mInstance;

    }

    /**
     * 通过接口返回mac地址
     *
     * @param context
     * @param listener
     */
    public void getMacAddress(Context context, OnFMMacAddressListener listener) {

        //获取IP
        String ip = getIpAddress(context);

        //请求mac地址
        requestMacAddress(ip, listener);
    }


    /**
     * 直接返回mac地址
     *
     * @param context
     * @return
     */
    public String getMacAddress(Context context) {
        // A cache hit returns at once. Otherwise a Wi-Fi address triggers a blocking lookup with
        // 15 s connect and read timeouts, and no address gives an empty string without touching
        // the cache.
        String macAddress = mLocalMacAddress.get();
        if (TextUtils.isEmpty(macAddress)) {
            String ip = getIpAddress(context);
            if (TextUtils.isEmpty(ip)) {
                macAddress = "";
            } else {
                macAddress = handleTask(ip);
            }
        }

        return macAddress;
    }

    private void requestMacAddress(final String ip, final OnFMMacAddressListener listener) {

        // With no Wi-Fi address the listener gets an empty string at once on the caller's thread;
        // otherwise it is called on an executor thread.
        if (TextUtils.isEmpty(ip)) {
            if (listener != null) {
                listener.onMacAddress("");
            }
            return;
        }

        //获取线程池服务
        ExecutorService executorService = FMExecutorServiceManager.getFMExecutorServiceManager().getExecutorService();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // A null listener skips the lookup entirely, so the cache is not refreshed either.
                if (listener != null) {
                    listener.onMacAddress(handleTask(ip));
                }
            }
        });
    }

    private String handleTask(String ip) {
        String result = "";
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            //拿到DHCP（后台给出）
            FMLocateBorderManager borderManager = FMConfig.getConfig().getLocateBorderManager();
            // The IP is appended directly to the configured DHCP string, with no separator added.
            String urlPath = borderManager.getServerConfig().getDHCP() + ip;
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            in = conn.getInputStream();

            //将输入流转换成字符串
            InputStreamReader reader = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(reader);
            String tmp = null;
            StringBuffer buffer = new StringBuffer();
            while ((tmp = br.readLine()) != null) {
                buffer.append(tmp);
            }
            br.close();
            reader.close();

            //String转JSOn对象
            JSONObject obj = new JSONObject(buffer.toString());
            // Any exception, such as a bad URL, timeout, HTTP error status, malformed JSON or a
            // missing hardware key, leaves result empty.
            result = obj.getString("hardware");

        } catch (Exception e) {
            //请求失败时返回空字符串
        } finally {
            FMFileUtils.closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }

        //格式化为大写字
        result = result.toUpperCase();
        // The value is cached even when empty, so a failed request overwrites an earlier good
        // address.
        mLocalMacAddress.set(result);

        return result;
    }

    public String getMacAddressCache() {
        return mLocalMacAddress.get();
    }

    private String getIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        //wifi连接情况
        int ipAddress = wifiInfo.getIpAddress();
        // 0 means no Wi-Fi address, which is an empty ip.
        String ip = ipAddress == 0 ? "" : Formatter.formatIpAddress(ipAddress);
        return ip;
    }

}
