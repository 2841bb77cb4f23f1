package com.android.mgwaiter.common;

public class ServerConfig {
    static String baseUrl = "http://192.168.1.45:8181";
    public static final String loginUrl = baseUrl + "/hotelcallservice/waiter/login.json";
    public static final String updatePasswordUrl = baseUrl + "/hotelcallservice/waiter/updatePass.json";
    public static String appKey = "YOUR_APP_KEY";
}
