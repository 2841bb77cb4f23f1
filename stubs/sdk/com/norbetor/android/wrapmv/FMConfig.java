// Small replacement for the map SDK (not served): the positioning data of the sites, read from each site's location file of the map resources.
package com.norbetor.android.wrapmv;

import com.norbetor.android.map.FMYPTransformer;
import com.norbetor.android.wrapmv.entity.FMServerConfig;
import com.norbetor.android.wrapmv.entity.FMWifiMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class FMConfig {

    private static FMConfig config = new FMConfig();

    private final FMLocateBorderManager borderManager = new FMLocateBorderManager();
    private final FMLocateDataManager dataManager = new FMLocateDataManager(borderManager);
    private final FMYPTransformer transformer = new FMYPTransformer(new FMYPTransformer.WifiMaps() {
        @Override
        public FMWifiMap ofMap(String mapId) {
            return dataManager.getWifiMapOfMap(mapId);
        }
    });

    public static FMConfig getConfig() {
        return config;
    }

    /**
     * Starts over with the sites of these files: {mangroveCode, outdoorMapId, border [minX, minY,
     * maxX, maxY], server {wifiLocate, dhcp}, wifiMaps [{id, mapId, originX, originY, scaleX, scaleY}],
     * indoorRelations [{fid, mapId}]}.
     */
    public static void init(List<String> locateFiles) throws IOException, JSONException {
        FMConfig loaded = new FMConfig();
        for (String file : locateFiles) {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            FMLocateBorderManager.Site site = new FMLocateBorderManager.Site();
            site.mangroveCode = json.getInt("mangroveCode");
            site.outdoorMapId = json.getString("outdoorMapId");
            JSONArray border = json.getJSONArray("border");
            site.border = new double[]{border.getDouble(0), border.getDouble(1), border.getDouble(2), border.getDouble(3)};
            JSONObject server = json.getJSONObject("server");
            site.serverConfig = new FMServerConfig(server.getString("wifiLocate"), server.getString("dhcp"));
            loaded.borderManager.addSite(site);
            JSONArray wifiMaps = json.getJSONArray("wifiMaps");
            for (int i = 0; i < wifiMaps.length(); i++) {
                JSONObject item = wifiMaps.getJSONObject(i);
                FMWifiMap wifiMap = new FMWifiMap();
                wifiMap.id = item.getInt("id");
                wifiMap.mapId = item.getString("mapId");
                wifiMap.originX = item.getDouble("originX");
                wifiMap.originY = item.getDouble("originY");
                wifiMap.scaleX = item.getDouble("scaleX");
                wifiMap.scaleY = item.getDouble("scaleY");
                loaded.dataManager.addWifiMap(wifiMap);
            }
            JSONArray relations = json.optJSONArray("indoorRelations");
            for (int i = 0; relations != null && i < relations.length(); i++) {
                loaded.dataManager.addIndoorRelation(relations.getJSONObject(i).getString("fid"),
                        relations.getJSONObject(i).getString("mapId"));
            }
        }
        config = loaded;
    }

    public FMLocateBorderManager getLocateBorderManager() {
        return borderManager;
    }

    public FMLocateDataManager getLocateDataManager() {
        return dataManager;
    }

    public FMYPTransformer getYPTransformer() {
        return transformer;
    }
}
