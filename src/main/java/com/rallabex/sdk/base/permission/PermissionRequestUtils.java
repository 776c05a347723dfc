/*
 * Runs runtime permission requests through one shared instance that reports the outcome to a
 * callback. requestPermission stores the callback and asks the system for the permissions still
 * missing, under the fixed code 1. If none are missing, it calls allowPermission at once. The
 * activity must forward its permission result to requestPermissionsResult, which collects the
 * refused names and calls allowPermission or refusePermission. Only one callback is stored, so a
 * second request made before the first result arrives replaces the first callback.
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
 * @Description:权限请求工具类
 */

public class PermissionRequestUtils {

    /**
     * The instance is created when this holder class first loads, which happens on the first
     * getInstance call.
     */
    public static class PermissionHolder {
        public static PermissionRequestUtils mInstance = new PermissionRequestUtils();
    }

    /**
     * Holds the callback from the latest requestPermission call, and requestPermissionsResult
     * reports to it; requestPermission must run first so it is set.
     */
    private PermissionCallBack mPermissionCallBack;

    /**
     * Results carrying any other request code are ignored by requestPermissionsResult.
     */
    private final static int REQUESTCODE = 1;

    public static PermissionRequestUtils getInstance() {
        return PermissionHolder.mInstance;
    }

    /**
     * @Description: 是否有此权限
     * @Param: [activity, permission]
     * @return: boolean
     */
    public boolean hasPermission(Activity activity, String permission) {
        if (TextUtils.isEmpty(permission)) {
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
     * @Param: [activity, permissions, permissionCallBack]
     */
    public void requestPermission(Activity activity, String[] permissions,
                                  PermissionCallBack permissionCallBack) {
        // Stored before the empty check, so a null or empty array still replaces the callback but
        // calls neither of its methods.
        mPermissionCallBack = permissionCallBack;
        if (permissions == null || permissions.length == 0) {
            return;
        }
        //找到还没有授权的权限
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {

            if (!hasPermission(activity, permission)) {
                deniedPermissions.add(permission);
            }
        }
        //转换成数组
        if (deniedPermissions.size() > 0) {
            // Only the missing names are requested; the callback fires later, when the result is
            // forwarded.
            ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUESTCODE);
        } else {
            // When everything is already granted, success is reported synchronously and no dialog
            // is shown.
            mPermissionCallBack.allowPermission();
        }
    }

    /**
     * @Description: 处理权限回调
     * @Param: [requestCode, permissions, grantResults]
     */
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUESTCODE) {
            // An empty result array, which the system gives when the request is interrupted,
            // triggers no callback.
            if (grantResults.length > 0) {
                List<String> refusePermission = new ArrayList<>();
                // Names and results are paired by index. For example, two names with results
                // GRANTED and DENIED pass only the second name to refusePermission.
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        refusePermission.add(permission);
                    }
                }
                if (refusePermission.isEmpty()) {//同意权限
                    mPermissionCallBack.allowPermission();
                } else {
                    mPermissionCallBack.refusePermission(refusePermission);
                }
            }
        }
    }


    /**
     * @Description: 权限请求回调接口
     */
    public interface PermissionCallBack {
        void allowPermission();

        void refusePermission(List<String> refusePermission);
    }

}
