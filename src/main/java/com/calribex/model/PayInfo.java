/*
 * Payment request that a game fills in: serial, amount, callback URL, subject, description, two
 * extension fields, and the game's own order and user ids. Fields are public, so callers set them
 * through setters or directly and read them directly. The class has no getters and does no checks.
 */
package com.calribex.model;

/**
 * 游戏的支付请求（金额 amount 为整数元）。
 */
public class PayInfo {

    public String purchase_serial;
    /**
     * Kept as a string with no conversion, so "6" and "6.00" are both stored exactly as given.
     */
    public String amount;
    public String notify_url;
    public String app_subject;
    public String app_description;
    public String app_ext1;
    public String app_ext2;
    public String app_order_id;
    public String app_user_id;

    public void setPurchase_serial(String purchase_serial) {
        this.purchase_serial = purchase_serial;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setApp_subject(String app_subject) {
        this.app_subject = app_subject;
    }

    public void setApp_description(String app_description) {
        this.app_description = app_description;
    }

    public void setApp_ext1(String app_ext1) {
        this.app_ext1 = app_ext1;
    }

    public void setApp_ext2(String app_ext2) {
        this.app_ext2 = app_ext2;
    }

    public void setApp_order_id(String app_order_id) {
        this.app_order_id = app_order_id;
    }

    public void setApp_user_id(String app_user_id) {
        this.app_user_id = app_user_id;
    }
}
