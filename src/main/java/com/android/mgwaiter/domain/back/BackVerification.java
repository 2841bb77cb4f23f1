/*
 * Holds the seller name and the list of code levels for one order's e-codes.
 */
package com.android.mgwaiter.domain.back;

import java.util.List;

/**
 * 订单的电子码
 */
public class BackVerification {

    private String sellerName;
    private List<BackVerificationLevel> eleList;

    public String getSellerName() {
        return sellerName;
    }

    public List<BackVerificationLevel> getEleList() {
        return eleList;
    }
}
