/*
 * Read-only view of a role: fields are private and have getters only, so callers can read the
 * values but not change them. Level, VIP, gold and diamond are strings; dataType is an int.
 */
package com.calribex.model;

/**
 * 角色数据（dataType 2 登录、3 创角、4 升级）。
 */
public class XmwGameRoleInfo {

    /**
     * Reads as 0, which is outside the listed 2, 3 and 4, when it has never been assigned.
     */
    private int dataType;
    private String roleId;
    private String serverId;
    private String serverName;
    private String roleName;
    private String roleLevel;
    private String vip;
    private String gold;
    private String diamond;
    private String professionName;

    public int getDataType() {
        return dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public String getGold() {
        return gold;
    }

    public String getDiamond() {
        return diamond;
    }

    public String getProfessionName() {
        return professionName;
    }
}
