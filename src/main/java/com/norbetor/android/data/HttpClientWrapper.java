package com.norbetor.android.data;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.m;

import java.util.concurrent.ExecutorService;

class HttpClientWrapper {
    private final com.loopj.android.http.a client;

    private final Context context;

    public HttpClientWrapper(Context context, ExecutorService threadPool) {
        this.context = context;
        client = new com.loopj.android.http.a();
        setThreadPool(threadPool);
    }

    public void setThreadPool(ExecutorService threadPool) {
        client.a(threadPool);
    }

    public m get(String url, RequestParams params,
                                          ResponseHandlerInterface responseHandler) {
        if (url == null || "".equals(url)) {
            return null;
        }
        return client.a(context, url, params, responseHandler);
    }

    public m post(String url, RequestParams params,
                                           ResponseHandlerInterface responseHandler) {
        if (url == null || "".equals(url)) {
            return null;
        }
        return client.b(context, url, params, responseHandler);
    }

    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        client.a(mayInterruptIfRunning);
    }

    public void cancelRequest(m handle, boolean mayInterruptIfRunning){
        if(handle != null){
            handle.a(mayInterruptIfRunning);
        }
    }
}
