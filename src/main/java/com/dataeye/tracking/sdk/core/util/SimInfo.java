/*
 * Reads SIM and telephony identifiers through TelephonyManager.
 */
package com.dataeye.tracking.sdk.core.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/** SIM 卡信息；没有权限时为空 */
public class SimInfo {

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The list holds at most one entry. It stays empty when the call throws, for example with a
     * SecurityException when permission is missing, and it may hold null if the platform returns
     * null.
     */
    public static List<String> getImeiList(Context context) {
        List<String> list = new ArrayList<>();
        try {
            list.add(telephony(context).getDeviceId());
        } catch (Exception e) {
        }
        return list;
    }

    public static List<String> getImsiList(Context context) {
        List<String> list = new ArrayList<>();
        try {
            list.add(telephony(context).getSubscriberId());
        } catch (Exception e) {
        }
        return list;
    }

    public static String getOperatorIso(Context context) {
        // Unlike the list getters, these calls are not wrapped, so exceptions reach the caller.
        return telephony(context).getSimCountryIso();
    }

    public static String getOperatorName(Context context) {
        return telephony(context).getSimOperatorName();
    }
}
