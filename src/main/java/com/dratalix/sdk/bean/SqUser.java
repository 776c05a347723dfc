/*
 * Mutable bean holding a user's uid, timestamp, sign, channel user id and package id, read and
 * written only through plain getters and setters, with a toString that prints every field.
 */
package com.dratalix.sdk.bean;

/**
 * @ClassName: SqUser
 * @Description: 用户实体类定义
 */
public class SqUser {

    private String uid;
    /**
     * Primitive long, so an unset timestamp reads as 0 rather than null, unlike the String fields.
     */
    private long tstamp;
    private String sign;
    private String channelUserId;
    private String packageId;

    @Override
    public String toString() {
        // String concatenation prints "null" for any String field that was never set, and includes
        // sign as stored.
        return "SqUser [uid=" + uid + ", tstamp=" + tstamp + ", sign=" + sign + ", channelUserId=" + channelUserId + ", packageId=" + packageId + "]";
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getTstamp() {
        return tstamp;
    }

    public void setTstamp(long tstamp) {
        this.tstamp = tstamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

}
