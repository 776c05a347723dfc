/*
 * Process-wide singleton that gives ExitDialog.getInstance an inner callback; when that callback's
 * onSuccess runs, EventCountUtil.exit is called first and then the caller's callback.
 */
package com.rallabex.sdk.base.impl;

import android.app.Activity;

import com.rallabex.sdk.base.callback.ExitCallback;
import com.rallabex.sdk.base.othersdk.EventCountUtil;
import com.rallabex.sdk.ui.dialog.ExitDialog;

/**
 * 退出界面显示
 */

public class ExitImpl {
    /**
     * Each exit call overwrites this, so only the latest caller is notified.
     */
    private ExitCallback fqExitCallback;

    private static ExitImpl instance;

    private ExitImpl() {
    }

    public static ExitImpl getInstance() {
        if (instance == null) {
            synchronized (ExitImpl.class) {
                // Second check inside the class lock, so threads racing on first use get one
                // instance.
                if (instance == null) {
                    instance = new ExitImpl();
                }
            }
        }
        return instance;
    }


    /**
     * 显示退出弹窗
     */
    public void exit(Activity context, ExitCallback fqExitCallback) {
        // Stored before the dialog is requested, so exitSuccess can reach it whenever the inner
        // callback fires.
        this.fqExitCallback = fqExitCallback;
        ExitDialog.getInstance(context, new ExitCallback() {
            @Override
            public void onSuccess() {
                exitSuccess();
            }

        });
    }

    //最后退出
    private void exitSuccess() {
        // The exit event is recorded before the caller hears of success.
        EventCountUtil.exit();
        fqExitCallback.onSuccess();
    }
}
