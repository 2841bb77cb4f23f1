package com.android.mgwaiter.bean;

/**
 * 登录返回的服务员信息
 */
public class WaiterInfo {

    private String imAccount;
    private String hotelCode;
    private String hotelName;

    public String getImAccount() {
        return imAccount;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public String getHotelName() {
        return hotelName;
    }
}
