/*
 * Provides a loading dialog that cannot be cancelled. Its style, layout and message view are
 * looked up by name through ResourceUtil when it is built, and callers can change the message
 * afterwards.
 */
package com.rallabex.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.rallabex.sdk.base.utils.ResourceUtil;

public class LoadingDialog extends Dialog {

    private TextView tvMsg;
    public LoadingDialog(Context context) {
        super(context, ResourceUtil.getResStyle("wand_style_dialog"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtil.getLayoutId("wan_dialog_loading"));
        tvMsg = findViewById(ResourceUtil.getResId("tv_wan_loading_msg"));

    }

    public void setLoadingMsg(String text){
        // Skips the update when the constructor found no view for that id in the layout.
        if (tvMsg != null){
            tvMsg.setText(text);
        }
    }
}
