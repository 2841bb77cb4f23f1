// Small replacement for the map SDK (not served): a GPS fix.
package com.norbetor.android.wrapmv.service;

import com.norbetor.android.map.geometry.FMTotalMapCoord;

public class FMGpsLocationWrapped implements Cloneable {

    public FMTotalMapCoord mTotalMapCoord;
    public float mAccuracy;

    public FMGpsLocationWrapped(FMTotalMapCoord totalMapCoord) {
        mTotalMapCoord = totalMapCoord;
    }

    @Override
    public FMGpsLocationWrapped clone() {
        FMGpsLocationWrapped copy = new FMGpsLocationWrapped(mTotalMapCoord);
        copy.mAccuracy = mAccuracy;
        return copy;
    }

    @Override
    public String toString() {
        return "gps " + mTotalMapCoord + " accuracy " + mAccuracy;
    }
}
