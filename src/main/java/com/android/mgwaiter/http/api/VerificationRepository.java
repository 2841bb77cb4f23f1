/*
 * Wraps the two virtual-code endpoints behind a lazily created singleton. Each method packs its
 * string arguments into a HashMap, serializes it with Gson, posts it through a new ApiClient
 * service and blocks the calling thread on execute. The BackBase envelope is then unwrapped: a
 * success code yields its data, a null body or any other code becomes a CodeException, and
 * transport failures surface as IOException.
 */
package com.android.mgwaiter.http.api;

import com.android.mgwaiter.domain.back.BackBase;
import com.android.mgwaiter.domain.back.BackVerification;
import com.android.mgwaiter.http.ApiClient;
import com.android.mgwaiter.http.CodeException;
import com.android.mgwaiter.http.JsonRequestBodies;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * 虚拟码数据接口
 */

public class VerificationRepository {
    private static VerificationRepository instance;

    private VerificationRepository() {
    }

    /**
     * Creates the single instance on the first call; the synchronized method keeps two concurrent
     * first calls from each creating one.
     */
    public static synchronized VerificationRepository getInstance() {
        if (instance == null) {
            synchronized (VerificationRepository.class) {
                instance = new VerificationRepository();
            }
        }
        return instance;
    }

    /**
     * 请求虚拟码列表
     */
    public BackVerification fetchVerification(String type, String orderSn, String eleCode, String userId, String hotelCode) throws IOException, CodeException {
        Map<String, Object> jsonRequest = new HashMap<>();
        // Null arguments stay in the map, and Gson's default settings leave null map values out,
        // so such keys are simply absent from the JSON.
        jsonRequest.put("type", type);
        jsonRequest.put("orderSn", orderSn);
        jsonRequest.put("eleCode", eleCode);
        jsonRequest.put("userId", userId);
        jsonRequest.put("hotelCode", hotelCode);
        String json = new Gson().toJson(jsonRequest);

        Response<BackBase<BackVerification>> response = ApiClient.createService()
                .getVerificationList(JsonRequestBodies.toJsonBody(json)).execute();
        // Retrofit's body() is null when the HTTP status is not 2xx, so a server error status ends
        // in the null-body branch below instead of throwing here.
        BackBase<BackVerification> body = response.body();

        if (body != null) {
            // successCode is the receiver, so a body whose code is null compares unequal and leads
            // to the exception rather than a NullPointerException.
            if (ApiClient.successCode.equals(body.getCode())) {
                return body.getData();
            } else {
                //抛出服务器错误
                throw new CodeException(body.getMsg());
            }
        } else {
            throw new CodeException("返回body为null");
        }
    }

    /**
     * 核销虚拟码
     */
    public String verifyEleCode(String userId, String eleCodes, String hotelCode) throws IOException, CodeException {
        Map<String, Object> jsonRequest = new HashMap<>();
        jsonRequest.put("userId", userId);
        jsonRequest.put("eleCodes", eleCodes);
        jsonRequest.put("hotelCode", hotelCode);
        String json = new Gson().toJson(jsonRequest);

        Response<BackBase<String>> response = ApiClient.createService()
                .verification(JsonRequestBodies.toJsonBody(json)).execute();
        BackBase<String> body = response.body();

        if (body != null) {
            if (ApiClient.successCode.equals(body.getCode())) {
                return body.getData();
            } else {
                //抛出服务器错误
                throw new CodeException(body.getMsg());
            }
        } else {
            throw new CodeException("返回body为null");
        }

    }




}
