/*
 * Holds one task record as plain text fields plus a nested score type, with no logic beyond
 * storing and returning values. Every field of the outer class is a String, so times, coordinates,
 * second counts and status are kept exactly as given and are never parsed, checked or converted
 * here, and an unset field reads back as null. Callers fill it through the setters and read it
 * through the getters in any order. No field is static, so nothing is shared between instances.
 */
package com.android.mgwaiter.bean;

/**
 * Relies on the implicit public no-argument constructor, so a new instance starts with every field
 * null until a setter is called.
 */
public class TaskListScoreDesc {

    private String cancelDetail;
    private String areaCode;
    private String postionZ;
    private String customerId;
    private String customerDeviceId;
    private String cImAccount;
    private String waiterId;
    private String waiterName;
    private String waiterDeviceId;
    private String wImAccount;
    private String floorNo;
    private String mapNo;
    /**
     * Accessor names follow each field's spelling exactly (getPosionX, getPositionY, getPostionZ),
     * so any code that binds by property name must use these forms.
     */
    private String posionX;
    private String positionY;
    private String nowDate;
    private String waiteTime;
    private String waiterEndTime;
    private String acceptTime;
    private String finishTime;
    private String finishEndTime;
    /**
     * Stored as a String here, while the nested ScoreDesc type holds scoreMod, scoreVal and
     * scoreTime as separate fields; this class does not convert between the two.
     */
    private String scoreDesc;
    /**
     * waitSecond and confirmSecond hold counts as text, so any arithmetic on them needs parsing by
     * the caller, which must handle null or non-numeric values.
     */
    private String waitSecond;
    private String confirmSecond;
    private String customerRoomNum;
    private String comeFrom;
    private String areaName;
    private String taskCode;
    private String taskContent;
    private String taskStatus;
    private String hotelCode;
    private String customerName;
    private String produceTime;

    public String getCancelDetail() {
        return cancelDetail;
    }

    /**
     * Setters store the reference given, including null, with no checks; the same holds for every
     * setter below.
     */
    public void setCancelDetail(String cancelDetail) {
        this.cancelDetail = cancelDetail;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPostionZ() {
        return postionZ;
    }

    public void setPostionZ(String postionZ) {
        this.postionZ = postionZ;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerDeviceId() {
        return customerDeviceId;
    }

    public void setCustomerDeviceId(String customerDeviceId) {
        this.customerDeviceId = customerDeviceId;
    }

    /**
     * The lower-case c after get mirrors the field name; under JavaBeans naming, getcImAccount
     * maps to property cImAccount, whereas getCImAccount would map to CImAccount, so renaming this
     * method changes the property name.
     */
    public String getcImAccount() {
        return cImAccount;
    }

    public void setcImAccount(String cImAccount) {
        this.cImAccount = cImAccount;
    }

    public String getWaiterId() {
        return waiterId;
    }

    public void setWaiterId(String waiterId) {
        this.waiterId = waiterId;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }

    public String getWaiterDeviceId() {
        return waiterDeviceId;
    }

    public void setWaiterDeviceId(String waiterDeviceId) {
        this.waiterDeviceId = waiterDeviceId;
    }

    /**
     * Same naming rule as getcImAccount: getwImAccount maps to property wImAccount.
     */
    public String getwImAccount() {
        return wImAccount;
    }

    public void setwImAccount(String wImAccount) {
        this.wImAccount = wImAccount;
    }

    public String getFloorNo() {
        return floorNo;
    }

    public void setFloorNo(String floorNo) {
        this.floorNo = floorNo;
    }

    public String getMapNo() {
        return mapNo;
    }

    public void setMapNo(String mapNo) {
        this.mapNo = mapNo;
    }

    public String getPosionX() {
        return posionX;
    }

    public void setPosionX(String posionX) {
        this.posionX = posionX;
    }

    public String getPositionY() {
        return positionY;
    }

    public void setPositionY(String positionY) {
        this.positionY = positionY;
    }

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public String getWaiteTime() {
        return waiteTime;
    }

    public void setWaiteTime(String waiteTime) {
        this.waiteTime = waiteTime;
    }

    public String getWaiterEndTime() {
        return waiterEndTime;
    }

    public void setWaiterEndTime(String waiterEndTime) {
        this.waiterEndTime = waiterEndTime;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getFinishEndTime() {
        return finishEndTime;
    }

    public void setFinishEndTime(String finishEndTime) {
        this.finishEndTime = finishEndTime;
    }

    public String getScoreDesc() {
        return scoreDesc;
    }

    public void setScoreDesc(String scoreDesc) {
        this.scoreDesc = scoreDesc;
    }

    public String getWaitSecond() {
        return waitSecond;
    }

    public void setWaitSecond(String waitSecond) {
        this.waitSecond = waitSecond;
    }

    public String getConfirmSecond() {
        return confirmSecond;
    }

    public void setConfirmSecond(String confirmSecond) {
        this.confirmSecond = confirmSecond;
    }

    public String getCustomerRoomNum() {
        return customerRoomNum;
    }

    public void setCustomerRoomNum(String customerRoomNum) {
        this.customerRoomNum = customerRoomNum;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getProduceTime() {
        return produceTime;
    }

    public void setProduceTime(String produceTime) {
        this.produceTime = produceTime;
    }

    /**
     * Non-static, package-private inner class, so creating one needs an enclosing
     * TaskListScoreDesc instance (outer.new ScoreDesc()); none of its fields read or write the
     * outer fields.
     */
    class ScoreDesc {

        /**
         * The int fields default to 0, so an unset score cannot be told apart from a score of 0.
         */
        private int scoreMod;
        private int scoreVal;
        private String scoreTime;

        public int getScoreMod() {
            return scoreMod;
        }

        public void setScoreMod(int scoreMod) {
            this.scoreMod = scoreMod;
        }

        public int getScoreVal() {
            return scoreVal;
        }

        public void setScoreVal(int scoreVal) {
            this.scoreVal = scoreVal;
        }

        public String getScoreTime() {
            return scoreTime;
        }

        public void setScoreTime(String scoreTime) {
            this.scoreTime = scoreTime;
        }
    }

}
