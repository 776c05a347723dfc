/*
 * Process-wide holder of channel settings and the logged-in account, created on first use by
 * getInstance. Fields are public and mutable, and the initial values are defaults until other code
 * overwrites them. Flags are kept as "0"/"1" strings and colors as hex strings.
 */
package com.calribex.data;

/**
 * 渠道配置（/config 下发）与登录账号。
 */
public class XmwConfigData {

    private static XmwConfigData instance;

    public static synchronized XmwConfigData getInstance() {
        if (instance == null) {
            instance = new XmwConfigData();
        }
        return instance;
    }

    public String account = "";
    public String real_name_auth = "0";
    public String force_real_name_auth = "0";
    public boolean isOld;
    public String buoy = "0";
    public String changeUser = "1";
    public String deny_xmbpay = "0";
    public String title = "星盟游戏";
    public String light = "#FF9C2B";
    public String dark = "#E5761A";
}
