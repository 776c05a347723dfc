package com.rallabex.sdk.ui.fragment;

/**
 * 手机号 + 密码登录
 */
public class WanPhoneLoginFragment extends WanBaseFragment {

    @Override
    public String setLayoutName() {
        return "wan_fragment_account_login";
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
