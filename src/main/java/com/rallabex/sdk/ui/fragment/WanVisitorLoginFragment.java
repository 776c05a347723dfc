/*
 * Builds the visitor login screen: initView looks up three text views by resource name, labels
 * two, and registers this fragment as their click listener, and onClick sends each tap to visitor
 * login, quick registration, or account login.
 */
package com.rallabex.sdk.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.rallabex.sdk.base.impl.VisitorImpl;
import com.rallabex.sdk.base.ui.LoginViewManager;
import com.rallabex.sdk.base.utils.CommonUtils;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ShowCompanyInfoUtils;

public class WanVisitorLoginFragment extends WanBaseFragment implements View.OnClickListener {

    /**
     * Passed to showAccountLogin so the account screen opens with the visitor-jump flag set.
     */
    private static final Boolean isVisitorJump = true;

    private TextView tvVisitorLogin;
    private TextView tvRegisterQuickly;
    private TextView tvLoginByAccount;

    @Override
    public String setLayoutName() {
        return "wan_fragment_visitor_login";
    }

    @Override
    public void initView() {

        setImgLogo(ShowCompanyInfoUtils.getSdkLogoId());

        tvVisitorLogin = getViewByName("wan_layout_visitor");
        tvRegisterQuickly = getViewByName("wan_tv_common_btn_left");
        tvLoginByAccount = getViewByName("wan_tv_common_btn_right");
        // Only the right button is shown and labelled here; the left one keeps its layout's
        // visibility and text.
        tvLoginByAccount.setVisibility(View.VISIBLE);
        tvLoginByAccount.setText(getResString("wan_str_login_by_account"));
        CommonUtils.setTextViewDrawableLeft(tvLoginByAccount, ResourceUtil.getResDraw("wan_icon_small_account"));
        tvVisitorLogin.setText(getResString("wan_str_visitor_login"));

        tvVisitorLogin.setOnClickListener(this);
        tvRegisterQuickly.setOnClickListener(this);
        tvLoginByAccount.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so a tap is matched only after initView has set these
        // fields.
        if (v == tvVisitorLogin) {
            VisitorImpl.getInstance().visitorLogin(activity);
        } else if (v == tvRegisterQuickly) {
            LoginViewManager.getInstance().showQuickRegister(WanQuickRegisterFragment.TYPE_VISITOR);
        } else if (v == tvLoginByAccount) {
            LoginViewManager.getInstance().showAccountLogin(isVisitorJump);
        }
    }

}
