/*
 * Shows the most recent account for the current login type, counts down five seconds, and then
 * logs in automatically. `initData` picks the account list by login type, labels the first entry
 * as user or visitor, and starts the timer. Tapping either button cancels the countdown; "enter
 * game" starts the auto-login request and "switch account" leaves for the switch-account screen. A
 * failed auto-login shows a toast and also falls back to the switch-account screen, and
 * `onDestroy` cancels the timer.
 */
package com.rallabex.sdk.ui.fragment;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallabex.sdk.base.bean.LoginParam;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.impl.HistoryAccountImpl;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.ui.LoginViewManager;
import com.rallabex.sdk.base.utils.CommonUtils;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.ShowCompanyInfoUtils;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.base.utils.ToastUtil;

import java.util.List;

public class WanAutoLoginFragment extends WanBaseFragment implements View.OnClickListener {
    private TextView tvAccount, tvEnterGame, tvSwitchAccount;
    private ImageView imgUserAvatar;
    /**
     * Both values are in milliseconds: a 5000 ms total updated every 1000 ms.
     */
    private final long TOTAL_TIME = 5000,//倒计时总数
            CHANGE_TIME = 1000;//UI更新频率
    private CountDownTimer countDownTimer;

    @Override
    public String setLayoutName() {
        return "wan_fragment_auto_login";
    }

    @Override
    public void initView() {
        setImgLogo(ShowCompanyInfoUtils.getSdkLogoId());

        tvAccount = getViewByName("wan_tv_account_left_tips");
        tvEnterGame = getViewByName("wan_tv_theme_big_btn");
        tvSwitchAccount = getViewByName("wan_tv_common_btn_left");
        imgUserAvatar = getViewByName("wan_img_user_avatar");

        CommonUtils.loadAvatarImage(imgUserAvatar);

        tvEnterGame.setOnClickListener(this);
        tvSwitchAccount.setOnClickListener(this);
    }

    @Override
    public void initData() {
        int loginType = LoginImpl.getInstance().getLoginType();
        List<String> accountList = null;
        // Type 1 reads the account history, and types 2 and 3 read the phone history. Any other
        // type leaves the list null.
        if (loginType == 1) {
            accountList = HistoryAccountImpl.getInstance().getAccountList();
        } else if (loginType == 2 || loginType == 3) {
            accountList = HistoryAccountImpl.getInstance().getPhoneList();
        }
        //默认取第一个
        String account = "";

        // With no list or an empty one, the account stays "", and the label is still shown on its
        // own.
        if (accountList != null && accountList.size() > 0) {
            account = accountList.get(0);
        }
        initAccountType(account);
        setTimer();
    }

    private void initAccountType(String account) {
        // The user-or-visitor choice uses the same stored flag as the account login screen, with a
        // default of "0" meaning user.
        String accountType = (String) SpUtil.get(HistoryAccountImpl.ACCOUNT_TYPE_VISITOR + account, "0");
        int textColor;
        if ("0".equals(accountType)) {
            accountType = "用户";
            textColor = Color.parseColor("#DB5138");
        } else {
            accountType = "游客";
            textColor = Color.parseColor("#F4AE2C");
        }

        account = accountType + account;
        SpannableString spannableString = new SpannableString(account);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
        // The labels here have no trailing space, so indices 0 to 2 colour just the label and the
        // account follows directly.
        spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAccount.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        if (v == tvEnterGame) {
            enterGame();
        } else if (v == tvSwitchAccount) {
            switchAccount();
        }
        // Runs after either button's action, so any tap stops the countdown and the timer cannot
        // trigger a second login.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void switchAccount() {
        LoginViewManager.getInstance().showSwitchAccount();
    }

    private void enterGame() {
        WanRequestHelper.loginByAuto(getActivity(), new HttpCallback() {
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
                autoLoginSucc(data);
                // The timer is also nulled, so a later `setTimer` call would build a fresh one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort("自动登录失败：" + msg);
                // On failure the user is sent to the switch-account screen instead of retrying.
                switchAccount();
            }
        });
    }

    private void autoLoginSucc(String loginData) {
        JsonUtils.jsonToClass(loginData, LoginParam.class);
        LoginImpl.getInstance().loginSuccess(loginData);
    }

    private void setTimer() {
        // The timer is created only once; later calls reuse it.
        if (null == countDownTimer) {
            countDownTimer = new CountDownTimer(TOTAL_TIME, CHANGE_TIME) {

                // 计时过程，显示的效果
                @Override
                public void onTick(long millisUntilFinished) {
                    // The seconds shown are one less than the rounded remaining seconds. For
                    // example, a tick near 3000 ms gives round(3.0) - 1 = 2, shown as "(2s)".
                    long second = Math.round((double) millisUntilFinished / 1000) - 1;
                    tvEnterGame.setText("进入游戏(" + second + "s)");
                }

                // 计时结束
                @Override
                public void onFinish() {
                    tvEnterGame.setText("进入游戏(" + 0 + "s)");
                    // When the countdown expires, login starts without any tap.
                    enterGame();
                }
            };
        }
        //重置
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops `onFinish` from starting a login after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
