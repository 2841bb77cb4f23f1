/*
 * Holds the waiter fields parsed from the stored login JSON; each getter returns null for a field
 * absent from that JSON. MainActivity reads it to fill the profile screen's extras.
 */
package com.android.mgwaiter.bean;

/**
 * 登录返回的服务员信息
 */
public class WaiterInfo {

    private String imAccount;
    private String hotelCode;
    private String hotelName;
    private String waiterNo;
    private String division;
    private String foodDelivery;

    public String getImAccount() {
        return imAccount;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getWaiterNo() {
        return waiterNo;
    }

    public String getDivision() {
        return division;
    }

    public String getFoodDelivery() {
        return foodDelivery;
    }
}
