/*
 * Phone-and-password login screen on the shared account-login layout. initView labels the two
 * inputs and five buttons, and initData fills in the first saved phone and its stored password.
 * Entering the game posts the pair; on success the phone is saved to history and the raw response
 * goes to LoginImpl. The navigation buttons pass TYPE_PHONE to the recovery and register screens
 * so those screens come back here.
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
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.ui.LoginViewManager;
import com.rallabex.sdk.base.utils.CommonUtils;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ShowCompanyInfoUtils;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.base.utils.ToastUtil;

import java.util.List;

/**
 * 手机号 + 密码登录
 */
public class WanPhoneLoginFragment extends WanBaseFragment implements View.OnClickListener {
    private EditText editPhone, editPassword;
    private TextView tvLoginByCode, tvForgetPassword, tvEnterGame, tvRegisterQuickly, tvLoginByAccount;

    @Override
    public String setLayoutName() {
        return "wan_fragment_account_login";
    }

    @Override
    public void initView() {
        setTitle(getResString("wan_str_login_by_phone"));
        setImgLogo(ShowCompanyInfoUtils.getSdkLogoId());

        // Each row reuses the child ids wan_img_edit_left and wan_edit_common, so lookups are
        // scoped to the row's LinearLayout.
        LinearLayout phoneLayout = getViewByName("wan_view_account_input");
        ImageView imgPhoneLeft = phoneLayout.findViewById(getViewId("wan_img_edit_left"));
        imgPhoneLeft.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_phone"));
        editPhone = phoneLayout.findViewById(getViewId("wan_edit_common"));
        editPhone.setHint(getResString("wan_str_hint_input_phone_number"));
        // A phone keypad for the number; the password row below is masked.
        editPhone.setInputType(InputType.TYPE_CLASS_PHONE);

        LinearLayout passWordLayout = getViewByName("wan_view_password_input");
        ImageView imgPasswordLeft = passWordLayout.findViewById(getViewId("wan_img_edit_left"));
        imgPasswordLeft.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_lock"));
        editPassword = passWordLayout.findViewById(getViewId("wan_edit_common"));
        editPassword.setHint(getResString("wan_str_hint_input_password"));
        editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // The layout's generic labels are repurposed: the left tip becomes "login by code" and the
        // common left/right buttons become register and account login.
        tvLoginByCode = getViewByName("wan_tv_account_left_tips");
        tvLoginByCode.setText(getResString("wan_str_login_by_verification_code"));
        tvForgetPassword = getViewByName("wan_tv_account_forget_password");
        tvForgetPassword.setText(getResString("wan_str_forget_password"));
        tvEnterGame = getViewByName("wan_tv_theme_big_btn");
        tvEnterGame.setText(getResString("wan_str_inter_game"));
        tvRegisterQuickly = getViewByName("wan_tv_common_btn_left");
        tvRegisterQuickly.setText(getResString("wan_str_register_quickly"));
        tvLoginByAccount = getViewByName("wan_tv_common_btn_right");
        tvLoginByAccount.setText(getResString("wan_str_login_by_account"));
        CommonUtils.setTextViewDrawableLeft(tvLoginByAccount, ResourceUtil.getResDraw("wan_icon_small_account"));

        tvLoginByCode.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvEnterGame.setOnClickListener(this);
        tvRegisterQuickly.setOnClickListener(this);
        tvLoginByAccount.setOnClickListener(this);
    }

    /**
     * 填入最近登录的手机号和密码（找回密码后由 updateAndBackPhoneLogin 再次调用）
     */
    @Override
    public void initData() {
        // With no history (null or empty list) the fields keep their hints. Otherwise entry 0 is
        // used, and the password is looked up under the phone as key with "" as default. The
        // stored value is cast to String, so that key must hold a string.
        List<String> phoneList = HistoryAccountImpl.getInstance().getPhoneList();
        if (phoneList == null || phoneList.size() == 0) {
            return;
        }
        String phone = phoneList.get(0);
        editPhone.setText(phone);
        editPassword.setText((String) SpUtil.get(phone, ""));
    }

    @Override
    public void onClick(View v) {
        if (v == tvEnterGame) {
            enterGame();
        } else if (v == tvLoginByCode) {
            LoginViewManager.getInstance().showPhoneCodeLogin();
        } else if (v == tvForgetPassword) {
            // TYPE_PHONE makes the recovery screen return here and save the phone rather than a
            // username.
            LoginViewManager.getInstance().showPasswordFindBack(WanQuickRegisterFragment.TYPE_PHONE);
        } else if (v == tvRegisterQuickly) {
            LoginViewManager.getInstance().showQuickRegister(WanQuickRegisterFragment.TYPE_PHONE);
        } else if (v == tvLoginByAccount) {
            LoginViewManager.getInstance().showAccountLogin(false);
        }
    }

    private void enterGame() {
        // Phone and password are captured now, so the callback records the values that were
        // actually sent.
        final String phone = editPhone.getText().toString();
        final String password = editPassword.getText().toString();
        WanRequestHelper.loginByPhonePassword(getActivity(), phone, password, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("正在登录...");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                // The pair goes into history before the response is handed on, so it is saved even
                // if loginSuccess switches screens.
                HistoryAccountImpl.getInstance().addNewPhone(phone, password, "0");
                LoginImpl.getInstance().loginSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                // On failure the fields stay as typed and only a toast shows the server's message.
                ToastUtil.showShort(msg);
            }
        });
    }
}
