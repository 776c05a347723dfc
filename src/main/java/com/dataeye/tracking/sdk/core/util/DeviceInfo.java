/*
 * Collects device facts for reports from Build constants, system services, locale and time zone.
 * Most getters return the platform value directly, and only getMacAddress guards against
 * exceptions.
 */
package com.dataeye.tracking.sdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {

    public static String getMacAddress(Context context) {
        try {
            // Any failure, such as a missing Wi-Fi service, returns an empty string.
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network gives "none"; otherwise the platform type name is returned, for
        // example "WIFI" or "MOBILE".
        return info == null ? "none" : info.getTypeName();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width then height in pixels joined by "*", for example "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getAdrId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getCpuInfo() {
        // First entry of the supported ABI list, which is the device's preferred ABI.
        return Build.SUPPORTED_ABIS[0];
    }

    public static boolean isRooted() {
        // True only if an su binary exists at either of these two fixed paths.
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}
