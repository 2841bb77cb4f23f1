// Small replacement for the map SDK (not served): how often the call service exchanges positions.
package com.norbetor.android.wrapmv.service;

public class FMCallServiceConfiguration {

    private long intervalMillis = 1000;

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public FMCallServiceConfiguration setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        return this;
    }
}
