/*
 * Defines the string codes for the payment channels as public constants, and getPayList gathers
 * all ten codes into one list. The method reads only these constants and keeps no state, so
 * callers can use it at any time and in any order.
 */
package com.rallabex.sdk.base.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:自定义支付方式
 */
public class WanPayWay {
    /**
     * 支付宝
     */
    public static final String ALIPAY = "alipay";

    public static final String UNION_PAY = "unionpay";

    public static final String UNION_CHINA_PAY = "chinapay";

    /**
     * 微信官方
     */
    public static final String WECHAT_OFFICIAL = "wxgfpay";

    /**
     * 威富通支付
     */
    public static final String WECHAT_WFT = "wftpay";

    public static final String WECHAT_XZF = "xzfpay";

    public static final String WECHAT_ZWX = "zwxpay";

    /**
     * 微信小程序
     */
    public static final String WECHAT_MIN_PROGRAME="xcxpay";

    /**
     * 易宝支付
     */
    public static final String QUICK_YEE_PAY = "yeepay";

    public static final String ALI_CHALIPAY = "chalipay";

    /**
     * Builds a new ArrayList on each call, so a caller that adds or removes entries does not
     * change the list that later calls return.
     */
    public static List<String> getPayList() {
        List<String> payList = new ArrayList<>();
        payList.add(ALIPAY);
        payList.add(UNION_PAY);
        payList.add(UNION_CHINA_PAY);
        // The list order differs from the order of the declarations above: for example, WECHAT_ZWX
        // comes before WECHAT_XZF, and WECHAT_OFFICIAL comes after both.
        payList.add(WECHAT_WFT);
        payList.add(WECHAT_ZWX);
        payList.add(WECHAT_XZF);
        payList.add(WECHAT_OFFICIAL);
        payList.add(WECHAT_MIN_PROGRAME);
        payList.add(QUICK_YEE_PAY);
        payList.add(ALI_CHALIPAY);
        return payList;
    }
}
