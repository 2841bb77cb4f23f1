/*
 * Server URLs and app key shared as static fields.
 */
package com.android.mgwaiter.common;

public class ServerConfig {
    /* 服务器地址：系统属性 mgwaiter.server 指向本机的服务时用它 */
    public static String baseUrl = System.getProperty("mgwaiter.server", "http://192.168.1.45:8181");
    /**
     * Built once at class load, so assigning baseUrl later does not change these URLs.
     */
    public static final String loginUrl = baseUrl + "/hotelcallservice/waiter/login.json";
    public static final String updatePasswordUrl = baseUrl + "/hotelcallservice/waiter/updatePass.json";
    public static String appKey = "YOUR_APP_KEY";
}
