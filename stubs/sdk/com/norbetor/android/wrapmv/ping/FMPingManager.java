// Small replacement for the map SDK (not served): finds which of several services answers.
package com.norbetor.android.wrapmv.ping;

import com.norbetor.android.data.FMExecutorServiceManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FMPingManager {

    public interface OnPingListener {
        /** The first URL that answered, or "" when none did. */
        void onFinished(String result);
    }

    private OnPingListener listener;

    public void setOnPingListener(OnPingListener listener) {
        this.listener = listener;
    }

    public void ping(List<String> urls) {
        final List<String> candidates = new ArrayList<>(urls);
        FMExecutorServiceManager.getFMExecutorServiceManager().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                String answered = "";
                for (String url : candidates) {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setConnectTimeout(3000);
                        connection.setReadTimeout(3000);
                        connection.getResponseCode();
                        connection.disconnect();
                        answered = url;
                        break;
                    } catch (Exception e) {
                        // try the next one
                    }
                }
                if (listener != null) {
                    listener.onFinished(answered);
                }
            }
        });
    }
}
