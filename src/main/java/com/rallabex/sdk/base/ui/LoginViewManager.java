/*
 * Tracks the login screens and tells a listener which one to show. getInstance lazily builds one
 * shared manager. Each show method lazily creates one cached fragment for its screen, sets any
 * arguments on it, and passes it to returnFragment. returnFragment adds the fragment to
 * fragmentList the first time it is shown and notifies the listener with the whole list and the
 * selected fragment. No method removes from the list. clearCache drops the shared instance, so the
 * next getInstance starts with fresh fragments, an empty list and no listener.
 */
package com.rallabex.sdk.base.ui;

import android.support.v4.app.Fragment;

import com.rallabex.sdk.base.callback.OnFragmentSelectListener;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.ui.fragment.WanAccountLoginFragment;
import com.rallabex.sdk.ui.fragment.WanAutoLoginFragment;
import com.rallabex.sdk.ui.fragment.WanPasswordGetBackFragment;
import com.rallabex.sdk.ui.fragment.WanPhoneLoginFragment;
import com.rallabex.sdk.ui.fragment.WanQuickRegisterFragment;
import com.rallabex.sdk.ui.fragment.WanVerificationCodeLoginFragment;
import com.rallabex.sdk.ui.fragment.WanVisitorLoginFragment;

import java.util.ArrayList;
import java.util.List;

public class LoginViewManager {

    /**
     * Double-checked creation takes the class lock only while no instance exists.
     */
    public static LoginViewManager getInstance() {
        if (instance == null) {
            synchronized (LoginViewManager.class) {
                if (instance == null) {
                    instance = new LoginViewManager();
                }
            }
        }

        return instance;
    }

    private static LoginViewManager instance;

    private LoginViewManager() {

    }

    private WanVisitorLoginFragment visitorLoginFragment;
    private WanAutoLoginFragment autoLoginFragment;
    private WanPhoneLoginFragment phoneLoginFragment;
    private WanAccountLoginFragment accountLoginFragment;
    private WanVerificationCodeLoginFragment verificationCodeLoginFragment;
    private WanQuickRegisterFragment quickRegisterFragment;
    private WanPasswordGetBackFragment passwordGetBackFragment;

    /**
     * Holds each fragment once, in the order it was first shown; showing a screen again does not
     * move it.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    public OnFragmentSelectListener fragmentSelectListener;

    public void setFragmentSelectListener(OnFragmentSelectListener fragmentSelectListener) {
        this.fragmentSelectListener = fragmentSelectListener;
    }

    /**
     * Because each screen reuses its cached fragment, showing phone, then account, then phone
     * leaves the list as [phone, account] and selects phone.
     */
    private void returnFragment(Fragment fragmentSelect) {

        if (fragmentList.contains(fragmentSelect)) {

        } else {
            fragmentList.add(fragmentSelect);
        }

        // Without a listener the fragment is still recorded, but nothing here displays it.
        if (fragmentSelectListener != null) {
            fragmentSelectListener.onSelect(fragmentList, fragmentSelect);
        }
    }

    public void showVisitorLogin() {
        if (visitorLoginFragment == null) {
            visitorLoginFragment = new WanVisitorLoginFragment();
        }

        returnFragment(visitorLoginFragment);
    }

    public void showAutoLogin() {
        if (autoLoginFragment == null) {
            autoLoginFragment = new WanAutoLoginFragment();
        }

        returnFragment(autoLoginFragment);
    }

    public void showPhoneLogin() {
        if (phoneLoginFragment == null) {
            phoneLoginFragment = new WanPhoneLoginFragment();
        }

        returnFragment(phoneLoginFragment);
    }

    /**
     * showPhoneLogin runs first so the fragment exists before initData is called on it.
     */
    public void updateAndBackPhoneLogin() {
        showPhoneLogin();
        phoneLoginFragment.initData();
    }

    public void showAccountLogin(Boolean isVisitorJump) {
        if (accountLoginFragment == null) {
            accountLoginFragment = new WanAccountLoginFragment();
        }

        // The flag is set again on every call, so a reused fragment gets the new value before the
        // listener sees it.
        accountLoginFragment.setBackVisitor(isVisitorJump);
        returnFragment(accountLoginFragment);
    }

    public void updateAndBackAccountLogin() {
        showAccountLogin(false);
        accountLoginFragment.initData();
    }

    public void showPhoneCodeLogin() {
        if (verificationCodeLoginFragment == null) {
            verificationCodeLoginFragment = new WanVerificationCodeLoginFragment();
        }

        returnFragment(verificationCodeLoginFragment);
    }

    public void showQuickRegister(String type) {
        if (quickRegisterFragment == null) {
            quickRegisterFragment = new WanQuickRegisterFragment();
        }

        // The type is written onto the cached fragment on each call, before the listener is
        // notified.
        quickRegisterFragment.setType(type);
        returnFragment(quickRegisterFragment);
    }

    public void showPasswordFindBack(String type) {
        //忘记密码
        if (passwordGetBackFragment == null) {
            passwordGetBackFragment = new WanPasswordGetBackFragment();
        }
        passwordGetBackFragment.setType(type);
        returnFragment(passwordGetBackFragment);
    }

    /**
     * 切换账号的时候 调用此方法 清除自动登录的相关信息和获取用户信息的Token
     */
    public void showSwitchAccount() {
        // Login types 2 and 3 both lead to phone login; any other value opens account login
        // without the visitor back flag.
        int loginType = LoginImpl.getInstance().getLoginType();
        if (loginType == 2) {
            showPhoneLogin();
        } else if (loginType == 3) {
            showPhoneLogin();
        } else {
            showAccountLogin(false);
        }
        LogUtil.i("切换账号，清除自动登录和获取相关信息的token");
        //清楚信息 (token和 userinfo_token)
        LoginImpl.getInstance().setUserToken(null);
        LoginImpl.getInstance().setUserInfoToken(null);
    }


    /**
     * Only the static reference is reset; callers that still hold the old manager keep its
     * fragments and listener.
     */
    public void clearCache() {
        instance = null;
    }
}
