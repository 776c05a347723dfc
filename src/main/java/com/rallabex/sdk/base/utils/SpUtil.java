/*
 * Wraps one private preferences file that holds the user id, role info, a generated device id and
 * float-menu read markers. It also reads device details: IMEI, MAC, brand, model, network type and
 * OS release. put picks the typed setter from the value's runtime class, and get reads the raw
 * map, so each value comes back boxed as its stored type. The IMEI, MAC and network readers return
 * an empty string instead of throwing when the service or the permission is missing.
 */
package com.rallabex.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * SharedPreferences 存取，及设备信息
 */
public class SpUtil {

    private static final String SP_NAME = "wan_sdk_info";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_ROLE_INFO = "role_info";
    private static final String KEY_RANDOM_ID = "random_id";
    private static final String KEY_FLOAT_MSG = "float_msg";
    /**
     * Prefix for the read marker of one menu type, so type "1" uses the key float_msg_time_1.
     */
    private static final String KEY_FLOAT_MSG_TIME = "float_msg_time_";

    private static SharedPreferences getSp() {
        // Fetched on each call; Android caches the instance per file name, so repeated calls reuse
        // it.
        return AppUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存，value 为 null 时清除该 key
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        // null removes the key, so setUserId(null) clears a saved id rather than storing the text
        // "null".
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Every other type, including String and Double, is stored as its toString text and
            // later read back as a String.
            editor.putString(key, value.toString());
        }
        // apply writes to disk asynchronously, but the in-memory values update at once, so a get
        // right after sees the new value.
        editor.apply();
    }

    /**
     * 读取，不存在时返回 defaultValue
     */
    public static Object get(String key, Object defaultValue) {
        // The caller's cast decides the type, so reading a key that was stored with another type
        // throws ClassCastException.
        Object value = getSp().getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public static String getUserId() {
        return (String) get(KEY_USER_ID, "");
    }

    public static void setUserId(String userId) {
        put(KEY_USER_ID, userId);
    }

    public static void setRoleInfo(String json) {
        put(KEY_ROLE_INFO, json);
    }

    public static String getPhoneRandomId() {
        // Generated once and then persisted, so the id lasts until app data is cleared: 32 hex
        // characters, a UUID without its four dashes.
        String randomId = (String) get(KEY_RANDOM_ID, "");
        if (TextUtils.isEmpty(randomId)) {
            randomId = UUID.randomUUID().toString().replace("-", "");
            put(KEY_RANDOM_ID, randomId);
        }
        return randomId;
    }

    @SuppressWarnings("deprecation")
    public static String getPhoneIMei() {
        try {
            TelephonyManager tm = (TelephonyManager) AppUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Throwable is caught because this call can throw SecurityException when the
            // permission is not granted.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getPhoneMac() {
        try {
            WifiManager wm = (WifiManager) AppUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getPhoneBrand() {
        return Build.MANUFACTURER;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    @SuppressWarnings("deprecation")
    public static String getPhoneNetType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info == null ? "" : info.getTypeName();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getPhoneApi() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 悬浮窗菜单是否有未读消息：消息时间与上次查看时不同
     */
    public static boolean hasFloatMenuMsg(String type, String time) {
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        // Unread when time differs from the stored marker; a type never read compares against ""
        // so any non-empty time counts as unread, and a null type uses the key
        // float_msg_time_null.
        return !time.equals(get(KEY_FLOAT_MSG_TIME + type, ""));
    }

    /**
     * 记录已查看的菜单消息时间
     */
    public static void readFloatMenuMsg(String type, String time) {
        put(KEY_FLOAT_MSG_TIME + type, time);
    }

    public static void setFloatMsg(boolean hasMsg) {
        put(KEY_FLOAT_MSG, hasMsg);
    }

    public static boolean hasFloatMsg() {
        // The cast assumes the key was only written by setFloatMsg as a boolean.
        return (Boolean) get(KEY_FLOAT_MSG, false);
    }
}
