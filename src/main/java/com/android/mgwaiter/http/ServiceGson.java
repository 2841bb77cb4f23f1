/*
 * Declares two POST endpoints that take a prebuilt JSON RequestBody and return Retrofit Call
 * objects whose BackBase envelope Gson fills in; ApiClient turns this interface into a working
 * proxy.
 */
package com.android.mgwaiter.http;

import com.android.mgwaiter.domain.back.BackBase;
import com.android.mgwaiter.domain.back.BackVerification;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 请求接口设置
 */
public interface ServiceGson {

    /**
     * Gson的接口(json)
     */

    @POST("api/v1/shopping/orderEleRoducts/elelist.html")
    Call<BackBase<BackVerification>> getVerificationList(@Body RequestBody body);

    @POST("api/v1/shopping/orderEleRoducts/updateEleCode.html")
    Call<BackBase<String>> verification(@Body RequestBody body);
}
