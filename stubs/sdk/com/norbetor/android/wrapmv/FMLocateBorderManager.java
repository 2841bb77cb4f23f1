// Small replacement for the map SDK (not served): the sites' borders and which site's servers serve the positioning.
package com.norbetor.android.wrapmv;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.wrapmv.entity.FMServerConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FMLocateBorderManager {

    static class Site {
        int mangroveCode;
        String outdoorMapId;
        double[] border;
        FMServerConfig serverConfig;
    }

    private final Map<Integer, Site> sites = new LinkedHashMap<>();
    private int serviceMangroveCode;

    void addSite(Site site) {
        sites.put(site.mangroveCode, site);
    }

    /** The code of the site whose border holds the point, 0 when none does. */
    public int contain(FMMapCoord coord) {
        for (Site site : sites.values()) {
            if (coord.x >= site.border[0] && coord.y >= site.border[1] && coord.x <= site.border[2]
                    && coord.y <= site.border[3]) {
                return site.mangroveCode;
            }
        }
        return 0;
    }

    public int getServiceMangroveCode() {
        return serviceMangroveCode;
    }

    /** Serves positioning from the site's servers; a code of no site stops it. */
    public void setServerConfig(int mangroveCode) {
        serviceMangroveCode = sites.containsKey(mangroveCode) ? mangroveCode : 0;
    }

    /** Serves positioning from the site whose DHCP service answered at this URL; empty keeps the site. */
    public void setServerConfig(String dhcpUrl) {
        for (Site site : sites.values()) {
            if (site.serverConfig.getDHCP().equals(dhcpUrl)) {
                serviceMangroveCode = site.mangroveCode;
                return;
            }
        }
    }

    public FMServerConfig getServerConfig() {
        Site site = sites.get(serviceMangroveCode);
        return site == null ? null : site.serverConfig;
    }

    public String queryOutdoorMapID(int mangroveCode) {
        Site site = sites.get(mangroveCode);
        return site == null ? null : site.outdoorMapId;
    }

    public List<String> getAllDHCPServiceUrls() {
        List<String> urls = new ArrayList<>();
        for (Site site : sites.values()) {
            urls.add(site.serverConfig.getDHCP());
        }
        return urls;
    }
}
