// Small replacement for the map SDK (not served): a site's positioning servers, as paths on the server that the setting mgwaiter.server names.
package com.norbetor.android.wrapmv.entity;

public class FMServerConfig {

    private final String wifiLocate;
    private final String dhcp;

    public FMServerConfig(String wifiLocate, String dhcp) {
        this.wifiLocate = wifiLocate;
        this.dhcp = dhcp;
    }

    private static String base() {
        return System.getProperty("mgwaiter.server", "");
    }

    /** The Wi-Fi position of a MAC address is asked at this URL followed by the MAC. */
    public String getWifiLocate() {
        return base() + wifiLocate;
    }

    /** The MAC address of an IP address is asked at this URL followed by the IP. */
    public String getDHCP() {
        return base() + dhcp;
    }
}
