/*
 * Plain holder for a login result: a numeric uid, a signature string and a timestamp. No value is
 * checked, so unset fields stay 0 or null.
 */
package com.rallabex.sdk.base.bean;

/**
 * 登录结果，交给上层做服务端校验
 */
public class User {
    private int uid;
    private String sign;
    private long tstamp;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTstamp() {
        return tstamp;
    }

    public void setTstamp(long tstamp) {
        this.tstamp = tstamp;
    }
}
