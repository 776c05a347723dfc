/*
 * Reads the status bar height from the platform's own dimension resource, looked up by name.
 */
package com.calribex.util;

import android.content.Context;

public class DisplayUtil {

    /** 状态栏高度（px），取不到为 0。 */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
