/*
 * Holds one task message as mutable fields with getters and setters and no other behavior. Most
 * values are Strings kept as given, so times, coordinates and second counts are never parsed here;
 * cusGrade is an int, and cancelDetail and scoreDesc are typed as Object. Two nested types,
 * ScoreDesc and CancelDetail, describe structured shapes for score and cancellation data, but the
 * outer fields are not declared with those types, so a reader of getCancelDetail or getScoreDesc
 * must check and cast the runtime value itself.
 */
package com.android.mgwaiter.bean;

/**
 * Uses the implicit public no-argument constructor; a new instance has null in every reference
 * field and 0 in cusGrade.
 */
public class TaskingListMessage {

    private String acceptTime;
    private String areaCode;
    /**
     * Declared as Object rather than CancelDetail, so whatever is assigned through setCancelDetail
     * is kept as is; callers reading it must use instanceof before casting, or a
     * ClassCastException follows.
     */
    private Object cancelDetail;
    private String customerDeviceId;
    private String floorNo;
    private String mapNo;
    /**
     * The coordinate fields here are spelled positionX, positionY and positionZ, so the X and Z
     * accessors differ from TaskListScoreDesc's getPosionX and getPostionZ, and copying between
     * the two classes by property name would not match those two fields.
     */
    private String positionZ;
    private String positionX;
    private String positionY;
    private String finishEndTime;
    private String finishTime;
    private String comeFrom;
    private String areaName;
    private String taskCode;
    private String taskContent;
    private String taskStatus;
    private String waiteTime;
    private String waiterEndTime;
    private String waiterName;
    private String customerRoomNum;
    private String customerPhone;
    /**
     * Primitive int, so an unset grade reads 0 and cannot be told apart from an explicit 0;
     * cusGradeName is held separately and is not derived from this value.
     */
    private int cusGrade;
    private String cusGradeName;
    private String customerName;
    private String produceTime;
    private String nowDate;
    private String wImAccount;
    private String cImAccount;
    /**
     * confirmSecond and waitSecond are numeric-looking values held as text; callers must parse
     * them and handle null or non-numeric content.
     */
    private String confirmSecond;
    private String waiterDeviceId;
    private String customerId;
    private String waitSecond;
    /**
     * Object like cancelDetail; the ScoreDesc type below is one possible shape, but any object or
     * null may be stored.
     */
    private Object scoreDesc;
    private String hotelCode;
    private String waiterId;

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getPositionZ() {
        return positionZ;
    }

    public void setPositionZ(String positionZ) {
        this.positionZ = positionZ;
    }

    public String getPositionX() {
        return positionX;
    }

    public void setPositionX(String positionX) {
        this.positionX = positionX;
    }

    public int getCusGrade() {
        return cusGrade;
    }

    public void setCusGrade(int cusGrade) {
        this.cusGrade = cusGrade;
    }

    public String getCusGradeName() {
        return cusGradeName;
    }

    public void setCusGradeName(String cusGradeName) {
        this.cusGradeName = cusGradeName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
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
     * The lower-case c after get gives the JavaBeans property name cImAccount; capitalizing it to
     * getCImAccount would change the property to CImAccount.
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
     * Same rule: getwImAccount maps to property wImAccount.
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

    /**
     * Returns the stored Object unchanged, possibly null; no cast to CancelDetail is attempted
     * here.
     */
    public Object getCancelDetail() {
        return cancelDetail;
    }

    public void setCancelDetail(Object cancelDetail) {
        this.cancelDetail = cancelDetail;
    }

    public Object getScoreDesc() {
        return scoreDesc;
    }

    public void setScoreDesc(Object scoreDesc) {
        this.scoreDesc = scoreDesc;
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
     * Non-static, package-private inner class: an instance needs an enclosing TaskingListMessage
     * (outer.new ScoreDesc()) and holds a hidden reference to it. It is a distinct type from
     * TaskListScoreDesc.ScoreDesc even though the fields match, so an instance of one cannot be
     * cast to the other.
     */
    class ScoreDesc{
        /**
         * scoreMod and scoreVal default to 0 when unset, so a zero cannot be told apart from a
         * missing value.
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
    /**
     * Also a non-static inner class needing an enclosing TaskingListMessage; it gives a shape for
     * cancellation data with a time string, an int point value, and a code and description.
     */
    class CancelDetail{

        private String causeTime;
        /**
         * causePoint is an int and defaults to 0 when unset.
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
