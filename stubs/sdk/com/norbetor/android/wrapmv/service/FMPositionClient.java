// Small replacement for the map SDK (not served): a client of the positioning server, which the stand-in program on this machine answers (setting mgwaiter.server): each interval it uploads the pooled positions and fetches those of the watched MAC addresses.
package com.norbetor.android.wrapmv.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.geometry.FMTotalMapCoord;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInHttp;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FMPositionClient {

    private final Map<String, FMTotalMapCoord> uploadPool = new ConcurrentHashMap<>();
    private final Set<String> monitored = ConcurrentHashMap.newKeySet();
    private final Map<String, FMTotalMapCoord> positions = new ConcurrentHashMap<>();
    private final List<OnFMReceivePositionInCallServiceListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Thread worker;

    public boolean start(Context context) {
        return start(context, new FMCallServiceConfiguration());
    }

    public synchronized boolean start(Context context, final FMCallServiceConfiguration configuration) {
        if (worker != null) {
            return false;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (worker == Thread.currentThread()) {
                    try {
                        exchange();
                        Thread.sleep(configuration.getIntervalMillis());
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        // the server did not answer; try at the next interval
                    }
                }
            }
        });
        worker.setDaemon(true);
        worker.start();
        return true;
    }

    public synchronized void stop() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    public void destroy() {
        stop();
        uploadPool.clear();
        monitored.clear();
        positions.clear();
        listeners.clear();
    }

    public boolean isRunning() {
        return worker != null;
    }

    public void putToUploadPool(String mac, FMTotalMapCoord coord) {
        uploadPool.put(mac, coord);
    }

    public void addMonitoredMacAddress(String mac) {
        monitored.add(mac);
    }

    public FMTotalMapCoord getPosition(String mac) {
        return positions.get(mac);
    }

    public void registerOnFMReceivePositionInCallServiceListener(OnFMReceivePositionInCallServiceListener listener) {
        listeners.add(listener);
    }

    public void unregisterOnFMReceivePositionInCallServiceListener(OnFMReceivePositionInCallServiceListener listener) {
        listeners.remove(listener);
    }

    private void exchange() throws Exception {
        JSONArray uploads = new JSONArray();
        for (String mac : uploadPool.keySet()) {
            FMTotalMapCoord coord = uploadPool.remove(mac);
            uploads.put(new JSONObject().put("mac", mac).put("mapId", coord.getMapId()).put("groupId", coord.getGroupId())
                    .put("x", coord.getMapCoord().x).put("y", coord.getMapCoord().y));
        }
        JSONObject answer = StandInHttp.post("/call/positions.json",
                new JSONObject().put("uploads", uploads).put("macs", new JSONArray(monitored)), 10000);
        JSONArray found = answer.getJSONArray("positions");
        for (int i = 0; i < found.length(); i++) {
            JSONObject item = found.getJSONObject(i);
            final String mac = item.getString("mac");
            final FMTotalMapCoord coord = new FMTotalMapCoord(new FMMapCoord(item.getDouble("x"), item.getDouble("y")));
            coord.setMapId(item.getString("mapId"));
            coord.setGroupId(item.getInt("groupId"));
            positions.put(mac, coord);
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (OnFMReceivePositionInCallServiceListener listener : listeners) {
                        listener.onReceivePosition(mac, coord);
                    }
                }
            });
        }
    }
}
