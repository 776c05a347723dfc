/*
 * WKDialog with the real-name theme and layout; that layout must provide the same four view ids.
 */
package com.calribex.view;

import android.content.Context;

import com.calribex.app.lib.Rxmw;

/**
 * 实名认证提示框，用法同 WKDialog。
 */
public class WKRealNameDialog extends WKDialog {

    public WKRealNameDialog(Context context, String title, String message) {
        super(context, Rxmw.style.xmw_AlertDialog_real_name, Rxmw.layout.xmw_c_wkdialog_real_name, title, message);
    }
}
