/*
 * Builds a non-cancelable prompt with a title, a message and OK/cancel buttons, and shows it as
 * soon as it is built. The three factory methods differ only in which texts get defaults. The
 * constructor looks up views by resource name, fills them in, and hides the title row and the
 * cancel button when their texts are empty. Clicking either button calls the matching callback
 * method and then dismisses the dialog.
 */
package com.rallabex.sdk.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rallabex.sdk.base.callback.DialogClickCallBack;
import com.rallabex.sdk.base.utils.ResourceUtil;

public class TipsDialog extends BaseDialog implements View.OnClickListener {
    private DialogClickCallBack dialogClickCallBack;
    private TextView tvOk, tvCancel;

    /**
     * Uses the default title "提示" and passes both button texts as null, so the cancel button is
     * hidden and OK keeps the text from the layout.
     */
    public static TipsDialog getInstance(Activity context, String content, DialogClickCallBack dialogClickCallBack) {
        return new TipsDialog(context, "提示", null, null, content, dialogClickCallBack);
    }

    /**
     * Same default title as above, but the caller chooses both button texts.
     */
    public static TipsDialog getInstance(Activity context, String ok, String cancel, String content, DialogClickCallBack dialogClickCallBack) {
        return new TipsDialog(context, "提示", ok, cancel, content, dialogClickCallBack);
    }

    public static TipsDialog getInstance(Activity context, String title, String ok, String cancel, String content, DialogClickCallBack dialogClickCallBack) {
        return new TipsDialog(context, title, ok, cancel, content, dialogClickCallBack);
    }

    /**
     * Private, so instances come only from getInstance; the dialog shows itself at the end of
     * construction, so callers receive a dialog that is already visible.
     */
    private TipsDialog(Activity context, String title, String ok, String cancel, String content, DialogClickCallBack dialogClickCallBack) {
        super(context);
        setTitle(null);
        // Back presses and taps outside cannot close the dialog, so the user can leave it only
        // through the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtil.getLayoutId("wan_dialog_tips"));
        this.dialogClickCallBack = dialogClickCallBack;
        //标题
        TextView tvTitle = getViewByName("wan_tv_title");
        TextView tvTitleLine = getViewByName("wan_tv_title_line");
        // A null or empty title hides both the title text and its divider line, so no empty title
        // row is left.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitleLine.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
            tvTitleLine.setVisibility(View.GONE);
        }
        // 内容
        TextView tvContent = getViewByName("wan_tv_tips_content");
        // Null content is shown as an empty string rather than leaving the layout's placeholder
        // text.
        tvContent.setText(TextUtils.isEmpty(content) ? "" : content);
        // 底部按钮
        tvOk = getViewByName("wan_tv_tips_ok");
        tvCancel = getViewByName("wan_tv_tips_cancel");
        // Listeners are attached before the visibility is decided; a GONE cancel button cannot be
        // clicked, so its listener only matters when it is shown.
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        if (!TextUtils.isEmpty(cancel)) {
            tvCancel.setText(cancel);
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
        }
        // An empty OK text leaves the button with whatever text the layout defines.
        if (!TextUtils.isEmpty(ok)) {
            tvOk.setText(ok);
        }

        // When the activity is null or finishing, show is skipped and the returned dialog stays
        // hidden.
        if (context != null && !context.isFinishing())
            show();
    }

    /**
     * Unlike the constructor, empty content is ignored here, so the previous text stays instead of
     * being cleared.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            TextView tvContent = getViewByName("wan_tv_tips_content");
            if (tvContent != null) tvContent.setText(content);
        }
    }


    @Override
    public void onClick(View v) {
        // onOk receives no argument, while onCancel is passed this dialog.
        if (v == tvOk) {
            // OK
            if (dialogClickCallBack != null) {
                dialogClickCallBack.onOk();
            }
        } else if (v == tvCancel) {
            if (dialogClickCallBack != null) {
                dialogClickCallBack.onCancel(this);
            }
        }
        // The dialog is dismissed after the callback returns, whichever view triggered the click.
        dismiss();
    }
}
