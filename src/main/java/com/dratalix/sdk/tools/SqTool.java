/*
 * Static helpers for the game SDK. They provide app and package details from the PackageManager,
 * the app id from SqConfig, device ids read from SpUtil, the network type, random ids, MD5 hex,
 * and an update prompt that queues the new package with the system DownloadManager. The version,
 * network and MD5 helpers catch failures and return 0, an empty string or "none" rather than
 * throwing.
 */
package com.dratalix.sdk.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.rallabex.sdk.base.utils.SpUtil;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 手趣工具类：设备与应用信息、MD5、更新
 */
public class SqTool {

    public static String getAppID(Activity context) {
        return SqConfig.instance(context).getAppID();
    }

    private static PackageInfo getPackageInfo(Activity context) throws Exception {
        // Flag 0 requests basic package info only, which is enough for the version code and name.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static int getVersionCode(Activity context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Activity context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Activity context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPackageName(Activity context) {
        return context.getPackageName();
    }

    public static String getImei(Context context) {
        // The context is unused here and in getMac; both values come from SpUtil.
        return SpUtil.getPhoneIMei();
    }

    public static String getMac(Context context) {
        return SpUtil.getPhoneMac();
    }

    public static String getNetType(Activity context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Lowercased type name such as "wifi" or "mobile"; no active network, or any
            // exception, gives "none".
            return info == null ? "none" : info.getTypeName().toLowerCase();
        } catch (Exception e) {
            return "none";
        }
    }

    public static String getRandomId(Context context) {
        // Removing the four dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String Md5(String value) {
        try {
            // Any exception, including one from a null value, is caught below and yields an empty
            // string.
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, and %02x pads it to two digits, so
                // byte -1 becomes "ff" and 10 becomes "0a"; a successful result is always 32
                // lowercase hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 提示更新，确定后用系统下载器下载新包（下载id存为 "plato"，由 SqDownloadReceiver 安装）
     */
    public static void update(final Activity context, String updateContent, final String updateUrl, final String appName) {
        // Not cancelable and with only a positive button, so the dialog stays until the user taps
        // update.
        new AlertDialog.Builder(context)
                .setTitle(appName + " 有新版本")
                .setMessage(updateContent)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateUrl));
                        // Saves the file as "<appName>.apk" in the public Downloads directory; the
                        // notification stays visible during and after the download.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                        // The download id is written with commit, which writes synchronously, so
                        // the id is stored before the click handler returns.
                        context.getSharedPreferences(SqConstans.DATA_KEY, Context.MODE_PRIVATE).edit()
                                .putLong("plato", id).commit();
                    }
                })
                .show();
    }
}
