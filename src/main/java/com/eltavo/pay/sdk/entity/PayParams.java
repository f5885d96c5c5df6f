/*
 * Holds the order a game asks to pay for, fixed at construction and Serializable so that it can
 * ride in an Intent extra. The constructor checks nothing; the tests show pay rejecting an empty
 * id, an empty props name or a zero amount.
 */
package com.eltavo.pay.sdk.entity;

import java.io.Serializable;

public class PayParams implements Serializable {
    private final String orderId;
    private final String extraParam;
    private final int amount;
    private final String propsName;

    public PayParams(String orderId, String extraParam, int amount, String propsName) {
        this.orderId = orderId;
        this.extraParam = extraParam;
        this.amount = amount;
        this.propsName = propsName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public int getAmount() {
        return amount;
    }

    public String getPropsName() {
        return propsName;
    }
}
