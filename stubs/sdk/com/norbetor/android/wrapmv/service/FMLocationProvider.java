// Small replacement for the map SDK (not served): a source of positions, with its lock and running flag.
package com.norbetor.android.wrapmv.service;

public abstract class FMLocationProvider<T> {

    protected final Object mLock = new Object();
    private volatile boolean serverRunning;

    public abstract void start();

    public abstract void stop();

    public abstract T getLocationWrapped();

    abstract void setLocationWrapped(T locationWrapped);

    public abstract void clearLocateData();

    public boolean isServerRunning() {
        return serverRunning;
    }

    protected void setServerRunning(boolean running) {
        serverRunning = running;
    }
}
