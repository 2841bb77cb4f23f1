/*
 * Holds eight String values and a TipDetail, which in turn holds a list of TaskPayDetail rows,
 * giving a three-level tree that is read top down through the getters. The amount-like fields such
 * as tipTotal and tipRealTotal are Strings, so nothing here adds, rounds or compares them, and
 * each total is only what its setter was given. Both nested classes are inner, non-static classes,
 * so every instance is tied to an enclosing RewardDetaisl and is created as outer.new TipDetail()
 * rather than with a plain new.
 */
package com.android.mgwaiter.bean;

import java.util.List;

public class RewardDetaisl {
    private String year;
    private String settleDateFrom;
    private String settleDateTo;
    /**
     * tipTotal, tipTotalCharge and tipRealTotal are set independently, and no code here derives
     * one from the others or keeps them consistent.
     */
    private String tipTotal;
    private String tipTotalCharge;
    private String tipRealTotal;
    private String settleTotal;
    private String settleTotalRemain;
    private TipDetail tipDetail;

    @Override
    public String toString() {
        // Embeds tipDetail through TipDetail.toString, which in turn prints each row of its list
        // through TaskPayDetail.toString; a null tipDetail prints as null.
        return "RewardDetaisl{" +
                "year='" + year + '\'' +
                ", settleDateFrom='" + settleDateFrom + '\'' +
                ", settleDateTo='" + settleDateTo + '\'' +
                ", tipTotal='" + tipTotal + '\'' +
                ", tipTotalCharge='" + tipTotalCharge + '\'' +
                ", tipRealTotal='" + tipRealTotal + '\'' +
                ", settleTotal='" + settleTotal + '\'' +
                ", settleTotalRemain='" + settleTotalRemain + '\'' +
                ", tipDetail=" + tipDetail +
                '}';
    }

    public String getTipTotal() {
        return tipTotal;
    }

    public void setTipTotal(String tipTotal) {
        this.tipTotal = tipTotal;
    }

    public String getTipTotalCharge() {
        return tipTotalCharge;
    }

    public void setTipTotalCharge(String tipTotalCharge) {
        this.tipTotalCharge = tipTotalCharge;
    }

    public String getTipRealTotal() {
        return tipRealTotal;
    }

    public void setTipRealTotal(String tipRealTotal) {
        this.tipRealTotal = tipRealTotal;
    }

    public String getSettleTotal() {
        return settleTotal;
    }

    public void setSettleTotal(String settleTotal) {
        this.settleTotal = settleTotal;
    }

    public String getSettleTotalRemain() {
        return settleTotalRemain;
    }

    public void setSettleTotalRemain(String settleTotalRemain) {
        this.settleTotalRemain = settleTotalRemain;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSettleDateFrom() {
        return settleDateFrom;
    }

    public void setSettleDateFrom(String settleDateFrom) {
        this.settleDateFrom = settleDateFrom;
    }

    public String getSettleDateTo() {
        return settleDateTo;
    }

    public void setSettleDateTo(String settleDateTo) {
        this.settleDateTo = settleDateTo;
    }

    public TipDetail getTipDetail() {
        return tipDetail;
    }

    public void setTipDetail(TipDetail tipDetail) {
        this.tipDetail = tipDetail;
    }

    /**
     * Inner class: it holds an implicit reference to the enclosing RewardDetaisl, so it cannot
     * exist on its own, and its constructor takes that outer instance even when it is called
     * through reflection.
     */
    public class TipDetail {
        private String settleTipTotal;
        /**
         * settleStatus is a primitive int, so an unset status reads as 0 and cannot be told apart
         * from a status of 0.
         */
        private int settleStatus;
        /**
         * listTaskPayDetail starts null, and setListTaskPayDetail stores the caller's list itself,
         * so later changes to that list show through the getter.
         */
        private List<TaskPayDetail> listTaskPayDetail;

        @Override
        public String toString() {
            // settleTipTotal is printed without quotes, unlike the String fields in the outer
            // toString.
            return "TipDetail{" +
                    "settleTipTotal=" + settleTipTotal +
                    ", settleStatus=" + settleStatus +
                    ", listTaskPayDetail=" + listTaskPayDetail +
                    '}';
        }

        public String getSettleTipTotal() {
            return settleTipTotal;
        }

        public void setSettleTipTotal(String settleTipTotal) {
            this.settleTipTotal = settleTipTotal;
        }

        public int getSettleStatus() {
            return settleStatus;
        }

        public void setSettleStatus(int settleStatus) {
            this.settleStatus = settleStatus;
        }

        public List<TaskPayDetail> getListTaskPayDetail() {
            return listTaskPayDetail;
        }

        public void setListTaskPayDetail(List<TaskPayDetail> listTaskPayDetail) {
            this.listTaskPayDetail = listTaskPayDetail;
        }
    }

    /**
     * Inner class for one row of the list; like TipDetail, it needs an enclosing RewardDetaisl
     * instance to be created.
     */
    public class TaskPayDetail {
        /**
         * tipDate is a boxed Long, so it may be null, and unboxing it into a long while it is
         * unset throws NullPointerException.
         */
        private Long tipDate;  //交易时间
        private String taskCode;  //任务单号
        private String cusName;   //顾客姓名
        private String cusGrade;   //顾客等级
        private String payType;   //支付方式
        private String payTypeName ;
        private String tipMoney;   //订单金额
        private String charge;   //服务费
        private String tipReal;   //应得小费

        public String getPayType() {
            return payType;
        }

        public String getPayTypeName() {
            return payTypeName;
        }

        public void setPayTypeName(String payTypeName) {
            this.payTypeName = payTypeName;
        }

        @Override
        public String toString() {
            // Prints the fields in an order that differs from the declaration order, with payType
            // and payTypeName last; only taskCode, cusName and payTypeName are quoted.
            return "TaskPayDetail{" +
                    "tipDate=" + tipDate +
                    ", taskCode='" + taskCode + '\'' +
                    ", cusName='" + cusName + '\'' +
                    ", cusGrade=" + cusGrade +
                    ", tipMoney=" + tipMoney +
                    ", charge=" + charge +
                    ", tipReal=" + tipReal +
                    ", payType=" + payType +
                    ", payTypeName='" + payTypeName + '\'' +
                    '}';
        }

        public Long getTipDate() {
            return tipDate;
        }

        public void setTipDate(Long tipDate) {
            this.tipDate = tipDate;
        }

        public String getTaskCode() {
            return taskCode;
        }

        public void setTaskCode(String taskCode) {
            this.taskCode = taskCode;
        }

        public String getCusName() {
            return cusName;
        }

        public void setCusName(String cusName) {
            this.cusName = cusName;
        }

        public String getCusGrade() {
            return cusGrade;
        }

        public void setCusGrade(String cusGrade) {
            this.cusGrade = cusGrade;
        }



        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getTipMoney() {
            return tipMoney;
        }

        public void setTipMoney(String tipMoney) {
            this.tipMoney = tipMoney;
        }

        public String getCharge() {
            return charge;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public String getTipReal() {
            return tipReal;
        }

        public void setTipReal(String tipReal) {
            this.tipReal = tipReal;
        }
    }
}
