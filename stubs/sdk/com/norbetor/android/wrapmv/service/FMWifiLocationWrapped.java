// Small replacement for the map SDK (not served): a Wi-Fi fix.
package com.norbetor.android.wrapmv.service;

import com.norbetor.android.map.geometry.FMTotalMapCoord;

public class FMWifiLocationWrapped implements Cloneable {

    public FMTotalMapCoord mTotalMapCoord;
    public int mMaxRssi;

    public FMWifiLocationWrapped(FMTotalMapCoord totalMapCoord) {
        mTotalMapCoord = totalMapCoord;
    }

    @Override
    public FMWifiLocationWrapped clone() {
        FMWifiLocationWrapped copy = new FMWifiLocationWrapped(mTotalMapCoord);
        copy.mMaxRssi = mMaxRssi;
        return copy;
    }

    @Override
    public String toString() {
        return "wifi " + mTotalMapCoord + " rssi " + mMaxRssi;
    }
}
