/*
 * Holds the HTTP endpoint URLs the SDK calls for initialization, accounts, login, phone codes,
 * real-name and minor checks, payment, visitor mode and the login heartbeat. Each constant joins
 * the shared base address with a path and a trailing "?sign=" query key. None carries a signature
 * value, so a caller must append one to get a full request URL.
 */
package com.rallabex.sdk.base.http;

import com.rallabex.sdk.base.config.Constants;

/**
 * Holds only static constants and is used by name without instances.
 */
public class Api {

    /**
     * Every URL below is built from this value when the class initializes, so changing the server
     * address means changing Constants.API_BASE alone. Each path starts with "/", so the base
     * should not end with a slash or the result gets a double slash.
     */
    public static final String BASE_URL = Constants.API_BASE;

    /**
     * For example, with a base of "host/api" this yields "host/api/game/init?sign=", and the
     * caller appends the computed signature right after the equals sign.
     */
    public static final String URL_SDK_INIT = BASE_URL + "/game/init?sign=";

    /**
     * 历史帐号
     */
    public static final String URL_SDK_HISTORY_ACCOUNT = BASE_URL + "/user/deviceuser?sign=";

    /**
     * 获取用户个人消息
     */
    public static final String URL_SDK_PERSONAL_MESSAGE = BASE_URL + "/personal/message?sign=";

    /**
     * 快速注册接口
     */
    public static final String URL_SDK_FASTER_REGISTER = BASE_URL + "/user/quickreg?sign=";

    /**
     * 手机号注册接口
     */
    public static final String URL_SDK_REGISTER = BASE_URL + "/user/register?sign=";


    /**
     * 获取手机验证码接口
     */
    public static final String URL_SDK_GET_PHONE_CODE = BASE_URL + "/phone/getcode?sign=";

    /**
     * 验证码快捷登录接口
     */
    public static final String URL_SDK_LOGIN_BY_PHONE_CODE = BASE_URL + "/phone/codelogin?sign=";

    /**
     * 手机号密码登录接口
     */
    public static final String URL_SDK_LOGIN_BY_PHONE_AND_PASSWORD = BASE_URL + "/phone/pwdlogin?sign=";


    /**
     * 手机号自动登录接口
     */
    public static final String URL_SDK_LOGIN_BY_AUTO = BASE_URL + "/phone/autologin?sign=";

    /**
     * 普通帐号登录接口
     */
    public static final String URL_SDK_LOGIN_BY_ACCOUNT = BASE_URL + "/user/login?sign=";


    /**
     * 找回密码获取验证码
     */
    public static final String URL_SDK_GET_CHECKCODE_BEFORE_LOGIN = BASE_URL + "/user/smsnologin?sign=";

    /**
     * 找回密码
     */
    public static final String URL_SDK_GET_BACK_PASSWORD = BASE_URL + "/user/resetpassnologin?sign=";


    /**
     * 角色信息上传接口
     */
    public static final String URL_SDK_USER_INFO_UPLOAD = BASE_URL + "/user/creategamerole?sign=";


    /**
     * 实名认证，及转为正式用户
     */
    public static final String URL_SDK_REAL_NAME_CONFIRM = BASE_URL + "/user/setidcardandturn?sign=";

    /**
     * sdk支付---未成年检测接口（已认证）
     */
    public static final String URL_SDK_PAY_CHECK_CER = BASE_URL + "/pay/fcm/identify?sign=";


    /**
     * sdk支付---未成年检测充值权限
     */
    public static final String URL_SDK_PAY_CHECK_MONEY_LIMIT = BASE_URL + "/fcm/canpay?sign=";

    /**
     * sdk支付---列表
     */
    public static final String URL_SDK_GET_PAY_LIST = BASE_URL + "/pay/paylist?sign=";

    /**
     * 获取订单
     */
    public static final String URL_SDK_GET_ORDER = BASE_URL + "/pay/payinit?sign=";


    /**
     * 公共 获取短信验证码 绑定手机号接口
     */
    public static final String URL_SDK_GET_CODE = BASE_URL + "/user/sms?sign=";


    /**
     * 绑定手机号
     */
    public static final String URL_SDK_PHONE_BIND = BASE_URL + "/user/setphone?sign=";
    /**
     * 个人中心实名认证是否成年人查询接口
     */
    public static final String URL_SDK_IS_ADULT = BASE_URL + "/fcm/usermessage?sign=";

    /**
     * 游客模式登录.
     */
    public static final String URL_SDK_VISITOR_INFO = BASE_URL + "/visitor/login?sign=";

    /**
     * 游客模式转化正式帐号
     */
    public static final String URL_SDK_OFFICIALACCOUNT = BASE_URL + "/visitor/resetuser?sign=";
    /**
     * 登录心跳
     */
    public static final String URL_SDK_UPDATE_STATUS = BASE_URL + "/fcm/loginheart?sign=";


}
