/*
 * Holds one role report parsed from a JSON string. The constructor copies each field through
 * SqSharedPreUtil.getJsonValue under the SqSharedPreUtil ROLE_* keys. The is* checks compare type
 * with SqSharedPreUtil's type constants, and the getters substitute defaults for empty values.
 * Empty or unparsable input leaves fields unset rather than failing, so every getter still returns
 * a non-null string: "0" for most fields, and the current time in milliseconds for the two time
 * fields.
 */
package com.dratalix.sdk.bean;

import android.text.TextUtils;

import com.dratalix.sdk.tools.SqSharedPreUtil;

import org.json.JSONObject;

/**
 * @ClassName: GameInfo
 * @Description: 用户信息实体类
 */

public class GameInfo {


    private String type; //类型
    private String roleId; //用户角色id
    private String roleName; //角色名字
    private String roleLevel; //角色等级
    private String zoneId; //游戏区服id
    private String zoneName; //游戏区服名称
    private String vip; //游戏vip等级
    private String partyName; //工会名字
    private String balance; //用户余额
    private String createTime; //创建角色的时间
    private String levelTime; //升级时候的时间

    /**
     * Null or empty data returns at once with every field left null, so the getters then supply
     * their defaults.
     */
    public GameInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            JSONObject roleData = new JSONObject(data);

            this.type = SqSharedPreUtil.getJsonValue(roleData, SqSharedPreUtil.ROLE_TYPE);
            this.roleId = SqSharedPreUtil.getJsonValue(roleData, SqSharedPreUtil.ROLE_ID);
            this.roleName = SqSharedPreUtil.getJsonValue(roleData, SqSharedPreUtil.ROLE_NAME);
            this.roleLevel = SqSharedPreUtil.getJsonValue(roleData, SqSharedPreUtil.ROLE_LEVEL);
            this.zoneId = SqSharedPreUtil.getJsonValue(roleData, SqSharedPreUtil.ROLE_ZONE_ID);
            this.zoneName = SqSharedPreUtil.getJsonValue(roleData, SqSharedPreUtil.ROLE_ZONE_NAME);
            this.vip = SqSharedPreUtil.getJsonValue(roleData, SqSharedPreUtil.ROLE_VIP);
            this.partyName = SqSharedPreUtil.getJsonValue(roleData, SqSharedPreUtil.ROLE_PARTY_NAME);
            this.balance = SqSharedPreUtil.getJsonValue(roleData, SqSharedPreUtil.ROLE_BALANCE);
            this.createTime = SqSharedPreUtil.getJsonValue(roleData, SqSharedPreUtil.ROLE_TIME_CREATE);
            this.levelTime = SqSharedPreUtil.getJsonValue(roleData, SqSharedPreUtil.ROLE_TIME_LEVELUP);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @return boolean
     * @Description: 判断是否是角色创建
     */
    public boolean isCreate() {
        // The emptiness check guards the equals call when type is null, so when type was never set
        // (for example, empty input), isCreate, isEnterSever and isLevelUp all return false.
        return !TextUtils.isEmpty(this.type) && this.type.equals(SqSharedPreUtil.ROLE_TYPE_CREATE);
    }

    /**
     * @return boolean
     * @Description: 判断是否是选服进入游戏
     */
    public boolean isEnterSever() {
        return !TextUtils.isEmpty(this.type) && this.type.equals(SqSharedPreUtil.ROLE_TYPE_ENTER_SEVER);
    }

    /**
     * @return boolean
     * @Description: 判断是否是升级
     */
    public boolean isLevelUp() {
        return !TextUtils.isEmpty(this.type) && this.type.equals(SqSharedPreUtil.ROLE_TYPE_LEVEL_UP);
    }

    public String getLevelTime() {
        // An empty levelTime falls back to System.currentTimeMillis() as a decimal string, so each
        // call can return a different value until a real time is parsed.
        return TextUtils.isEmpty(this.levelTime) ? String.valueOf(System.currentTimeMillis()) : this.levelTime;
    }

    public String getType() {
        // Null or empty values map to "0"; the same rule applies to every getter below except
        // getCreateTime.
        return TextUtils.isEmpty(this.type) ? "0" : this.type;
    }

    public String getRoleId() {
        return TextUtils.isEmpty(this.roleId) ? "0" : this.roleId;
    }

    public String getRoleName() {
        return TextUtils.isEmpty(this.roleName) ? "0" : this.roleName;
    }

    public String getRoleLevel() {
        return TextUtils.isEmpty(this.roleLevel) ? "0" : this.roleLevel;
    }

    public String getZoneId() {
        return TextUtils.isEmpty(this.zoneId) ? "0" : this.zoneId;
    }

    public String getZoneName() {
        return TextUtils.isEmpty(this.zoneName) ? "0" : this.zoneName;
    }

    public String getVip() {
        return TextUtils.isEmpty(this.vip) ? "0" : this.vip;
    }

    public String getPartyName() {
        return TextUtils.isEmpty(this.partyName) ? "0" : this.partyName;
    }

    public String getBalance() {
        return TextUtils.isEmpty(this.balance) ? "0" : this.balance;
    }

    public String getCreateTime() {
        // Like getLevelTime, an empty createTime is replaced by the current epoch milliseconds
        // taken at call time.
        return TextUtils.isEmpty(this.createTime) ? String.valueOf(System.currentTimeMillis()) : this.createTime;
    }
}
