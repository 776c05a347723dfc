/*
 * Plain holder for payment parameters, with a getter and a setter for each field. Nothing here
 * validates or derives values, so count is not computed from amount and ratio and must be set by
 * the caller. Unset ints stay 0 and unset strings stay null.
 */
package com.dratalix.sdk.bean;

/**
 * @ClassName: SqPayParams
 * @Description: 支付参数（金额单位：分，count = ratio × 元）
 */
public class SqPayParams {

    private int amount;
    private String itemName;
    private int ratio;
    private int count;
    private String customParam;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCustomParam() {
        return customParam;
    }

    public void setCustomParam(String customParam) {
        this.customParam = customParam;
    }
}
