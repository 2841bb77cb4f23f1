/*
 * Mutable holder for a login result made of two ints, two longs, two strings and a nested
 * WaiterInfo, each private and reached through a getter and setter that store or return the value
 * as is, with no checks; toString joins all seven into one line.
 */
package com.android.mgwaiter.bean;

public class Login {

    /**
     * retOk, resetPassDiv, waiterId and uploadPerSecond are primitives, so an unset value reads as
     * 0 rather than null and cannot be told apart from a real 0.
     */
    private int retOk;
    private String message;
    private int resetPassDiv;
    private long waiterId;
    private long uploadPerSecond;
    private String nowTime;
    /**
     * waiterInfo is held by reference: setWaiterInfo stores the caller's object, so later changes
     * to that object show through getWaiterInfo.
     */
    private WaiterInfo waiterInfo;

    public int getRetOk() {
        return retOk;
    }

    public void setRetOk(int retOk) {
        this.retOk = retOk;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResetPassDiv() {
        return resetPassDiv;
    }

    public void setResetPassDiv(int resetPassDiv) {
        this.resetPassDiv = resetPassDiv;
    }

    public long getWaiterId() {
        return waiterId;
    }

    public void setWaiterId(long waiterId) {
        this.waiterId = waiterId;
    }

    public long getUploadPerSecond() {
        return uploadPerSecond;
    }

    public void setUploadPerSecond(long uploadPerSecond) {
        this.uploadPerSecond = uploadPerSecond;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public WaiterInfo getWaiterInfo() {
        return waiterInfo;
    }

    public void setWaiterInfo(WaiterInfo waiterInfo) {
        this.waiterInfo = waiterInfo;
    }

    @Override
    public String toString() {
        return "Login{" +
                "retOk=" + retOk +
                ", message='" + message + '\'' +
                ", resetPassDiv=" + resetPassDiv +
                ", waiterId=" + waiterId +
                ", uploadPerSecond=" + uploadPerSecond +
                ", nowTime='" + nowTime + '\'' +
                ", waiterInfo=" + waiterInfo +
                '}';
    }
}
