/*
 * Chooses logo resource names from whether the init parameter hide_ltd is 1 and whether SpUtil
 * holds an unread float message, then resolves them as mipmap ids.
 */
package com.rallabex.sdk.base.utils;

import com.rallabex.sdk.base.bean.InitParam;
import com.rallabex.sdk.base.impl.InitImpl;

/**
 * 是否显示公司信息（初始化参数 hide_ltd），及对应的 logo 图标
 */
public class ShowCompanyInfoUtils {

    public static boolean isShowCompanyMsg() {
        InitParam initParam = InitImpl.getInstance().getInitParam();
        // Missing init data counts as showing; only a value of exactly 1 hides the company info.
        return initParam == null || initParam.getHide_ltd() != 1;
    }

    public static int getSdkLogoId() {
        return ResourceUtil.getResMipmap(isShowCompanyMsg() ? "wan_img_info_logo" : "wan_img_info_logo_default");
    }

    private static String logo() {
        return isShowCompanyMsg() ? "wan_logo" : "wan_logo_normal";
    }

    private static String msg(boolean show) {
        return show && SpUtil.hasFloatMsg() ? "_msg" : "";
    }

    /** 悬浮窗图标左半，靠右时带消息红点 */
    public static int getFloatLeftIcon(boolean isLeft) {
        // Example, with the logo shown, the icon docked left and a message unread: this gives
        // wan_logo_left, and getFloatRightIcon gives wan_logo_right_msg.
        return ResourceUtil.getResMipmap(logo() + "_left" + msg(!isLeft));
    }

    /** 悬浮窗图标右半，靠左时带消息红点 */
    public static int getFloatRightIcon(boolean isLeft) {
        return ResourceUtil.getResMipmap(logo() + "_right" + msg(isLeft));
    }

    /**
     * Sorb icons ignore hide_ltd and add _msg whenever a float message is unread.
     */
    public static int getSorbLeftIcon() {
        return ResourceUtil.getResMipmap("wan_logo_left_sorb" + msg(true));
    }

    public static int getSorbRightIcon() {
        return ResourceUtil.getResMipmap("wan_logo_right_sorb" + msg(true));
    }
}
