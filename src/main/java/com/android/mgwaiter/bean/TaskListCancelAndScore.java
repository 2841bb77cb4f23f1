/*
 * Holds one task record as thirty-two String fields, plus two inner classes, ScoreDesc and
 * CancelDetail, that give typed shapes for score and cancellation data. The fields scoreDesc and
 * cancelDetail are themselves Strings, so the record carries those parts as raw text, and the
 * inner types are separate shapes rather than the types of those fields. Every accessor stores or
 * returns its value as is, with no parsing, so every value stays text.
 */
package com.android.mgwaiter.bean;

public class TaskListCancelAndScore {

    /**
     * No constructor is declared, so the default no-argument constructor leaves all thirty-two
     * fields null until their setters run.
     */
    private String taskCode;
    private String taskContent;
    private String taskStatus;
    /**
     * posionX, positionY and postionZ are three separate fields, and their accessors follow each
     * field name exactly: getPosionX, getPositionY and getPostionZ.
     */
    private String posionX;
    private String postionZ;
    private String hotelCode;
    private String customerId;
    private String customerName;
    private String customerDeviceId;
    private String waiterId;
    private String waiterName;
    private String waiterDeviceId;
    /**
     * The accessors for wImAccount and cImAccount keep the lowercase letter after get
     * (getwImAccount, getcImAccount), so bean tools that derive property names from accessors see
     * wImAccount and cImAccount, matching the field names.
     */
    private String wImAccount;
    /**
     * nowDate, waiteTime, acceptTime, waiterEndTime, produceTime, finishTime and finishEndTime are
     * all Strings, so nothing here orders or compares them, and any check between them is left to
     * the caller.
     */
    private String nowDate;
    private String waiteTime;
    private String acceptTime;
    private String waiterEndTime;
    private String floorNo;
    private String mapNo;
    private String comeFrom;
    private String produceTime;
    private String finishTime;
    private String scoreDesc;
    private String finishEndTime;
    /**
     * cancelDetail holds text, not the nested CancelDetail type, so nothing in this class fills
     * the typed inner CancelDetail from it.
     */
    private String cancelDetail;
    private String waitSecond;
    private String confirmSecond;
    private String customerRoomNum;
    private String areaCode;
    private String areaName;
    private String cImAccount;
    private String positionY;


    /**
     * The accessors appear in an order unrelated to the field list, and each pair reads or writes
     * only its own field.
     */
    public String getCancelDetail() {
        return cancelDetail;
    }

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
     * Package-private inner class, so only code in com.android.mgwaiter.bean can name it, and each
     * instance needs an enclosing TaskListCancelAndScore, created as outer.new ScoreDesc(). Unlike
     * the top-level ScoreDetail, it holds scoreMod and scoreVal as ints.
     */
    class ScoreDesc {
        private String scoreTime;
        /**
         * Because they are primitives, an unset scoreMod or scoreVal reads as 0 and cannot be told
         * apart from a real 0.
         */
        private int scoreMod;
        private int scoreVal;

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

    /**
     * Inside this class, the simple name CancelDetail resolves to this inner class, which shadows
     * the top-level com.android.mgwaiter.bean.CancelDetail; code here that wants the top-level
     * type has to use its full name. It differs from that type by holding causePoint as an int.
     */
    class CancelDetail {
        private String causeTime;
        /**
         * causePoint defaults to 0 when unset, while the other three fields default to null.
         */
        private int causePoint;
        private String causeCode;
        private String causeDesc;

        public String getCauseTime() {
            return causeTime;
        }

        public void setCauseTime(String causeTime) {
            this.causeTime = causeTime;
        }

        public int getCausePoint() {
            return causePoint;
        }

        public void setCausePoint(int causePoint) {
            this.causePoint = causePoint;
        }

        public String getCauseCode() {
            return causeCode;
        }

        public void setCauseCode(String causeCode) {
            this.causeCode = causeCode;
        }

        public String getCauseDesc() {
            return causeDesc;
        }

        public void setCauseDesc(String causeDesc) {
            this.causeDesc = causeDesc;
        }

    }

}
