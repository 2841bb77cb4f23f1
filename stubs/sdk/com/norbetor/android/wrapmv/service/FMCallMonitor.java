// Small replacement for the map SDK (not served): a service that can be started, stopped and ended.
package com.norbetor.android.wrapmv.service;

public interface FMCallMonitor {
    boolean start();

    void stop();

    void destroy();
}
