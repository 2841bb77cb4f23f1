// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): its calls to the messaging service, which the stand-in program on this machine answers (setting mgwaiter.server).
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

import org.json.JSONObject;

import standin.StandInHttp;


public class IMServer {

    static final int NETWORK_ERROR = -1;

    public interface Answer {
        /** Turns the service's answer into the callback's result. */
        Object[] read(JSONObject answer) throws Exception;
    }

    /** Posts the request in the background; the callback runs on the main thread. */
    public static void call(final String action, final JSONObject request, final long timeout, final Answer answer,
                     final IWxCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                Object[] result = null;
                try {
                    JSONObject json = StandInHttp.post("/im/" + action, request, (int) timeout);
                    code = json.getInt("code");
                    message = json.optString("msg");
                    if (code == 0) {
                        result = answer.read(json);
                    }
                } catch (Exception e) {
                    code = NETWORK_ERROR;
                    message = e.toString();
                }
                final int finalCode = code;
                final String finalMessage = message;
                final Object[] finalResult = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalCode == 0) {
                            callback.onSuccess(finalResult);
                        } else {
                            callback.onError(finalCode, finalMessage);
                        }
                    }
                });
            }
        }).start();
    }
}
