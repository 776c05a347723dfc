/*
 * Password recovery screen built on the account-login layout: it shows the verification-code row,
 * relabels the shared buttons, and talks to the server in two steps. First it requests a code for
 * the typed phone, then it resets the password using phone, code and new password. The `type` set
 * by the caller decides both where "back to login" goes and what a successful reset saves.
 * TYPE_PHONE saves the phone and returns to phone login. Any other value, null included, saves the
 * username from the response and returns to account login.
 */
package com.rallabex.sdk.ui.fragment;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.impl.HistoryAccountImpl;
import com.rallabex.sdk.base.ui.LoginViewManager;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ShowCompanyInfoUtils;
import com.rallabex.sdk.base.utils.ToastUtil;

/**
 * 找回密码：手机号 → 验证码 + 新密码 → 回到账号登录或手机登录界面
 */
public class WanPasswordGetBackFragment extends WanBaseFragment implements View.OnClickListener {
    /**
     * Read only when a button is clicked, so setType must run before the user acts;
     * TYPE_PHONE.equals(type) keeps a null value on the account path.
     */
    private String type;
    private EditText editPhone, editCode, editPassword;
    private TextView tvGetVerificationCode, tvReset, tvBackToLogin;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String setLayoutName() {
        return "wan_fragment_account_login";
    }

    @Override
    public void initView() {
        setTitle(getResString("wan_str_password_get_back"));
        setImgLogo(ShowCompanyInfoUtils.getSdkLogoId());

        editPhone = initInput("wan_view_account_input", "wan_icon_phone", "wan_str_hint_input_phone_of_account");
        editPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        // The shared layout serves several screens, so the code row is switched visible here
        // before its views are wired.
        getViewByName("wan_view_verification_code_input").setVisibility(View.VISIBLE);
        editCode = initInput("wan_view_verification_code_input", "wan_icon_key", "wan_str_hint_input_verification_code");
        editPassword = initInput("wan_view_password_input", "wan_icon_lock", "wan_str_hint_input_password_new");
        // The new password is masked; the phone row above gets a phone keypad.
        editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        tvGetVerificationCode = getViewByName("wan_tv_get_verification_code");
        tvReset = getViewByName("wan_tv_theme_big_btn");
        tvReset.setText(getResString("wan_str_password_reset"));
        tvBackToLogin = getViewByName("wan_tv_common_btn_left");
        tvBackToLogin.setText(getResString("wan_str_return_login"));

        tvGetVerificationCode.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        tvBackToLogin.setOnClickListener(this);
    }

    /**
     * Every input row holds children with the same ids, so searching inside the given row layout
     * is what tells the three EditTexts apart; a fragment-wide lookup would keep returning the
     * same child.
     */
    private EditText initInput(String layoutName, String iconName, String hintName) {
        LinearLayout layout = getViewByName(layoutName);
        ImageView imgLeft = layout.findViewById(getViewId("wan_img_edit_left"));
        imgLeft.setBackgroundResource(ResourceUtil.getResMipmap(iconName));
        EditText edit = layout.findViewById(getViewId("wan_edit_common"));
        edit.setHint(getResString(hintName));
        return edit;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatch compares view identity against the fields stored in initView, so it only works
        // after initView has run.
        if (v == tvGetVerificationCode) {
            getVerificationCode();
        } else if (v == tvReset) {
            resetPassword();
        } else if (v == tvBackToLogin) {
            if (WanQuickRegisterFragment.TYPE_PHONE.equals(type)) {
                LoginViewManager.getInstance().showPhoneLogin();
            } else {
                LoginViewManager.getInstance().showAccountLogin(false);
            }
        }
    }

    private void getVerificationCode() {
        // The phone is sent exactly as typed with no local check; any rejection reaches the user
        // only through onHttpError's toast.
        WanRequestHelper.getPhoneCodeToResetPassWord(getActivity(), editPhone.getText().toString(), new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The loading dialog opens on start and closes in onHttpEnd, which is the only
                // place it is dismissed.
                showLoading("获取验证码...");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                ToastUtil.showShort("验证码发送成功，请注意查收！");
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    private void resetPassword() {
        // Phone and password are captured at click time, so the success callback saves the values
        // that were submitted even if the fields change while the request runs.
        final String phone = editPhone.getText().toString();
        final String password = editPassword.getText().toString();
        WanRequestHelper.resetPassWord(getActivity(), phone, editCode.getText().toString(), password, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("正在重置密码...");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                ToastUtil.showShort("密码重置成功，请重新登录");
                if (WanQuickRegisterFragment.TYPE_PHONE.equals(type)) {
                    // The phone flow saves the phone with the new password in history before
                    // switching back, so the phone login screen can be filled from it.
                    HistoryAccountImpl.getInstance().addNewPhone(phone, password, "0");
                    LoginViewManager.getInstance().updateAndBackPhoneLogin();
                } else {
                    // In the account flow the user typed only a phone, so the account name to save
                    // is read from the response's "username" key.
                    HistoryAccountImpl.getInstance().addNewAccount(JsonUtils.getStringValue(data, "username"), password, "0");
                    LoginViewManager.getInstance().updateAndBackAccountLogin();
                }
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }
}
