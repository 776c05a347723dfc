/*
 * Holds a process-wide Context that init sets and other utilities use for resources, preferences
 * and system services. It also reads the package version and app label from that Context.
 * getContext returns null until init has run, and the other getters fail on the null field.
 */
package com.rallabex.sdk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用信息，持有 Application 的 Context（FqApplication 启动时设置）
 */
public class AppUtils {

    private static Context context;

    public static void init(Context ctx) {
        // Prefers the application context so that an Activity passed in is not kept by the static
        // field.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    private static PackageInfo getPackageInfo() {
        try {
            // A failure is logged and turned into null, which getVersionCode maps to 0 and
            // getVersionName to an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            LogUtil.e("get package info error: " + e.getMessage());
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static String getAppName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
