/*
 * Reads the device's ANDROID_ID through the shared Context, so AppUtils.init must run first.
 */
package com.rallabex.sdk.base.utils;

import android.provider.Settings;

public class DeviceUtils {

    public static String getAndroidId() {
        return Settings.Secure.getString(AppUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
