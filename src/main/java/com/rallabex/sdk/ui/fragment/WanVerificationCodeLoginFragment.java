/*
 * Logs in with a phone number and a verification code requested for it, using the shared
 * account-login layout with the password row hidden and the code row shown. getVerificationCode
 * requests a code for the typed number and, on success, starts a 60-second timer that disables the
 * send button and counts down on its label. enterGame applies the same agreement gate as the
 * quick-register screen before loginByCode submits phone and code, records the phone in history
 * and passes the response to LoginImpl. The other buttons switch to account login, phone-password
 * login or quick registration through LoginViewManager, and onDestroy stops the timer.
 */
package com.rallabex.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallabex.sdk.base.callback.DialogClickCallBack;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.impl.HistoryAccountImpl;
import com.rallabex.sdk.base.impl.InitImpl;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.ui.LoginViewManager;
import com.rallabex.sdk.base.utils.CommonUtils;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ShowCompanyInfoUtils;
import com.rallabex.sdk.base.utils.ToastUtil;
import com.rallabex.sdk.ui.dialog.AgreementDialog;
import com.rallabex.sdk.ui.dialog.WebDialog;

public class WanVerificationCodeLoginFragment extends WanBaseFragment implements View.OnClickListener {

    private ImageView imgAgreementAccept;
    /**
     * True by default. The checkbox flips it, the forced agreement dialog sets it, and loginByCode
     * checks it.
     */
    private boolean agreementAccept = true;
    private WebDialog agreementDialog;
    private EditText editPhone;
    private EditText editVerificationCode;
    private TextView tvGetVerificationCode;
    private TextView tvEnterGame;
    private TextView tvRegisterQuickly;
    private TextView tvLoginByPassWord;
    private TextView tvLoginByAccount;
    private TextView tvAgreement;
    /**
     * Created on the first successful code request and reused after that; cleared in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in milliseconds: 60 * 1000 = 60000, i.e. 60 seconds.
     */
    private final long TOTAL_TIME = 60 * 1000;
    /**
     * Tick interval in milliseconds, giving one label update per second.
     */
    private final long CHANGE_TIME = 1000;

    @Override
    public String setLayoutName() {
        return "wan_fragment_account_login";
    }

    @Override
    public void initView() {
        setTitle(getResString("wan_str_login_by_phone"));
        setImgLogo(ShowCompanyInfoUtils.getSdkLogoId());

        LinearLayout accountLayout = getViewByName("wan_view_account_input");
        ImageView imgPhoneLeft = accountLayout.findViewById(getViewId("wan_img_edit_left"));
        imgPhoneLeft.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_account"));
        editPhone = accountLayout.findViewById(getViewId("wan_edit_common"));
        editPhone.setHint(getResString("wan_str_hint_input_phone_number"));
        // Gives the phone field's keyboard a done action instead of moving on to the next field.
        editPhone.setImeOptions(EditorInfo.IME_ACTION_DONE);

        LinearLayout passWordLayout = getViewByName("wan_view_password_input");
        // The password row is hidden and the code row shown; both reuse the same inner view ids,
        // so they are looked up on their row containers.
        passWordLayout.setVisibility(View.GONE);

        LinearLayout verificationCodeLayout = getViewByName("wan_view_verification_code_input");
        verificationCodeLayout.setVisibility(View.VISIBLE);
        ImageView imgCodeLeft = verificationCodeLayout.findViewById(getViewId("wan_img_edit_left"));
        imgCodeLeft.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_key"));
        editVerificationCode = verificationCodeLayout.findViewById(getViewId("wan_edit_common"));
        editVerificationCode.setHint(getResString("wan_str_hint_input_verification_code"));

        // The tips text view of the shared layout serves here as the switch to phone-password
        // login.
        tvLoginByPassWord = getViewByName("wan_tv_account_left_tips");
        tvLoginByPassWord.setText(getResString("wan_str_login_by_phone_password"));
        CommonUtils.setTextViewDrawableLeft(tvLoginByPassWord, ResourceUtil.getResDraw("wan_icon_small_lock"));
        tvGetVerificationCode = getViewByName("wan_tv_get_verification_code");
        tvGetVerificationCode.setText(getResString("wan_str_get_verification_code"));
        tvEnterGame = getViewByName("wan_tv_theme_big_btn");
        tvEnterGame.setText(getResString("wan_str_inter_game"));
        tvRegisterQuickly = getViewByName("wan_tv_common_btn_left");
        tvRegisterQuickly.setText(getResString("wan_str_register_quickly"));
        tvLoginByAccount = getViewByName("wan_tv_common_btn_right");
        tvLoginByAccount.setText(getResString("wan_str_login_by_account"));
        CommonUtils.setTextViewDrawableLeft(tvLoginByAccount, ResourceUtil.getResDraw("wan_icon_small_account"));

        LinearLayout agreementLayout = getViewByName("wan_ly_agreement_common");
        // Unlike the quick-register screen, the agreement row is shown here even when force_read
        // is "1"; the dialog gate in enterGame still applies.
        agreementLayout.setVisibility(View.VISIBLE);

        imgAgreementAccept = getViewByName("wan_tv_agreement_accept");
        tvAgreement = getViewByName("wan_tv_agreement_user");

        tvGetVerificationCode.setOnClickListener(this);
        tvEnterGame.setOnClickListener(this);
        tvRegisterQuickly.setOnClickListener(this);
        tvLoginByAccount.setOnClickListener(this);
        imgAgreementAccept.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvLoginByPassWord.setOnClickListener(this);
    }

    /**
     * Nothing is loaded on open; the code request runs only when the user taps.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v == imgAgreementAccept) {
            agreementAccept = !agreementAccept;
            setAgreementAccept(agreementAccept);
        } else if (v == tvAgreement) {
            showAgreementDetail();
        } else if (v == tvEnterGame) {
            enterGame();
        } else if (v == tvGetVerificationCode) {
            getVerificationCode();
        } else if (v == tvLoginByAccount) {
            accountLogin();
        } else if (v == tvLoginByPassWord) {
            phonePasswordLogin();
        } else if (v == tvRegisterQuickly) {
            quickRegister();
        }
    }

    private void quickRegister() {
        // Passing TYPE_PHONE_CODE makes the quick-register screen's return button come back to
        // this screen.
        LoginViewManager.getInstance().showQuickRegister(WanQuickRegisterFragment.TYPE_PHONE_CODE);
    }

    private void enterGame() {
        // With force_read "1", both dialog buttons go on to loginByCode. Cancel sets the flag
        // false, so loginByCode stops with the not-accepted toast.
        if (InitImpl.getInstance().getInitParam().getForce_read().equals("1")) {
            String agreementUrl = InitImpl.getInstance().getInitParam().agreement_url;
            AgreementDialog.getInstance(activity, agreementUrl, new DialogClickCallBack() {
                @Override
                public void onOk() {
                    agreementAccept = true;
                    loginByCode();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    agreementAccept = false;
                    loginByCode();
                }
            });
        } else {
            loginByCode();
        }
    }

    private void loginByCode() {
        if (!agreementAccept) {
            ToastUtil.showShort("未同意用户协议");
            return;
        }
        // phone is final so the success callback records the number that was actually submitted.
        final String phone = editPhone.getText().toString();
        String code = editVerificationCode.getText().toString();

        WanRequestHelper.loginByPhoneCode(getActivity(), phone, code, new HttpCallback() {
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
                // No password is recorded for this entry; an empty string is passed in its place.
                HistoryAccountImpl.getInstance().addNewPhone(phone, "", "0");
                LoginImpl.getInstance().loginSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });

    }

    private void accountLogin() {
        LoginViewManager.getInstance().showAccountLogin(false);
    }

    private void phonePasswordLogin() {
        LoginViewManager.getInstance().showPhoneLogin();
    }

    private void setAgreementAccept(boolean accept) {
        int imgRes;
        if (accept) {
            imgRes = ResourceUtil.getResMipmap("wan_icon_pick");
        } else {
            imgRes = ResourceUtil.getResMipmap("wan_icon_unpick");
        }
        imgAgreementAccept.setBackgroundResource(imgRes);
    }

    private void showAgreementDetail() {
        if (agreementDialog == null) {
            agreementDialog = WebDialog.getFullScreenDialog(getActivity(), InitImpl.getInstance().getInitParam().agreement_url, "用户协议");
        } else {
            agreementDialog.show();
        }
    }

    private void getVerificationCode() {
        // The number is sent as typed, with no format check here; any error text from the callback
        // is shown as a toast.
        final String phone = editPhone.getText().toString();
        WanRequestHelper.getPhoneCodeToLogin(getActivity(), phone, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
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
                // The countdown starts only after a successful response, so a failed request
                // leaves the button enabled.
                setTimer();
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    private void setTimer() {
        // Built once and reused. Cancelling before start restarts the full 60 seconds even if a
        // countdown is already running.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(TOTAL_TIME, CHANGE_TIME) {

                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished lands just under a whole second, e.g. 59990 on the first
                    // tick, which rounds to 60 and then minus one shows 59s, so the label counts
                    // down from 59. Each tick also keeps the button disabled and grey.
                    long time = Math.round((double) millisUntilFinished / 1000) - 1;
                    tvGetVerificationCode.setText("重新发送(" + time + "s)");
                    tvGetVerificationCode.setEnabled(false);
                    tvGetVerificationCode.setBackgroundResource(ResourceUtil.getResDraw("wan_shape_corners_gray"));
                }

                @Override
                public void onFinish() {
                    // Restores the original label, the enabled state and the gradient background.
                    tvGetVerificationCode.setText(getResString("wan_str_get_verification_code"));
                    tvGetVerificationCode.setEnabled(true);
                    tvGetVerificationCode.setBackgroundResource(ResourceUtil.getResDraw("wan_shape_gradient"));
                }
            };
        }
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick calls that would write to this fragment's views after it
        // is destroyed. Setting the field to null lets setTimer build a new timer if one is
        // needed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
