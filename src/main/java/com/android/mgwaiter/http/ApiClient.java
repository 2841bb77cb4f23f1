/*
 * Builds a fresh Retrofit proxy of ServiceGson on every createService call, backed by a new
 * OkHttpClient with 30-second connect, read and write timeouts, Gson conversion and an RxJava2
 * call adapter.
 */
package com.android.mgwaiter.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 初始化Gson和Retrofit
 */

public class ApiClient {

    /**
     * 服务器成功返回码
     */
    public static String successCode = "200";

    public static ServiceGson createService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        // The base URL comes from the mgwaiter.api system property when it is set; otherwise the
        // built-in default is used.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("mgwaiter.api", "https://api.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(ServiceGson.class);
    }
}
