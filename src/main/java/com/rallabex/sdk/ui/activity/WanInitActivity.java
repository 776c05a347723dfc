/*
 * Asks for phone-state and external-storage permissions whenever the screen resumes, then starts
 * SDK initialization and closes itself. It shows no layout, so the base onCreate skips initView
 * and initData. onResume builds the request, and the permission helper reports back through a
 * callback. onRequestPermissionsResult must forward the system results to that helper for the
 * callback to fire.
 */
package com.rallabex.sdk.ui.activity;

import android.Manifest;
import android.text.TextUtils;

import com.rallabex.sdk.base.impl.InitImpl;
import com.rallabex.sdk.base.permission.PermissionRequestUtils;
import com.rallabex.sdk.base.utils.LogUtil;

import java.util.List;

public class WanInitActivity extends WanBaseActivity {

    @Override
    public String setLayoutName() {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Slot 0 holds phone state and slot 1 holds storage; a slot stays null when that
        // permission is already held, so a partial request may carry a null entry.
        String[] permissions = new String[2];

        boolean hasReadPhoneState = PermissionRequestUtils.getInstance().hasPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (!hasReadPhoneState) {
            permissions[0] = Manifest.permission.READ_PHONE_STATE;
        }

        boolean hasWrite = PermissionRequestUtils.getInstance().hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasWrite) {
            permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }

        // all granted
        if (TextUtils.isEmpty(permissions[0]) && TextUtils.isEmpty(permissions[1])) {
            startInit();
            return;
        }

        // Both outcomes lead to startInit, so a refusal never stops initialization from starting.
        PermissionRequestUtils.getInstance().requestPermission(this, permissions, new PermissionRequestUtils.PermissionCallBack() {
            @Override
            public void allowPermission() {
                // already granted and allow init.
                startInit();
            }

            @Override
            public void refusePermission(List<String> refusePermission) {
                // refuse some permission, but not affect start init.
                startInit();
            }
        });
    }

    private void startInit() {
        LogUtil.i("permission request finish");
        InitImpl.getInstance().initStart();
        // Finishing here closes this screen once initialization has been kicked off.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequestUtils.getInstance().requestPermissionsResult(requestCode, permissions, grantResults);
    }
}
