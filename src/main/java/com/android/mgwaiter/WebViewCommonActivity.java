/*
 * Hosts a web page in a WVJBWebView and answers the page's calls to native code. initWebView loads
 * the promotion page only when the launching intent's "tag" extra is 1. It then turns on
 * JavaScript and DOM storage, turns off form and password saving and caching, and registers the
 * handler named Js2NativeProxInterface. That handler parses each message into a PayParamInfoBean
 * and, except for code 1004, replies with the waiter id held in PrefsManager.
 */
package com.android.mgwaiter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.bean.PayParamInfoBean;
import com.android.mgwaiter.common.BaseActivity;
import com.android.mgwaiter.common.ServerConfig;
import com.android.mgwaiter.utils.PrefsManager;
import com.android.mgwaiter.webview.WVJBWebView;
import com.android.mgwaiter.webview.WVJBWebViewClient;
import com.google.gson.Gson;

public class WebViewCommonActivity extends BaseActivity {
    private WVJBWebView webView;
    private Context context;
    /**
     * Last code received from the page; each message overwrites it.
     */
    private String h5code; //h5提供的code
    /**
     * Set to true once a page title contains "error"; nothing in this class sets it back to false.
     */
    private boolean loadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        MgApplication.getInstance().addActivity(this);
        initWebView();
    }

    private void initWebView() {
        setActionBarTitle("我的推广");
        setBackBtnShow(true);
        webView = (WVJBWebView) findViewById(R.id.webView);
        context = this;
        Intent intent = getIntent();
        if (null != intent) {
            // Any tag other than 1, or no tag at all, loads no page.
            switch (intent.getIntExtra("tag", 0)) {
                case 1:
                    webView.loadUrl(ServerConfig.baseUrl + "/hotelcallservice/html5/spread/waiterSpreadValidate.html");
                    break;
            }
        }
        // JavaScript must be on for the page to call the bridge handler registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        // Cache and history are cleared and the cache mode is LOAD_NO_CACHE, so each load fetches
        // the page from the network.
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WVJBWebViewClient(webView));
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // 页面标题包含error时记为加载失败
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    loadError = true;
                }
            }
        });

        webView.registerHandler("Js2NativeProxInterface", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                // Read before parsing, so the catch below also replies with the waiter id.
                String tik = PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("waiterId", "") + "";
                try {
                    Gson gson = new Gson();
                    // A message that is not valid JSON, or a code that is not an integer, ends in
                    // the catch, which still replies with the waiter id.
                    PayParamInfoBean infoBean = gson.fromJson(data.toString(), PayParamInfoBean.class);
                    Log.i("payParamInfoBean==", infoBean.toString());
                    h5code = infoBean.getCode();
                    Log.e("TAG", "tik==" + tik);
                    // 根据h5code处理，1004不回调，其余返回服务员id
                    switch (Integer.parseInt(h5code)) {
                        case 1004: {
                        }
                        break;
                        case 1005: {
                            callback.callback(tik);
                        }
                        break;
                        default: {
                            callback.callback(tik);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(tik);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
