/*
 * Mutable bean of role details for reporting: account, server, role name and level, VIP, two
 * currency amounts and profession. Every value is a String with a plain getter and setter, so
 * nothing is parsed, checked or defaulted. Fields that were never set read back as null.
 */
package com.calribex.model;

/**
 * 游戏角色信息（上报用）。
 */
public class GameRoleInfo {

    private String accountid;
    private String serverid;
    private String servername;
    private String rolename;
    /**
     * Levels and amounts are kept as text; callers format numbers themselves, so level 12 is
     * stored as "12".
     */
    private String rolelv;
    private String rolevip;
    private String gold;
    private String diamond;
    private String profession;

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelv() {
        return rolelv;
    }

    public void setRolelv(String rolelv) {
        this.rolelv = rolelv;
    }

    public String getRolevip() {
        return rolevip;
    }

    public void setRolevip(String rolevip) {
        this.rolevip = rolevip;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}
