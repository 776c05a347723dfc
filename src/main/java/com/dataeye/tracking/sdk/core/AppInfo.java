/*
 * Holds the app identity the tracking SDK reports, kept in static fields that TrackingSdk.init
 * fills, plus version lookups. The Context parameters of getAppId and getChannelId are unused.
 */
package com.dataeye.tracking.sdk.core;

import android.content.Context;

/** 应用信息：appId 与渠道由 TrackingSdk.init 设置 */
public class AppInfo {
    static String appId;
    static String channelId;

    /** appKey/appSecret 都设置时上报带 lat/lon */
    public static Config config;
    public static String advertisingId;

    public static class Config {
        public String appKey;
        public String appSecret;
    }

    public static String getAppId(Context context) {
        return appId;
    }

    public static String getChannelId(Context context) {
        return channelId;
    }

    public static String getAppVersion(Context context) {
        try {
            // Reads versionName of this app's own package; any lookup failure yields an empty
            // string instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSdkVersion() {
        return "1.0";
    }
}
