/*
 * Checks the JavaScript bridge on the promotion page. The helper call plays the page's script: it
 * posts one bridge message to the interface registered as "WVJBInterface", idles the main looper,
 * and reads the last script the native side evaluated. The test confirms that the page served by
 * the server names the handler. Three kinds of payload get the response 1001, and code 1004 gets
 * no answer.
 */
package com.android.mgwaiter;

import android.content.Intent;
import android.os.Looper;

import com.android.mgwaiter.common.ServerConfig;
import com.android.mgwaiter.webview.WVJBWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PromotionPageTest extends AppTestBase {

    /**
     * The counter stays static across calls, so every callback id is new and an older answer
     * cannot match a later call.
     */
    private static int calls;

    /** The page's side of the bridge: sends what its script sends for one call; returns the answer, or null. */
    private static String call(ShadowWebView page, String data) throws Exception {
        String callbackId = "cb_" + calls++;
        ((WVJBWebView) page.getJavascriptInterface("WVJBInterface")).send(
                "{\"handlerName\":\"Js2NativeProxInterface\",\"data\":" + data + ",\"callbackId\":\"" + callbackId + "\"}");
        // Idling runs whatever the handler posted to the main thread before the evaluated script
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        String answer = page.getLastEvaluatedJavascript();
        // The id is replaced with "cb" so the same expected string fits every call. For "cb_3" the
        // answer is returned with "cb", and an answer naming another id counts as none.
        return answer != null && answer.contains(callbackId) ? answer.replace(callbackId, "cb") : null;
    }

    @Test
    public void thePageGetsTheWaiterIdExceptForCode1004() throws Exception {
        loggedIn();
        WebViewCommonActivity screen = Robolectric.buildActivity(WebViewCommonActivity.class,
                new Intent().putExtra("tag", 1)).setup().get();
        WVJBWebView webView = (WVJBWebView) screen.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        String url = ServerConfig.baseUrl + "/hotelcallservice/html5/spread/waiterSpreadValidate.html";
        assertEquals(url, page.getLastLoadedUrl());
        // The page is also fetched directly to check that its script uses the handler name the
        // native side registers.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Js2NativeProxInterface"));
        }

        String answer = "WebViewJavascriptBridge._handleResponse({\"callbackId\":\"cb\",\"responseData\":\"1001\"});";
        assertEquals(answer, call(page, "{\"Code\":\"1005\",\"Message\":\"\",\"Data\":null}"));
        assertEquals(answer, call(page, "{\"Code\":\"2001\"}"));
        assertEquals(answer, call(page, "\"not a payment\""));
        // A payload with Code "1004" must leave no answer carrying this call's id.
        assertNull(call(page, "{\"Code\":\"1004\"}"));
    }
}
