/*
 * Serializable envelope that pairs a Code and a Message string with a nested DataBean of string
 * fields. Both the outer class and the static DataBean implement Serializable, and every field is
 * a String or a DataBean, so an instance can be written out as one object graph. The getters and
 * setters store and return values as they are, and the two toString methods build readable text,
 * with the outer one embedding the nested one.
 */
package com.android.mgwaiter.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape;
 * adding, removing or renaming fields changes it, and copies serialized before the change then
 * fail to read back.
 */
public class PayParamInfoBean implements Serializable {

    /**
     * The field names start with capitals while the accessors are getData, getCode and getMessage;
     * renaming a field changes the name that reflection sees but leaves the accessor names as they
     * are.
     */
    private DataBean Data;
    private String Code;
    private String Message;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Embeds Data through DataBean.toString, or prints null when no DataBean is set.
     */
    @Override
    public String toString() {
        return "PayParamInfoBean{" +
                "Data=" + Data +
                ", Code='" + Code + '\'' +
                ", Message='" + Message + '\'' +
                '}';
    }

    /**
     * Static nested class, so it can be created and serialized without a PayParamInfoBean
     * instance; there is no declared constructor, and all seventeen String fields start null.
     */
    public static class DataBean implements Serializable {

        private String titleName;
        private String cdNo;
        private String orderCode;
        private String payOrderCode;
        private String orderTypeName;
        private String sourceType;
        private String payType;
        private String payIdx;
        /**
         * payCash and payIdx are kept as text; nothing here parses or checks them, so any number
         * format is left to the code that reads them.
         */
        private String payCash;
        private String phoneNo;
        private String dateFormat;
        private String cardCode;
        private String menuType;
        private String menuName;
        private String isShowMenu;
        private String urls;
        /**
         * ReturnUrl keeps a capital R unlike its sibling fields, and its accessors are
         * getReturnUrl and setReturnUrl.
         */
        private String ReturnUrl;

        public String getReturnUrl() {
            return ReturnUrl;
        }

        public void setReturnUrl(String ReturnUrl) {
            this.ReturnUrl = ReturnUrl;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getPayOrderCode() {
            return payOrderCode;
        }

        public void setPayOrderCode(String payOrderCode) {
            this.payOrderCode = payOrderCode;
        }

        public String getOrderTypeName() {
            return orderTypeName;
        }

        public void setOrderTypeName(String orderTypeName) {
            this.orderTypeName = orderTypeName;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getPayIdx() {
            return payIdx;
        }

        public void setPayIdx(String payIdx) {
            this.payIdx = payIdx;
        }

        public String getPayCash() {
            return payCash;
        }

        public void setPayCash(String payCash) {
            this.payCash = payCash;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getDateFormat() {
            return dateFormat;
        }

        public void setDateFormat(String dateFormat) {
            this.dateFormat = dateFormat;
        }

        public String getCardCode() {
            return cardCode;
        }

        public void setCardCode(String cardCode) {
            this.cardCode = cardCode;
        }

        public String getMenuType() {
            return menuType;
        }

        public void setMenuType(String menuType) {
            this.menuType = menuType;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public String getIsShowMenu() {
            return isShowMenu;
        }

        public void setIsShowMenu(String isShowMenu) {
            this.isShowMenu = isShowMenu;
        }

        public String getUrls() {
            return urls;
        }

        public void setUrls(String urls) {
            this.urls = urls;
        }

        public String getCdNo() {
            return cdNo;
        }

        public void setCdNo(String cdNo) {
            this.cdNo = cdNo;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        @Override
        public String toString() {
            // The text covers fifteen of the seventeen fields in a fixed order; cdNo and ReturnUrl
            // are not included, so their values show only through their getters.
            return "DataBean{" +
                    "titleName='" + titleName + '\'' +
                    ", orderCode='" + orderCode + '\'' +
                    ", payOrderCode='" + payOrderCode + '\'' +

                    ", orderTypeName='" + orderTypeName + '\'' +
                    ", sourceType='" + sourceType + '\'' +
                    ", payType='" + payType + '\'' +
                    ", payIdx='" + payIdx + '\'' +
                    ", payCash='" + payCash + '\'' +

                    ", phoneNo='" + phoneNo + '\'' +
                    ", dateFormat='" + dateFormat + '\'' +
                    ", cardCode='" + cardCode + '\'' +
                    ", menuType='" + menuType + '\'' +
                    ", menuName='" + menuName + '\'' +
                    ", isShowMenu='" + isShowMenu + '\'' +

                    ", urls='" + urls + '\'' +
                    '}';
        }
    }
}
