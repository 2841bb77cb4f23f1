// Small replacement for the map SDK (not served): news of Wi-Fi positioning.
package com.norbetor.android.wrapmv.service;

public interface OnFMWifiStatusListener {
    void wifiPositionServerError(String message);
}
