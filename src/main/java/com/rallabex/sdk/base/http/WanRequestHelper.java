/*
 * Builds the request bodies for the SDK's server calls and sends them: initialisation, account and
 * phone login, registration, password reset, real-name checks, phone binding, role upload and
 * payment. Each static method may first validate user input. It then fills a string-keyed map with
 * the channel id and device identifiers from SpUtil, DeviceUtils and MdidHelper, or with the
 * session token from LoginImpl. It passes that map to the WanRequest singleton along with a URL
 * from Api and the caller's callback. No state is kept here, and token-bearing methods read
 * LoginImpl at call time.
 */
package com.rallabex.sdk.base.http;

import android.app.Activity;
import android.text.TextUtils;

import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.bean.PayWayList;
import com.rallabex.sdk.base.bean.RoleInfo;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.config.Constants;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.impl.WanPayWay;
import com.rallabex.sdk.base.othersdk.MdidHelper;
import com.rallabex.sdk.base.utils.AppUtils;
import com.rallabex.sdk.base.utils.DataCheckUtils;
import com.rallabex.sdk.base.utils.DesTool;
import com.rallabex.sdk.base.utils.DeviceUtils;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.base.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Has only static members and keeps no state, so no instance is ever needed. Methods return
 * nothing, and results reach the caller only through the HttpCallback passed on to
 * WanRequest.post.
 */
public class WanRequestHelper {
    /**
     * HashMap(20) gets a table of 32 buckets with a resize threshold of 24 at the default 0.75
     * load factor. The largest map built here, init's twelve added keys plus any caller entries up
     * to that threshold, therefore fits without rehashing.
     */
    private static final int MAP_INITIAL_CAPACITY = 20;

    /**
     * Reads LoginImpl on every call rather than caching the value. A request made after a fresh
     * login therefore sends whatever token LoginImpl now returns.
     */
    public static String getUserInfoToken() {
        return LoginImpl.getInstance().getUserInfoToken();
    }

    /**
     * Every method that identifies the channel uses this single constant, so changing the channel
     * means changing Constants only.
     */
    public static String getChannelId() {
        return Constants.SDK_CHANNEL_ID;
    }

    /**
     * A null params gets a new map. A non-null map is written into directly, so the caller's own
     * map ends up holding all twelve keys below. Any caller entries with the same names are
     * overwritten, while other caller entries are sent along unchanged.
     */
    public static void init(final Activity context, Map<String, Object> params, HttpCallback callBackListener) {
        if (params == null) {
            params = new HashMap<>(MAP_INITIAL_CAPACITY);
        }
        params.put("channel_ad_id", getChannelId());//渠道id
        params.put("sdk_version", Constants.SDK_VERSION);//sdk版本
        params.put("random_id", SpUtil.getPhoneRandomId());//随机数
        params.put("imei", SpUtil.getPhoneIMei());//手机唯一设备码
        params.put("mac", SpUtil.getPhoneMac());//网卡地址
        params.put("brand", SpUtil.getPhoneBrand());//手机品牌
        params.put("model", SpUtil.getPhoneModel());//手机型号
        params.put("net_type", SpUtil.getPhoneNetType());//网络类型
        params.put("game_version", AppUtils.getVersionName());//游戏版本
        params.put("os_version", SpUtil.getPhoneApi());//系统版本
        params.put("android_id", DeviceUtils.getAndroidId());
        params.put("oaid", MdidHelper.getOaid());
        // Every method in this class posts the same way, with the flag set to true; only the URL
        // and the map differ between them.
        WanRequest.getInstance().post(context, Api.URL_SDK_INIT, params, true, callBackListener);
    }

    /**
     * Sends device identifiers and the channel id but no token or credentials, so it does not
     * depend on any login having happened first.
     */
    public static void getHistoryAccount(final Activity context, HttpCallback callBackListener) {
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("channel_ad_id", getChannelId());
        params.put("random_id", SpUtil.getPhoneRandomId());
        params.put("imei", SpUtil.getPhoneIMei());
        params.put("mac", SpUtil.getPhoneMac());
        params.put("oaid", MdidHelper.getOaid());
        WanRequest.getInstance().post(context, Api.URL_SDK_HISTORY_ACCOUNT, params, true, callBackListener);
    }

    /**
     * Token-only request; if no login has happened, it sends whatever getUserInfoToken returns at
     * that moment.
     */
    public static void getPersonalMessage(final Activity context, HttpCallback callBackListener) {
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("token", getUserInfoToken());
        WanRequest.getInstance().post(context, Api.URL_SDK_PERSONAL_MESSAGE, params, true, callBackListener);
    }

    /**
     * Sends only the channel id, with no device fields and no user input to check, so it never
     * returns early.
     */
    public static void fastRegister(final Activity context, HttpCallback callBackListener) {
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("channel_ad_id", getChannelId());
        WanRequest.getInstance().post(context, Api.URL_SDK_FASTER_REGISTER, params, true, callBackListener);
    }

    /**
     * Each validation failure shows a toast and returns before any request is made, so the
     * callback is never called. Callers must not wait on it in that case. The toast texts state
     * the expected formats, but the actual rules live in DataCheckUtils.
     */
    public static void register(final Activity context, String account, String password, HttpCallback callBackListener) {
        if (!DataCheckUtils.isUserName(account)) {
            ToastUtil.showShort("请输入3-18位字母数字的用户名！");
            return;
        }
        if (!DataCheckUtils.isPassword(password)) {
            ToastUtil.showShort("请输入6-20位字母数字的密码！");
            return;
        }
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("channel_ad_id", getChannelId());
        params.put("random_id", SpUtil.getPhoneRandomId());
        params.put("imei", SpUtil.getPhoneIMei());
        params.put("mac", SpUtil.getPhoneMac());
        params.put("sdk_version", Constants.SDK_VERSION);
        params.put("username", account);
        // The password goes through DesTool.encrypt before it enters the map, while the username
        // is sent as typed. The other password-bearing calls below follow the same pattern.
        params.put("password", DesTool.encrypt(password));
        params.put("oaid", MdidHelper.getOaid());
        WanRequest.getInstance().post(context, Api.URL_SDK_REGISTER, params, true, callBackListener);
    }

    /**
     * Pairs with loginByPhoneCode, which later sends the same phone number together with the code.
     * The number is checked here as well, so a bad number never reaches the server.
     */
    public static void getPhoneCodeToLogin(final Activity context, String phoneNumber, HttpCallback callBackListener) {
        if (!DataCheckUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("channel_ad_id", getChannelId());
        params.put("random_id", SpUtil.getPhoneRandomId());
        params.put("imei", SpUtil.getPhoneIMei());
        params.put("mac", SpUtil.getPhoneMac());
        params.put("phone", phoneNumber);
        WanRequest.getInstance().post(context, Api.URL_SDK_GET_PHONE_CODE, params, true, callBackListener);
    }

    public static void loginByPhoneCode(final Activity context, String phoneNumber, String code, HttpCallback callBackListener) {
        if (!DataCheckUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        // The phone number is checked first, so if both fields are wrong the user only sees the
        // phone message; fixing it then reveals the code message.
        if (!DataCheckUtils.isPhoneCode(code)) {
            ToastUtil.showShort("请输入正确的6位验证码！");
            return;
        }
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("channel_ad_id", getChannelId());
        params.put("random_id", SpUtil.getPhoneRandomId());
        params.put("imei", SpUtil.getPhoneIMei());
        params.put("mac", SpUtil.getPhoneMac());
        params.put("phone", phoneNumber);
        params.put("code", code);
        params.put("oaid", MdidHelper.getOaid());
        WanRequest.getInstance().post(context, Api.URL_SDK_LOGIN_BY_PHONE_CODE, params, true, callBackListener);
    }

    /**
     * Same flow as loginByAccount, except that the identity is a phone number checked with
     * isPhoneNumber instead of a username.
     */
    public static void loginByPhonePassword(final Activity context, String phoneNumber, String password, HttpCallback callBackListener) {
        if (!DataCheckUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        if (!DataCheckUtils.isPassword(password)) {
            ToastUtil.showShort("请输入6-20位字母数字的密码！");
            return;
        }
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("channel_ad_id", getChannelId());
        params.put("random_id", SpUtil.getPhoneRandomId());
        params.put("imei", SpUtil.getPhoneIMei());
        params.put("mac", SpUtil.getPhoneMac());
        params.put("phone", phoneNumber);
        params.put("password", DesTool.encrypt(password));
        params.put("oaid", MdidHelper.getOaid());
        WanRequest.getInstance().post(context, Api.URL_SDK_LOGIN_BY_PHONE_AND_PASSWORD, params, true, callBackListener);
    }

    /**
     * Uses the remembered token from getUserToken and sends it as remember_token. Most other calls
     * here send the session token from getUserInfoToken instead.
     */
    public static void loginByAuto(Activity context, HttpCallback callBackListener) {
        // With an empty or null stored token, it tells LoginImpl the token is invalid and returns
        // without a request or a callback. Whatever reacts to setTokenInVail has to decide what
        // happens next.
        if (TextUtils.isEmpty(LoginImpl.getInstance().getUserToken())) {
            LoginImpl.getInstance().setTokenInVail();
            return;
        }
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("channel_ad_id", getChannelId());
        params.put("random_id", SpUtil.getPhoneRandomId());
        params.put("imei", SpUtil.getPhoneIMei());
        params.put("mac", SpUtil.getPhoneMac());
        params.put("remember_token", LoginImpl.getInstance().getUserToken());
        params.put("oaid", MdidHelper.getOaid());
        WanRequest.getInstance().post(context, Api.URL_SDK_LOGIN_BY_AUTO, params, true, callBackListener);
    }

    public static void loginByAccount(final Activity context, String username, String password, HttpCallback callBackListener) {
        // The username is only checked for emptiness here, whereas register applies isUserName. A
        // name outside the register format can therefore still be sent at login.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showShort("请输入用户名！");
            return;
        }
        if (!DataCheckUtils.isPassword(password)) {
            ToastUtil.showShort("请输入6-20位字母数字的密码！");
            return;
        }
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("channel_ad_id", getChannelId());//渠道id
        params.put("random_id", SpUtil.getPhoneRandomId());//随机数
        params.put("imei", SpUtil.getPhoneIMei());//手机唯一设备码
        params.put("mac", SpUtil.getPhoneMac());//网卡地址
        params.put("username", username);
        params.put("password", DesTool.encrypt(password));
        params.put("sdk_version", Constants.SDK_VERSION);//sdk版本
        params.put("oaid", MdidHelper.getOaid());
        WanRequest.getInstance().post(context, Api.URL_SDK_LOGIN_BY_ACCOUNT, params, true, callBackListener);
    }

    /**
     * Sends the fixed type 2 to the before-login code endpoint. The bind-phone calls send type 1
     * to a different URL.
     */
    public static void getPhoneCodeToResetPassWord(final Activity context, String phoneNumber, HttpCallback callBackListener) {
        if (!DataCheckUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("channel_ad_id", getChannelId());
        params.put("random_id", SpUtil.getPhoneRandomId());
        params.put("imei", SpUtil.getPhoneIMei());
        params.put("mac", SpUtil.getPhoneMac());
        params.put("phone", phoneNumber);
        params.put("type", 2);
        WanRequest.getInstance().post(context, Api.URL_SDK_GET_CHECKCODE_BEFORE_LOGIN, params, true, callBackListener);
    }

    /**
     * The phone number and the code are checked in that order. newPassword is passed to
     * DesTool.encrypt as given.
     */
    public static void resetPassWord(final Activity context, String phoneNumber, String codeNumber, String newPassword, HttpCallback callBackListener) {
        if (!DataCheckUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        if (!DataCheckUtils.isPhoneCode(codeNumber)) {
            ToastUtil.showShort("请输入正确的6位验证码！");
            return;
        }
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("channel_ad_id", getChannelId());
        params.put("random_id", SpUtil.getPhoneRandomId());
        params.put("imei", SpUtil.getPhoneIMei());
        params.put("mac", SpUtil.getPhoneMac());
        params.put("phone", phoneNumber);
        // The code goes out under the key sms_code here, while loginByPhoneCode sends it under
        // code, so the two keys are not interchangeable.
        params.put("sms_code", codeNumber);
        params.put("new_password", DesTool.encrypt(newPassword));
        WanRequest.getInstance().post(context, Api.URL_SDK_GET_BACK_PASSWORD, params, true, callBackListener);
    }

    /**
     * Starts from the map returned by roleInfo.getJson() and adds the token to it. roleInfo must
     * therefore be non-null, and getJson must return a map that accepts put.
     */
    public static void uploadRoleInfo(final Activity context, RoleInfo roleInfo, HttpCallback callBackListener) {
        Map<String, Object> params = roleInfo.getJson();
        params.put("token", getUserInfoToken());
        WanRequest.getInstance().post(context, Api.URL_SDK_USER_INFO_UPLOAD, params, true, callBackListener);
    }

    /**
     * The name is checked before the id number, so only the first failing field's message is
     * shown. The type string is passed through unchecked.
     */
    public static void realNameConfirm(Activity context, String type, String name, String id, HttpCallback callBackListener) {
        if (!DataCheckUtils.isName(name)) {
            ToastUtil.showShort("请输入正确的姓名！");
            return;
        }
        if (!DataCheckUtils.isId(id)) {
            ToastUtil.showShort("请输入正确的身份证号码！");
            return;
        }
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("token", getUserInfoToken());
        params.put("true_name", name);
        params.put("id_card", id);
        params.put("type", type);
        WanRequest.getInstance().post(context, Api.URL_SDK_REAL_NAME_CONFIRM, params, true, callBackListener);
    }

    /**
     * Sends only the token; the real-name status comes back through the callback.
     */
    public static void checkRealNameStatusBeforePay(Activity context, HttpCallback callBackListener) {
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("token", getUserInfoToken());
        WanRequest.getInstance().post(context, Api.URL_SDK_PAY_CHECK_CER, params, true, callBackListener);
    }

    /**
     * payInfo must be non-null, and its amount is sent as money without any conversion here.
     */
    public static void checkPayAmountLimit(Activity context, PayInfo payInfo, HttpCallback callBackListener) {
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("token", getUserInfoToken());
        params.put("money", payInfo.getAmount());
        WanRequest.getInstance().post(context, Api.URL_SDK_PAY_CHECK_MONEY_LIMIT, params, true, callBackListener);
    }

    public static void getPayList(Activity context, HttpCallback callBackListener) {
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("token", getUserInfoToken());
        // The local pay-type list is wrapped in an org.json JSONArray, so it travels as a single
        // value under my_type_list.
        params.put("my_type_list", new JSONArray(WanPayWay.getPayList()));
        WanRequest.getInstance().post(context, Api.URL_SDK_GET_PAY_LIST, params, true, callBackListener);
    }

    /**
     * payInfo, its RoleInfo and payWay must all be non-null, because each one is dereferenced
     * while the map is filled.
     */
    public static void getOrder(Activity context, PayInfo payInfo, PayWayList.PayWay payWay, HttpCallback callBackListener) {
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("token", getUserInfoToken());
        params.put("money", payInfo.getAmount());
        params.put("role_name", payInfo.getRoleInfo().getRoleName());
        params.put("server_id", payInfo.getRoleInfo().getZoneId());
        // The game's own order id is sent as extra_info, and the zone id is sent as server_id.
        // Money, role name and zone all come from the same PayInfo.
        params.put("extra_info", payInfo.getOrderId());
        params.put("pay_type", payWay.getPay_type());
        WanRequest.getInstance().post(context, Api.URL_SDK_GET_ORDER, params, true, callBackListener);
    }

    public static void getCodeForBindPhone(Activity context, String phoneNumber, HttpCallback callBackListener) {
        if (!DataCheckUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("token", getUserInfoToken());
        params.put("phone", phoneNumber);
        // bindPhone sends the same type 1 again, together with sms_code, so both halves of the
        // binding use one type value.
        params.put("type", 1);
        WanRequest.getInstance().post(context, Api.URL_SDK_GET_CODE, params, true, callBackListener);
    }

    /**
     * Runs the same phone and code checks as resetPassWord, but sends the session token instead of
     * device identifiers.
     */
    public static void bindPhone(Activity context, String phone, String codeNumber, HttpCallback callBackListener) {
        if (!DataCheckUtils.isPhoneNumber(phone)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        if (!DataCheckUtils.isPhoneCode(codeNumber)) {
            ToastUtil.showShort("请输入正确的6位验证码！");
            return;
        }
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("token", getUserInfoToken());
        params.put("phone", phone);
        params.put("type", 1);
        params.put("sms_code", codeNumber);
        WanRequest.getInstance().post(context, Api.URL_SDK_PHONE_BIND, params, true, callBackListener);
    }

    /**
     * Token-only query, built the same way as getPersonalMessage and updateUserStatus.
     */
    public static void isAdult(Activity context, HttpCallback callBackListener) {
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("token", getUserInfoToken());
        WanRequest.getInstance().post(context, Api.URL_SDK_IS_ADULT, params, true, callBackListener);
    }

    /**
     * Sends the same device fields as the login calls, plus sdk_version, but no credentials.
     */
    public static void visitorLogin(Activity context, HttpCallback callBackListener) {
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("channel_ad_id", getChannelId());
        params.put("random_id", SpUtil.getPhoneRandomId());
        params.put("imei", SpUtil.getPhoneIMei());
        params.put("mac", SpUtil.getPhoneMac());
        params.put("sdk_version", Constants.SDK_VERSION);//sdk版本
        params.put("oaid", MdidHelper.getOaid());
        WanRequest.getInstance().post(context, Api.URL_SDK_VISITOR_INFO, params, true, callBackListener);
    }

    /**
     * Sends both the current session token and the new username and password, with no input checks
     * in this method. Any format checking must therefore happen before the call.
     */
    public static void getOfficialAccount(Activity context, String username, String password, HttpCallback callBackListener) {
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("channel_ad_id", getChannelId());
        params.put("token", getUserInfoToken());
        params.put("random_id", SpUtil.getPhoneRandomId());
        params.put("imei", SpUtil.getPhoneIMei());
        params.put("mac", SpUtil.getPhoneMac());
        params.put("sdk_version", Constants.SDK_VERSION);//sdk版本
        params.put("username", username);
        params.put("password", DesTool.encrypt(password));
        params.put("oaid", MdidHelper.getOaid());
        WanRequest.getInstance().post(context, Api.URL_SDK_OFFICIALACCOUNT, params, true, callBackListener);
    }

    /**
     * Token-only call; its outcome is visible only in the callback.
     */
    public static void updateUserStatus(Activity context, HttpCallback callBackListener) {
        Map<String, Object> params = new HashMap<>(MAP_INITIAL_CAPACITY);
        params.put("token", getUserInfoToken());
        WanRequest.getInstance().post(context, Api.URL_SDK_UPDATE_STATUS, params, true, callBackListener);
    }
}
