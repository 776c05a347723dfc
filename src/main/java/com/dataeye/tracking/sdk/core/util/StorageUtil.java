/*
 * Returns the path of the app's external files directory, or an empty string when the SDK context
 * is unset or that storage is unavailable.
 */
package com.dataeye.tracking.sdk.core.util;

import com.dataeye.tracking.sdk.core.TrackingSdk;

import java.io.File;

public class StorageUtil {

    /** 日志目录（应用外部文件目录），不可用时为空 */
    public static String getLogDirectory() {
        File dir = TrackingSdk.getContext() == null ? null : TrackingSdk.getContext().getExternalFilesDir(null);
        return dir == null ? "" : dir.getPath();
    }
}
