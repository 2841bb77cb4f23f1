// Small replacement for the map SDK (not served): news of GPS positioning.
package com.norbetor.android.wrapmv.service;

public interface OnFMGpsStatusListener {
    void gpsAvailable();

    void gpsUnAvailable();

    void gpsOutOfService();

    void logText(String text);
}
