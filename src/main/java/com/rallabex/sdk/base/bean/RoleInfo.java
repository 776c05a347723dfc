/*
 * Holds a game role's details as strings and exposes them as a map for reporting. Several fields
 * have only setters, so getJson and toString are the only way to read them.
 */
package com.rallabex.sdk.base.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 角色信息
 */
public class RoleInfo {
    private String roleName;
    private String roleId;
    private String roleLevel;
    private String zoneId;
    private String zoneName;
    private String balance;
    private String createTime;
    private String levelTime;
    private String vip;
    private String partyName;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLevelTime(String levelTime) {
        this.levelTime = levelTime;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    /**
     * 上报用的参数，每次返回新的可修改 map
     */
    public Map<String, Object> getJson() {
        // Unset fields still appear as keys with null values, and zoneId and zoneName go out under
        // the keys server_id and server_name. Key order is not fixed, because HashMap is
        // unordered.
        Map<String, Object> map = new HashMap<>();
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("role_level", roleLevel);
        map.put("server_id", zoneId);
        map.put("server_name", zoneName);
        map.put("balance", balance);
        map.put("create_time", createTime);
        map.put("level_time", levelTime);
        map.put("vip", vip);
        map.put("party_name", partyName);
        return map;
    }

    @Override
    public String toString() {
        // Prints like RoleInfo{role_id=7, role_name=null, ...}, with keys in HashMap order rather
        // than field order.
        return "RoleInfo" + getJson();
    }
}
