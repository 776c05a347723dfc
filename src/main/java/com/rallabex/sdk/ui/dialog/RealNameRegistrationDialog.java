/*
 * Shows a dialog that collects a real name and an ID number and submits them, with a type tag,
 * through WanRequestHelper.realNameConfirm. The constructor builds the views and shows the dialog
 * at once, so callers get a visible dialog from getInstance. Confirm and cancel clicks both go
 * through onClick. A successful request calls onOk and a cancel click calls onCancel, and each
 * then dismisses the dialog. A request error only shows a toast and leaves the dialog open.
 */
package com.rallabex.sdk.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallabex.sdk.base.callback.DialogClickCallBack;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ToastUtil;

public class RealNameRegistrationDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Candidate values for the type argument, which is forwarded unchanged to the confirm request.
     */
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_PAY = "pay";
    private DialogClickCallBack dialogClickCallBack;
    private TextView tvConfirm, tvCancel;
    private EditText editName, editId;
    private Activity activity;
    private String type;

    /**
     * isMust must not be null, because it is unboxed to the boolean constructor parameter.
     */
    public static RealNameRegistrationDialog getInstance(Activity activity, String tips, String type, Boolean isMust, DialogClickCallBack dialogCallback) {
        return new RealNameRegistrationDialog(activity, tips, type, isMust, dialogCallback);
    }

    private RealNameRegistrationDialog(Activity activity, String tips, String type, boolean isMust, DialogClickCallBack dialogClickCallBack) {
        super(activity);
        this.dialogClickCallBack = dialogClickCallBack;
        // 布局
        setContentView(ResourceUtil.getLayoutId("wan_dialog_real_name_registration"));
        this.activity = activity;
        this.type = type;
        setTitle(null);
        setCanceledOnTouchOutside(!isMust);
        // Back-key cancel is disabled whatever isMust is.
        setCancelable(false);
        // 标题
        TextView tvTitle = getViewByName("wan_tv_title");
        tvTitle.setText(getResString("wan_str_real_name_registration"));
        // 通知内容
        TextView tvContent = getViewByName("wan_tv_tips_content");
        // Null or empty tips hide the content view entirely instead of showing a blank line.
        if (TextUtils.isEmpty(tips)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(tips);
            tvContent.setVisibility(View.VISIBLE);
        }
        // 姓名输入
        LinearLayout accountLayout = getViewByName("wan_view_name_input");
        // Both input rows use the same child ids, so each lookup is scoped to its own row layout
        // rather than the whole dialog.
        ImageView imgAccountLeft = accountLayout.findViewById(getViewId("wan_img_edit_left"));
        editName = accountLayout.findViewById(getViewId("wan_edit_common"));
        imgAccountLeft.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_account"));
        editName.setHint("请输入您的真实姓名");
        // 身份证号输入
        LinearLayout passWordLayout = getViewByName("wan_view_id_input");
        ImageView imgPasswordLeft = passWordLayout.findViewById(getViewId("wan_img_edit_left"));
        editId = passWordLayout.findViewById(getViewId("wan_edit_common"));
        imgPasswordLeft.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_lock"));
        editId.setHint("请输入您的身份证号");

        // 按钮
        tvConfirm = findViewById(ResourceUtil.getResId("wan_tv_real_name_register_confirm"));
        tvCancel = findViewById(ResourceUtil.getResId("wan_tv_real_name_register_cancel"));
        // 强制提示
        if (isMust) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
        }
        // 监听
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Showing is skipped when the activity is null or finishing.
        if (activity != null && !activity.isFinishing()) {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the two stored buttons.
        if (v == tvConfirm) {
            realNameRegister();
        } else if (v == tvCancel) {
            cancelRegister();
        }
    }

    private void realNameRegister() {
        // Both values are sent exactly as typed, with no trimming or local format check.
        String name = editName.getText().toString();
        String id = editId.getText().toString();
        WanRequestHelper.realNameConfirm(activity, type, name, id, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The loading indicator opened here is closed in onHttpEnd.
                showLoading("实名认证中...");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                // The response data is not used; any success counts as verified.
                realNameSuccess();
            }

            @Override
            public void onHttpError(String msg) {
                // The dialog stays open after an error, so the user can correct the input and
                // confirm again.
                ToastUtil.showShort(msg);
            }
        });
    }

    private void realNameSuccess() {
        LogUtil.i("real-name success.");
        // Dismissal happens only when a callback was supplied; with a null callback the dialog
        // stays open after success.
        if (dialogClickCallBack != null) {
            dialogClickCallBack.onOk();
            dismiss();
        }
    }

    private void cancelRegister() {
        LogUtil.i("cancel real-name.");
        if (dialogClickCallBack != null) {
            // The callback receives this dialog instance.
            dialogClickCallBack.onCancel(this);
            dismiss();
        }
    }
}
