/*
 * Two-way bridge between page JavaScript and native handlers. After a page loads, BRIDGE_JS
 * defines window.WebViewJavascriptBridge. Its callHandler stores the page callback under an id,
 * then hands {handlerName, data, callbackId} as JSON to send through the WVJBInterface object.
 * send moves the message to the main thread, finds the handler registered under that name and
 * gives it a callback. When the handler answers, respond evaluates _handleResponse, which calls
 * the stored page callback once and deletes it.
 */
package com.android.mgwaiter.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 与 H5 页面互相调用的 WebView：页面通过 WebViewJavascriptBridge.callHandler(name, data, callback)
 * 调用 registerHandler 注册的原生处理器，处理器的回答交给页面的 callback
 */
public class WVJBWebView extends WebView {

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    /* 页面加载完后注入的桥接脚本 */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;var callbacks={},next=0;"
            + "window.WebViewJavascriptBridge={callHandler:function(name,data,callback){var id='cb_'+(next++);"
            + "callbacks[id]=callback;WVJBInterface.send(JSON.stringify({handlerName:name,data:data,callbackId:id}));},"
            + "_handleResponse:function(message){var cb=callbacks[message.callbackId];delete callbacks[message.callbackId];"
            + "if(cb)cb(message.responseData);}};document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    /**
     * Handlers are keyed by name, so registering the same name again replaces the earlier handler.
     */
    private final Map<String, WVJBHandler> handlers = new HashMap<>();

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // The page sees only the methods marked @JavascriptInterface, here send, under the name
        // WVJBInterface.
        addJavascriptInterface(this, "WVJBInterface");
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * 页面发来的消息：{handlerName, data, callbackId}，在主线程交给处理器
     */
    @JavascriptInterface
    public void send(final String message) {
        // The page calls send on a background bridge thread. post moves the lookup and the handler
        // onto the main thread, where the WebView may be used.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(message);
                    // optString gives "" for a missing name or id. When no handler matches,
                    // nothing is answered and the page callback stays in its table.
                    WVJBHandler handler = handlers.get(json.optString("handlerName"));
                    final String callbackId = json.optString("callbackId");
                    if (handler != null) {
                        handler.request(json.opt("data"), new WVJBResponseCallback() {
                            @Override
                            public void callback(Object data) {
                                respond(callbackId, data);
                            }
                        });
                    }
                } catch (JSONException e) {
                    // 不是桥接消息，忽略
                }
            }
        });
    }

    /**
     * Example: callbackId "cb_0" with data "ok" evaluates
     * WebViewJavascriptBridge._handleResponse({"callbackId":"cb_0","responseData":"ok"}), since
     * the JSON text is also a valid script literal.
     */
    private void respond(String callbackId, Object data) {
        try {
            JSONObject response = new JSONObject();
            response.put("callbackId", callbackId);
            // JSONObject.put with a null value removes the key, so null becomes JSONObject.NULL
            // and the page receives null.
            response.put("responseData", data == null ? JSONObject.NULL : data);
            evaluateJavascript("WebViewJavascriptBridge._handleResponse(" + response + ");", null);
        } catch (JSONException e) {
            // callbackId 与回答都是可写入 JSON 的值
        }
    }
}
