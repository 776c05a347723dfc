/*
 * Checks and requests Android runtime permissions through static calls. hasPermission treats a
 * name as granted when it is empty, when the app targets below API 23 (M), or when the device runs
 * below 23; otherwise it asks ContextCompat. requestPermission runs each name through
 * hasPermission and asks the system only for those still missing, under the caller's request code.
 * The three constants are there for callers to pass as that code, and the results reach the
 * activity's own permission-result callback.
 */
package com.rallabex.sdk.base.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 权限申请帮助类
 */

public class PermissionHelper {


    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    public static final int REQUEST_READ_PHONE_STATE = 2;

    public static final int REQUEST_INSTALL_APK = 3;


    /**
     * @Description: 是否有此权限
     * @Param: [activity, permission]
     * @return: boolean
     */
    public static boolean hasPermission(Activity activity, String permission) {
        // A null or empty name counts as granted, so it never reaches the system request.
        if(TextUtils.isEmpty(permission)) {
            return true;
        }

        //6.0以前
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        //6.0或以上检查运行时权限
        int result = ContextCompat.checkSelfPermission(activity, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @Description: 请求权限
     * @Param: [activity, requestId, permissions]
     */
    public static void requestPermission(Activity activity, int requestId,
            String... permissions) {
        if(permissions.length == 0) {
            return;
        }
        //找到还没有授权的权限
        List<String> denyPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if(!PermissionHelper.hasPermission(activity, permission)) {
                denyPermissions.add(permission);
            }
        }

        //转换成数组
        if(denyPermissions.size() > 0) {

            String[] denys = denyPermissions.toArray(new String[denyPermissions.size()]);
            ActivityCompat.requestPermissions(activity, denys, requestId);
        }
    }

}
