/*
 * Small helpers that delegate network checks to DataUploader, trim event ids, and return the
 * device id and the current time.
 */
package com.dataeye.tracking.sdk.core.util;

import android.content.Context;

import com.dataeye.tracking.sdk.core.TrackingSdk;
import com.dataeye.tracking.sdk.internal.DataUploader;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return DataUploader.isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return DataUploader.isWifiConnected(context);
    }

    public static String formatEventId(String eventId) {
        // Trims surrounding whitespace; a null id throws NullPointerException.
        return eventId.trim();
    }

    public static String getDeviceId() {
        return DeviceInfo.getAdrId(TrackingSdk.getContext());
    }

    /** 当前时间（秒） */
    public static int getServerTime() {
        // Reads the local clock, not a server, in whole seconds truncated to int.
        return (int) (System.currentTimeMillis() / 1000);
    }
}
