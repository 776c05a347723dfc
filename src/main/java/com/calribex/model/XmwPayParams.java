/*
 * Read-only holder of an order id string and an integer price.
 */
package com.calribex.model;

/**
 * 星盟订单参数。
 */
public class XmwPayParams {

    private String xmwOrderId;
    private int price;

    public String getXmwOrderId() {
        return xmwOrderId;
    }

    public int getPrice() {
        return price;
    }
}
