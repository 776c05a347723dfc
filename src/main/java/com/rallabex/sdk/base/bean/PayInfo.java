/*
 * Holds one game order: its id, amount, item, ratio, count, description and the role placing it.
 * ratio and count have setters but no getters, so outside this class they appear only in toString.
 * No field is checked, so unset ints stay 0 and unset strings stay null.
 */
package com.rallabex.sdk.base.bean;

/**
 * 游戏订单信息
 */
public class PayInfo {
    private String orderId;//游戏订单号
    private int amount;//金额，整数元
    private String itemName;
    private int ratio;
    private int count;
    private String desc;
    private RoleInfo roleInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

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

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    @Override
    public String toString() {
        // The nested roleInfo is rendered through RoleInfo.toString, and a null role prints as
        // "null".
        return "PayInfo{orderId='" + orderId + "', amount=" + amount + ", itemName='" + itemName + "', ratio=" + ratio
                + ", count=" + count + ", desc='" + desc + "', roleInfo=" + roleInfo + "}";
    }
}
