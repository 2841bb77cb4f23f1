/*
 * WebViewClient that runs the bridge script each time a page finishes loading, so every new page
 * gets window.WebViewJavascriptBridge.
 */
package com.android.mgwaiter.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载完后注入桥接脚本
 */
public class WVJBWebViewClient extends WebViewClient {

    private final WVJBWebView webView;

    public WVJBWebViewClient(WVJBWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs the script on the bridge view given to the constructor, not on the view passed in.
        webView.evaluateJavascript(WVJBWebView.BRIDGE_JS, null);
    }
}
