/*
 * Wraps one AsyncHttpClient that runs its requests on a supplied thread pool and tags each request
 * with the stored context. GET and POST pass straight through, and cancelling can target all
 * requests or a single handle.
 */
package com.norbetor.android.data;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

import java.util.concurrent.ExecutorService;

class HttpClientWrapper {
    private final AsyncHttpClient client;

    private final Context context;

    public HttpClientWrapper(Context context, ExecutorService threadPool) {
        this.context = context;
        client = new AsyncHttpClient();
        setThreadPool(threadPool);
    }

    public void setThreadPool(ExecutorService threadPool) {
        client.setThreadPool(threadPool);
    }

    public RequestHandle get(String url, RequestParams params,
                                          ResponseHandlerInterface responseHandler) {
        // A null or empty URL sends nothing and returns null, so callers must allow for a null
        // handle.
        if (url == null || "".equals(url)) {
            return null;
        }
        return client.get(context, url, params, responseHandler);
    }

    public RequestHandle post(String url, RequestParams params,
                                           ResponseHandlerInterface responseHandler) {
        if (url == null || "".equals(url)) {
            return null;
        }
        return client.post(context, url, params, responseHandler);
    }

    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        client.cancelAllRequests(mayInterruptIfRunning);
    }

    public void cancelRequest(RequestHandle handle, boolean mayInterruptIfRunning){
        // A null handle, such as one returned for an empty URL, is ignored.
        if(handle != null){
            handle.cancel(mayInterruptIfRunning);
        }
    }
}
