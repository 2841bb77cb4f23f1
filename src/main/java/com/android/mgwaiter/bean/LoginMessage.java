/*
 * Holds the same seven login values as Login, but with nowTime as a java.util.Date and waiterInfo
 * as a plain Object. The fields have no access modifier, so code in the same package can read and
 * write them directly without going through the accessors.
 */
package com.android.mgwaiter.bean;

import java.util.Date;

public class LoginMessage {

    int retOk;
    String message;
    int resetPassDiv;
    long waiterId;

    long uploadPerSecond;
    Date nowTime;
    Object waiterInfo;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRetOk() {
        return retOk;
    }

    public void setRetOk(int retOk) {
        this.retOk = retOk;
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

    /**
     * getNowTime and setNowTime each clone the Date, so neither side can change the other's copy;
     * getNowTime throws NullPointerException while nowTime is still null, and setNowTime throws it
     * for a null argument.
     */
    public Date getNowTime() {
        return (Date)nowTime.clone();
    }

    public void setNowTime(Date date) {
        this.nowTime =(Date) date.clone();
    }

    public Object getWaiterInfo() {
        return waiterInfo;
    }

    public void setWaiterInfo(Object waiterInfo) {
        this.waiterInfo = waiterInfo;
    }

}
