/*
 * Plain holder for four text values about a cancellation cause, each read and written through its
 * own getter and setter with no checks, defaults or conversions, so every field starts null until
 * its setter runs.
 */
package com.android.mgwaiter.bean;

public class CancelDetail {
    private String causeTime;
    private String causePoint;
    private String causeCode;
    private String causeDesc;

    public String getCauseTime() {
        return causeTime;
    }

    public void setCauseTime(String causeTime) {
        this.causeTime = causeTime;
    }

    public String getCausePoint() {
        return causePoint;
    }

    public void setCausePoint(String causePoint) {
        this.causePoint = causePoint;
    }

    public String getCauseDesc() {
        return causeDesc;
    }

    public void setCauseDesc(String causeDesc) {
        this.causeDesc = causeDesc;
    }

    public String getCauseCode() {
        return causeCode;
    }

    public void setCauseCode(String causeCode) {
        this.causeCode = causeCode;
    }
}
