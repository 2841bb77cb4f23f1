// Stand-in for Umeng's push SDK (not served; a messaging service): registers the device with the
// stand-in program (setting mgwaiter.server) for a token, asking again each second until it answers,
// and delivers what that program has queued for the token, polling it once a second.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInHttp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PushAgent {

    public interface RegisterCallback {
        void onSuccess(String deviceToken);

        void onFailure(String error);
    }

    /**
     * In this stub a pushed message arrives as a map of field names to text, whereas Umeng's push
     * SDK hands each message to a UmengMessageHandler as a UMessage object.
     */
    public interface MessageHandler {
        /** One pushed message: its fields by name. */
        void handleMessage(Context context, Map<String, String> message);
    }

    private static PushAgent instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private MessageHandler handler;
    private volatile String deviceToken;
    private Thread poller;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * The body is empty in this stub, whereas in Umeng's push SDK this call reports the app's
     * start to the push service for its statistics.
     */
    public void onAppStart() {
    }

    public void setMessageHandler(MessageHandler handler) {
        this.handler = handler;
    }

    public void register(final RegisterCallback callback) {
        Thread registration = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final String token = StandInHttp.post("/push/register.json", new JSONObject(), 10000).getString("deviceToken");
                        deviceToken = token;
                        startPolling();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(token);
                            }
                        });
                        return;
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(e.toString());
                            }
                        });
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        registration.setDaemon(true);
        registration.start();
    }

    private synchronized void startPolling() {
        if (poller != null) {
            return;
        }
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(1000);
                        JSONArray messages = StandInHttp.post("/push/poll.json", new JSONObject().put("deviceToken", deviceToken), 10000)
                                .getJSONArray("messages");
                        for (int i = 0; i < messages.length(); i++) {
                            deliver(messages.getJSONObject(i));
                        }
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        // the service did not answer; ask again
                    }
                }
            }
        });
        poller.setDaemon(true);
        poller.start();
    }

    private void deliver(JSONObject json) {
        final Map<String, String> message = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            message.put(key, json.optString(key));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.handleMessage(context, message);
                }
            }
        });
    }
}
