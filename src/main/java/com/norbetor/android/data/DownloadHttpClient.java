/*
 * Forwards GET and POST requests, each with its response handler, to an HttpClientWrapper built
 * from the given context and thread pool, and cancels one request or all of them; every cancel
 * asks to interrupt requests that are already running.
 */
package com.norbetor.android.data;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.util.concurrent.ExecutorService;

final class DownloadHttpClient {
    private final HttpClientWrapper wrapper;

    protected final Context context;

    public DownloadHttpClient(Context context, ExecutorService threadPool){
        this.context = context;
        wrapper = new HttpClientWrapper(context, threadPool);
    }

    public RequestHandle get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        return wrapper.get(url, params, responseHandler);
    }

    public RequestHandle post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        return wrapper.post(url, params, responseHandler);
    }

    public void cancelAll(){
        wrapper.cancelAllRequests(true);
    }

    /**
     * The wrapper ignores a null handle.
     */
    public void cancelRequest(RequestHandle handle){
        wrapper.cancelRequest(handle, true);
    }
}
