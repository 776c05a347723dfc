/*
 * Holds five String values as plain data with a getter and setter pair for each; nothing here
 * parses or checks them, so flag-like values such as is_adult stay text and callers must interpret
 * them.
 */
package com.rallabex.sdk.base.bean;

public class AntiParam {
    public String is_adult;
    public String forbid_time;
    /**
     * These three are private and reachable only through their accessors, unlike is_adult and
     * forbid_time, which can also be read or written directly.
     */
    private String force_offline;
    private String tips_offline;
    private String has_id_card;

    public String getIs_adult() {
        return is_adult;
    }

    public void setIs_adult(String is_adult) {
        this.is_adult = is_adult;
    }

    public String getForbid_time() {
        return forbid_time;
    }

    public void setForbid_time(String forbid_time) {
        this.forbid_time = forbid_time;
    }

    public String getForce_offline() {
        return force_offline;
    }

    public void setForce_offline(String force_offline) {
        this.force_offline = force_offline;
    }

    public String getTips_offline() {
        return tips_offline;
    }

    public void setTips_offline(String tips_offline) {
        this.tips_offline = tips_offline;
    }

    public String getHas_id_card() {
        return has_id_card;
    }

    public void setHas_id_card(String has_id_card) {
        this.has_id_card = has_id_card;
    }
}
