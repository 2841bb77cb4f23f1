// Small replacement for the map SDK (not served): positions of watched devices.
package com.norbetor.android.wrapmv.service;

import com.norbetor.android.map.geometry.FMTotalMapCoord;

public interface OnFMReceivePositionInCallServiceListener {
    void onReceivePosition(String mac, FMTotalMapCoord coord);
}
