/*
 * Singleton with helpers that read device identifiers and addresses from Android system services
 * and return strings instead of throwing. IMEI falls back to ANDROIDID, which AAID also returns.
 * MAC1 and IP catch every Throwable, so a missing permission or service yields "".
 */
package com.calribex.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 设备信息与权限检查。取不到的标识返回 ""（IMEI 取不到时用 ANDROID_ID）。
 */
public class DeviceUtil {

    private static DeviceUtil instance;

    public static synchronized DeviceUtil getInstance() {
        if (instance == null) {
            instance = new DeviceUtil();
        }
        return instance;
    }

    public boolean selfPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressWarnings("deprecation")
    public String IMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw SecurityException without the phone-state permission; the
            // catch sends that case to the ANDROID_ID fallback.
            imei = tm.getDeviceId();
        } catch (Throwable e) {
            // Android 10 起无法获取 IMEI
        }
        // Both null and empty results fall back to ANDROIDID, and ANDROIDID never returns null, so
        // neither does this method.
        return imei == null || imei.length() == 0 ? ANDROIDID(context) : imei;
    }

    public String ANDROIDID(Context context) {
        String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return aid == null ? "" : aid;
    }

    public String AAID(Context context) {
        return ANDROIDID(context);
    }

    @SuppressWarnings("deprecation")
    public String MAC1(Context context) {
        try {
            // Uses the application context because a WifiManager obtained from an Activity context
            // can keep that Activity alive.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable e) {
            return "";
        }
    }

    public String IP(Context context) {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order, from
            // whichever interface lists it first. IPv6 addresses are skipped, and if none is found
            // the result is "".
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                for (Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
