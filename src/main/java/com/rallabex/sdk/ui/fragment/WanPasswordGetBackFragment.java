package com.rallabex.sdk.ui.fragment;

/**
 * 找回密码
 */
public class WanPasswordGetBackFragment extends WanBaseFragment {

    private String type;

    public void setType(String type) {
        this.type = type;
    }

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
