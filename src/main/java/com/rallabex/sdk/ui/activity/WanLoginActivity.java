/*
 * Hosts the login flow. It picks an auto, account or visitor login screen from the stored token
 * and switch-account flag, and it swaps fragments in one container whenever the shared
 * LoginViewManager selects one. The static loginHandler lets other code close the screen by
 * sending it any message. onDestroy releases that handler and the manager's cache only if this
 * instance still owns them.
 */
package com.rallabex.sdk.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.rallabex.sdk.base.callback.OnFragmentSelectListener;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.ui.LoginViewManager;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.ResourceUtil;

import java.util.List;

public class WanLoginActivity extends WanBaseActivity {
    /**
     * Static so callers can reach the current screen; each initData replaces it with a handler
     * bound to the new instance.
     */
    public static WanLoginHandler loginHandler;
    /**
     * Kept so onDestroy can tell whether the manager still points at this instance.
     */
    private OnFragmentSelectListener selectListener;

    @Override
    public String setLayoutName() {
        return "wan_activity_commom";
    }

    @Override
    public void initView() {
        LoginViewManager.getInstance().clearCache(); // a re-opened screen starts while the old one is only paused
        LoginViewManager.getInstance().setFragmentSelectListener(selectListener = new OnFragmentSelectListener() {
            @Override
            public void onSelect(List<Fragment> fragments, Fragment selectFragment) {
                // hide all
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (Fragment frag : fragments) {
                    if (frag != null) {
                        ft.hide(frag);
                    }
                }
                // show the selected one
                if (!selectFragment.isAdded()) {
                    ft.add(ResourceUtil.getResId("wan_frame_content"), selectFragment);
                }
                ft.show(selectFragment);
                ft.commit();
            }
        });
    }

    @Override
    public void initData() {
        loginHandler = new WanLoginHandler();
        // check token.
        String token = LoginImpl.getInstance().getUserToken();
        if (!TextUtils.isEmpty(token)) {
            // auto-login
            LogUtil.i("auto login view...");
            LoginViewManager.getInstance().showAutoLogin();
        } else {
            // not has token, prompt next
            if (LoginImpl.getInstance().isSwitchAccount()) {
                // show login
                LoginViewManager.getInstance().showAccountLogin(false);
            } else {
                // visitor login.
                LogUtil.i("visitor login view...");
                LoginViewManager.getInstance().showVisitorLogin();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports a failed login with a fixed cancel message before the default back handling
        // closes the screen.
        LoginImpl.getInstance().loginFailed("取消登录");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (LoginViewManager.getInstance().fragmentSelectListener != selectListener) {
            return; // a newer login screen holds the handler and the manager
        }
        if (loginHandler != null) {
            // Drops pending messages so none of them finish an activity after it is gone.
            loginHandler.removeCallbacksAndMessages(null);
        }
        loginHandler = null;

        LoginViewManager.getInstance().clearCache();
    }

    public class WanLoginHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            loginHandler = null;
            finish();
        }
    }
}
