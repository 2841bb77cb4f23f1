package com.norbetor.android.data;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.m;

import java.util.concurrent.ExecutorService;

final class DownloadHttpClient {
    private final HttpClientWrapper wrapper;

    protected final Context context;

    public DownloadHttpClient(Context context, ExecutorService threadPool){
        this.context = context;
        wrapper = new HttpClientWrapper(context, threadPool);
    }

    public m get(String url, RequestParams params, com.loopj.android.http.c responseHandler) {
        return wrapper.get(url, params, responseHandler);
    }

    public m post(String url, RequestParams params, com.loopj.android.http.c responseHandler) {
        return wrapper.post(url, params, responseHandler);
    }

    public void cancelAll(){
        wrapper.cancelAllRequests(true);
    }

    public void cancelRequest(m handle){
        wrapper.cancelRequest(handle, true);
    }
}
