/*
 * Carries one virtual code entry as plain strings: the code itself, its start and end time, the
 * pay time, its type, and the product name, detail and order number it belongs to. Times are kept
 * as strings just as given, so nothing here parses them or handles time zones. Two booleans,
 * unfold and checked, hold per-item display state beside that data, and each field is reached
 * through its own getter and setter pair.
 */
package com.android.mgwaiter.domain.back;

public class BackVerificationLevel {
    private String eleCode;                 //虚拟码
    private String eleCodeStartTime;        //开始时间
    private String eleCodeEndTime;          //结束时间
    private String payTime;                 //支付时间
    private String eleType;                 //虚拟码类型

    private String productName;             //商品名
    private String productInfo;             //商品详情
    private String orderSn;                 //订单号

    /**
     * These initializers run in the implicit no-argument constructor, so a new instance starts
     * collapsed and unchecked until setUnfold or setChecked changes it.
     */
    private boolean unfold = false;         //是否展开
    private boolean checked = false;        //是否选中
    public String getEleCode() {
        return eleCode;
    }

    public void setEleCode(String eleCode) {
        this.eleCode = eleCode;
    }

    public String getEleCodeStartTime() {
        return eleCodeStartTime;
    }

    public void setEleCodeStartTime(String eleCodeStartTime) {
        this.eleCodeStartTime = eleCodeStartTime;
    }

    public String getEleCodeEndTime() {
        return eleCodeEndTime;
    }

    public void setEleCodeEndTime(String eleCodeEndTime) {
        this.eleCodeEndTime = eleCodeEndTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getEleType() {
        return eleType;
    }

    public void setEleType(String eleType) {
        this.eleType = eleType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public boolean isUnfold() {
        return unfold;
    }

    public void setUnfold(boolean unfold) {
        this.unfold = unfold;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
