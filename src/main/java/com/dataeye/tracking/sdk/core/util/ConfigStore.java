/*
 * Thin wrapper over SpManager that passes the context stored by TrackingSdk.init, so calls made
 * before init pass a null context.
 */
package com.dataeye.tracking.sdk.core.util;

import com.dataeye.tracking.sdk.core.TrackingSdk;
import com.dataeye.tracking.sdk.internal.SpManager;

/** SDK 的设置（SharedPreferences）：上报地址 DC_CURRENT_HOST、备用地址 DESelf_Key_Hosts 等 */
public class ConfigStore {

    public static String getString(String key, String defaultValue) {
        return SpManager.getString(TrackingSdk.getContext(), key, defaultValue);
    }

    public static void putString(String key, String value) {
        SpManager.putString(TrackingSdk.getContext(), key, value);
    }
}
