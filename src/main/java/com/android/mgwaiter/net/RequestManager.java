/*
 * Sends the app's HTTP calls through one shared OkHttpClient and hands each outcome to a
 * ReqCallBack on the main thread. request uses reqMethod to pick a GET with a URL-encoded query, a
 * POST whose body is the parameters as JSON, or a POST with a form body. All three start from
 * createRequestBuilder, which adds device, session and timestamp headers. OkHttp runs the call on
 * its own thread, and a 2xx reply is wrapped in a ResponseEntity and reported as success only when
 * the status header is OK; any other outcome after enqueue goes to notifyFailure. Both notify
 * methods post through a main-looper Handler, so callbacks may update views.
 */
package com.android.mgwaiter.net;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.common.ServerConfig;
import com.android.mgwaiter.utils.DeviceIdUtils;
import com.android.mgwaiter.utils.PrefsManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.FormBody;

/**
 * http 请求
 */
public class RequestManager {

    private static final MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("text/x-markdown; charset=utf-8");

    /**
     * Type of the JSON body that requestPost sends.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    private static final String TAG = RequestManager.class.getSimpleName();
    /**
     * Bound to the main looper. OkHttp delivers results on its own threads, so notifySuccess and
     * notifyFailure re-post through this.
     */
    private Handler handler;
    private OkHttpClient client;

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private volatile static RequestManager instance;

    public static RequestManager getInstance(Context context) {
        // double-check locking
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    // Only the main looper is read from the context, and it is the same for every
                    // context of the app, so it does not matter which caller comes first.
                    instance = new RequestManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    /**
     * Public, so callers can build separate instances with their own client; getInstance is the
     * shared path.
     */
    public RequestManager(Context context) {
        // Connect, read and write each fail after 30 seconds, and the timeout reaches the callback
        // through onFailure.
        client = new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).build();
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * 请求数据
     *
     * @param actionUrl 接口路径
     * @param reqMethod 请求方式 0=get 1= post 2=form
     * @param params    request params
     * @param callBack  request callback
     */
    public <T> Call request(String actionUrl, int reqMethod, HashMap<String, String> params, ReqCallBack<T> callBack) {
        Log.d("actionUrl = ", actionUrl + params);
        Call call = null;
        // A reqMethod outside 0 to 2 leaves call null and sends nothing, so no callback ever
        // fires.
        switch (reqMethod) {
            case 0:
                call = requestGet(actionUrl, params, callBack);
                break;
            case 1:
                call = requestPost(actionUrl, params, callBack);
                break;
            case 2:
                call = requestForm(actionUrl, params, callBack);
                break;
        }
        return call;
    }

    /**
     * get请求
     */
    private <T> Call requestGet(String actionUrl, HashMap<String, String> params, ReqCallBack<T> callBack) {
        Call call;
        try {

            // Keys are joined with & in HashMap order, and each value is URL-encoded as UTF-8. So
            // {q=a b, n=1} becomes q=a+b&n=1 or n=1&q=a+b. A null value throws inside encode, and
            // the catch then returns null without calling back.
            StringBuilder tempParams = new StringBuilder();
            int pos = 0;
            for (String key : params.keySet()) {
                if (pos > 0) {
                    tempParams.append("&");
                }
                tempParams.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                pos++;
            }
            // Empty params still leave a trailing ? after the path.
            final String url = String.format("%s/%s?%s", ServerConfig.baseUrl, actionUrl, tempParams.toString());
            Request request = createRequestBuilder().url(url)
                    .build();
            call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    notifyFailure(url + " 访问失败", callBack);
                    Log.e(TAG, e.toString());
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // Only a 2xx reply is read. Any other reply is closed unread and reported with
                    // a fixed text.
                    if (response.isSuccessful()) {
                        String responseContent = response.body().string();
                        Log.e(TAG, "response ----->" + responseContent);
                        ResponseEntity responseEntity = new ResponseEntity();
                        Headers responseHeaders = response.headers();
                        responseEntity.setUrl(call.request().url().toString());
                        responseEntity.setContent(responseContent, false);
                        // A GET has no body; its parameters are the query's.
                        responseEntity.setJsonParams(new Gson().toJson(params));
                        responseEntity.setHeaders(extractHeaders(responseHeaders));
                        // The HTTP code alone is not enough: the server reports its own result in
                        // this header, and its message header becomes the failure text.
                        if ("OK".equals(responseHeaders.get("mymhotel-status")))
                            notifySuccess((T) responseEntity, callBack);
                        else
                            notifyFailure(responseHeaders.get("mymhotel-message"), callBack);

                    } else {
                        response.close();
                        notifyFailure("服务器错误", callBack);
                    }

                }
            });
            // Returned right after enqueue. The result comes later through the callback, and the
            // Call can be used to cancel it.
            return call;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }

    }


    /**
     * post请求
     */
    private <T> Call requestPost(String actionUrl, final HashMap<String, String> params, ReqCallBack<T> callBack) {
        Call call;
        try {

            StringBuilder tempParams = new StringBuilder();
            int pos = 0;
            for (String key : params.keySet()) {
                if (pos > 0) {
                    tempParams.append("&");
                }
                tempParams.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                pos++;
            }
            Log.e(TAG, "params :" + new Gson().toJson(params));
            // The parameters travel as a JSON object of strings, for example
            // {"pageNo":"1","pageCount":"10"}.
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, new Gson().toJson(params));

            final String url = String.format("%s/%s", ServerConfig.baseUrl, actionUrl);

            Request request = createRequestBuilder().url(url).post(body).build();
            call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    notifyFailure("访问失败", callBack);
                    Log.e(TAG, e.toString());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read before the status code is checked, so error replies are
                    // also logged and consumed.
                    String responseContent = response.body().string();
                    Log.e(TAG, "response ----->" + responseContent);
                    if (response.isSuccessful()) {
                        ResponseEntity responseEntity = new ResponseEntity();
                        Headers responseHeaders = response.headers();
                        responseEntity.setUrl(call.request().url().toString());
                        responseEntity.setContent(responseContent, false);
                        // Records the same JSON that was sent, so a ResponseEntity carries its
                        // request parameters.
                        responseEntity.setJsonParams(new Gson().toJson(params));
                        responseEntity.setHeaders(extractHeaders(responseHeaders));
                        Log.e(TAG, "response ----->" + responseEntity);
                        if ("OK".equals(responseHeaders.get("mymhotel-status")))
                            notifySuccess((T) responseEntity, callBack);
                        else {
                            Log.e("TAG", "HeaderConst.MYMHOTEL_MESSAGE===" + responseHeaders.get("mymhotel-message"));
                            // Concatenating with "" turns a missing message header into the text
                            // null, which showErr in MyCaseActivity then displays.
                            notifyFailure("" + responseHeaders.get("mymhotel-message"), callBack);
                        }

                    } else notifyFailure("服务器错误", callBack);

                }
            });
            return call;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * requestForm
     */
    private <T> Call requestForm(String actionUrl, HashMap<String, String> params, ReqCallBack<T> callBack) {
        Call call;

        try {
            FormBody.Builder builder = new FormBody.Builder();
            // Each entry becomes a form field, encoded by OkHttp, in HashMap order.
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }

            FormBody body = builder.build();
            final String url = String.format("%s/%s", ServerConfig.baseUrl, actionUrl);
            Request request = createRequestBuilder().url(url).post(body).build();
            call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    notifyFailure(url + " 访问失败", callBack);
                    Log.e(TAG, e.toString());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseContent = response.body().string();
                    Log.e(TAG, "response ----->" + responseContent);
                    if (response.isSuccessful()) {
                        ResponseEntity responseEntity = new ResponseEntity();
                        Headers responseHeaders = response.headers();
                        responseEntity.setUrl(call.request().url().toString());
                        responseEntity.setContent(responseContent, false);
                        responseEntity.setJsonParams(call.request().body().toString());
                        responseEntity.setHeaders(extractHeaders(responseHeaders));
                        if ("OK".equals(responseHeaders.get("mymhotel-status")))
                            notifySuccess((T) responseEntity, callBack);
                        else
                            notifyFailure(responseHeaders.get("mymhotel-message"), callBack);
                    } else
                        notifyFailure("服务器错误", callBack);
                }
            });
            return call;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Builds the headers that every request shares. The ticket header is the waiterId stored in
     * preferences and is read on each call, so a new login applies to the next request without
     * rebuilding this singleton.
     */
    private Request.Builder createRequestBuilder() {
        Request.Builder builder = new Request.Builder()
                .addHeader("Connection", "keep-alive").addHeader("platform", "2")
                .addHeader("phoneModel", Build.MODEL).addHeader("systemVersion", Build.VERSION.RELEASE)
                .addHeader("appVersion", "3.2.0");
        String wstr = (String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("waiterId", "");
        builder.addHeader("mymhotel-ticket", wstr);
        builder.addHeader("mymhotel-type", "1003");
        builder.addHeader("mymhotel-version", "1");
        builder.addHeader("mymhotel-dataType", "JSON");
        String deviceToken = (String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("deviceToken", "1");
        // The stored token counts as unset when it is null, empty or the default "1". The app's
        // current token is tried next, and if that is empty too, "1" is sent.
        if (deviceToken == null || "".equals(deviceToken)
                ||"1".equals(deviceToken)) {
            deviceToken = MgApplication.getInstance().getDeviceToken();
            if (deviceToken == null || "".equals(deviceToken)) {
                deviceToken = "1";
            }
        }
        // Device id and token joined by a bar; for example, D and T give D|T.
        builder.addHeader("mymhotel-sourceCode", DeviceIdUtils.getInstance().getDeviceId() + "|" + deviceToken);
        // Current time in milliseconds since the epoch, as text.
        builder.addHeader("mymhotel-dateTime", "" + new Date().getTime());
        builder.addHeader("mymhotel-ackDataType", "JSON");
        builder.addHeader("Content-type","application/json;charset=utf-8");//添加头 "Content-type" "application/json; charset=utf-8"
        Log.i("Request head",new Gson().toJson(builder) );
        return builder;
    }

    /**
     * Runs on the main thread through handler and skips delivery when callBack is null. T is
     * unchecked at the call sites, so callers treat the result as the ResponseEntity it is.
     */
    private <T> void notifySuccess(final T result, final ReqCallBack<T> callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null)
                    callBack.onReqSuccess(result);
            }
        });
    }

    /**
     * Posts failures to the main thread in the same way. errorMsg can be null in the GET and form
     * paths when the message header is absent.
     */
    private <T> void notifyFailure(final String errorMsg, final ReqCallBack<T> callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null)
                    callBack.onReqFailed(errorMsg);
            }
        });
    }


    /**
     * 将okhttp3的Headers转化为Map的形式
     */
    private static Map<String, Object> extractHeaders(Headers headers) throws UnsupportedEncodingException {
        // Copies only the seven listed headers and turns missing ones into empty strings, so
        // readers such as MyCaseActivity get "" rather than null. Any other response header is
        // dropped.
        Map<String, Object> map = new HashMap();
        map.put("mymhotel-type", headers.get("mymhotel-type") == null ? "" : headers.get("mymhotel-type"));
        map.put("mymhotel-version", headers.get("mymhotel-version") == null ? "" : headers.get("mymhotel-version"));
        map.put("mymhotel-dataType", headers.get("mymhotel-dataType") == null ? "" : headers.get("mymhotel-dataType"));
        map.put("mymhotel-sourceCode", headers.get("mymhotel-sourceCode") == null ? "" : headers.get("mymhotel-sourceCode"));
        map.put("mymhotel-dateTime", headers.get("mymhotel-dateTime") == null ? "" : headers.get("mymhotel-dateTime"));
        map.put("mymhotel-status", headers.get("mymhotel-status") == null ? "" : headers.get("mymhotel-status"));
        String message = headers.get("mymhotel-message") == null ? "" : headers.get("mymhotel-message");
        Log.i("RequestManager", "mssage转换后:" + message);
        map.put("mymhotel-message", message);
        return map;
    }

}
