/*
 * Gives every SDK screen a shared startup and a reusable loading dialog: onCreate inflates the
 * layout named by setLayoutName, then calls initView and initData in that order, and subclasses
 * look up views by resource name through getViewByName.
 */
package com.rallabex.sdk.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.ui.dialog.LoadingDialog;

public abstract class WanBaseActivity extends FragmentActivity {
    private LoadingDialog dialogLoading;

    /**
     * The dialog is created once and reused; an empty message keeps whatever text it last showed,
     * and it is not shown once the activity is finishing.
     */
    public void showLoading(String msg) {
        if (dialogLoading == null) {
            dialogLoading = new LoadingDialog(this);
        }
        if (!TextUtils.isEmpty(msg)) {
            dialogLoading.setLoadingMsg(msg);
        }
        if (!this.isFinishing()) {
            dialogLoading.show();
        }
    }

    public void dismissLoading() {
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no layout name, the content view, initView and initData are all skipped, so a
        // subclass returning null gets none of them.
        if (TextUtils.isEmpty(setLayoutName())) {
            LogUtil.e(getLocalClassName() + " layout is empty!");
            return;
        }
        setContentView(ResourceUtil.getLayoutId(setLayoutName()));
        initView();
        initData();
    }

    public abstract String setLayoutName();

    public abstract void initView();

    public abstract void initData();

    public <T extends View> T getViewByName(String viewIdName) {
        if (TextUtils.isEmpty(viewIdName)) {
            return null;
        }
        return findViewById(ResourceUtil.getResId(viewIdName));
    }
}
