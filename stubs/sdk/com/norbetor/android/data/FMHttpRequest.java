// Small replacement for the map SDK (not served): a request for one resource by id, with its progress.
package com.norbetor.android.data;

import java.io.File;

public class FMHttpRequest {

    public interface OnFMRequstListener {
        void onSuccess(File file);

        /** code 51: the download failed, 52: no such resource. */
        void onFailure(int code);

        void onProgress(long currentSize, long totalSize);
    }

    private final String id;
    private final OnFMRequstListener listener;
    private boolean complete;
    private long totalSize;
    private long currentSize;

    public FMHttpRequest(String id, OnFMRequstListener listener) {
        this.id = id;
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    public OnFMRequstListener getOnFMRequstListener() {
        return listener;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCurrenSize() {
        return currentSize;
    }

    public void setCurrenSize(long currentSize) {
        this.currentSize = currentSize;
    }
}
