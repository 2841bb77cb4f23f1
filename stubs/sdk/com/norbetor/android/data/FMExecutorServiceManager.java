// Small replacement for the map SDK (not served): its thread pool.
package com.norbetor.android.data;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FMExecutorServiceManager {

    private static final FMExecutorServiceManager instance = new FMExecutorServiceManager();
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    public static FMExecutorServiceManager getFMExecutorServiceManager() {
        return instance;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
