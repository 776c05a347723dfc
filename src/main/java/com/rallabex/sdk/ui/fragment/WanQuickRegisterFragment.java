/*
 * Shows a quick-registration screen whose account and password fields are pre-filled with a
 * generated pair from the server, then registers that pair and logs in. initView binds the shared
 * account-login layout and routes the clicks of its buttons and icons to onClick. initData
 * requests the generated credentials. enterGame checks the agreement flag, after a forced
 * agreement dialog when the server requires one, before register runs. A successful register
 * records the account in history, saves a screenshot and passes the response to LoginImpl, while
 * the value given to setType decides which login screen the return button goes back to.
 */
package com.rallabex.sdk.ui.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.rallabex.sdk.base.impl.VisitorImpl;
import com.rallabex.sdk.base.ui.LoginViewManager;
import com.rallabex.sdk.base.utils.CommonUtils;
import com.rallabex.sdk.base.utils.DesTool;
import com.rallabex.sdk.base.utils.FileUtils;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ScreenUtils;
import com.rallabex.sdk.base.utils.ShowCompanyInfoUtils;
import com.rallabex.sdk.base.utils.ToastUtil;
import com.rallabex.sdk.ui.dialog.AgreementDialog;
import com.rallabex.sdk.ui.dialog.WebDialog;

public class WanQuickRegisterFragment extends WanBaseFragment implements View.OnClickListener, TextWatcher {

    /**
     * Caller tags passed to setType, which backToLogin maps to the login screen to return to;
     * TYPE_PHONE_CODE shares the fallback branch with any unmatched value.
     */
    public static final String TYPE_PHONE = "TYPE_PHONE";
    public static final String TYPE_PHONE_CODE = "TYPE_PHONE_CODE";
    public static final String TYPE_ACCOUNT = "TYPE_ACCOUNT";
    public static final String TYPE_VISITOR = "TYPE_VISITOR";

    private ImageView imgAgreementAccept;
    /**
     * Starts true, so a user who never touches the checkbox can register. The checkbox flips it,
     * the forced agreement dialog overwrites it, and register checks it.
     */
    private boolean agreementAccept = true;
    /**
     * Created on the first tap on the agreement text and reused afterwards.
     */
    private WebDialog agreementDialog;
    private EditText editAccount;
    private EditText editPassword;
    private ImageView imgAccountRight;
    private ImageView imgPasswordRight;
    private TextView tvEnterGame;
    private TextView tvBack;
    private TextView tvVisitorLogin;
    private TextView tvLoginByAccount;
    private TextView tvTips;
    private TextView tvAgreement;
    /**
     * Null until setType is called; a null value falls through to the phone-code screen in
     * backToLogin.
     */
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
        setTitle(getResString("wan_str_register_quickly"));
        setImgLogo(ShowCompanyInfoUtils.getSdkLogoId());

        // Both input rows reuse the same inner view ids, so each inner view is looked up on its
        // row container rather than on the whole fragment.
        LinearLayout accountLayout = getViewByName("wan_view_account_input");
        ImageView imgAccountLeft = accountLayout.findViewById(getViewId("wan_img_edit_left"));

        editAccount = accountLayout.findViewById(getViewId("wan_edit_common"));
        imgAccountRight = accountLayout.findViewById(getViewId("wan_img_edit_right"));

        imgAccountLeft.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_account"));
        editAccount.setHint(getResString("wan_str_hint_input_account"));
        imgAccountRight.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_delete"));

        LinearLayout passWordLayout = getViewByName("wan_view_password_input");
        ImageView imgPasswordLeft = passWordLayout.findViewById(getViewId("wan_img_edit_left"));

        editPassword = passWordLayout.findViewById(getViewId("wan_edit_common"));
        imgPasswordRight = passWordLayout.findViewById(getViewId("wan_img_edit_right"));

        imgPasswordLeft.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_lock"));
        editPassword.setHint(getResString("wan_str_hint_input_password"));
        imgPasswordRight.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_delete"));

        tvTips = getViewByName("wan_tv_account_left_tips");
        tvEnterGame = getViewByName("wan_tv_theme_big_btn");
        tvVisitorLogin = getViewByName("wan_tv_common_btn_left");
        tvLoginByAccount = getViewByName("wan_tv_common_btn_right");
        tvLoginByAccount.setText(getResString("wan_str_login_by_account"));
        CommonUtils.setTextViewDrawableLeft(tvLoginByAccount, ResourceUtil.getResDraw("wan_icon_small_account"));
        tvBack = getViewByName("wan_tv_right");
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setText(getResString("wan_str_return"));
        CommonUtils.setTextViewDrawableLeft(tvBack, ResourceUtil.getResDraw("wan_icon_small_back"));
        tvTips.setText(getResString("wan_str_allow_change_password_and_account"));
        tvTips.setTextColor(getResources().getColor(ResourceUtil.getResCol("wan_color_origin")));
        tvEnterGame.setText(getResString("wan_str_inter_game"));
        tvVisitorLogin.setText(getResString("wan_str_visitor_login"));

        LinearLayout agreementLayout = getViewByName("wan_ly_agreement_common");
        imgAgreementAccept = getViewByName("wan_tv_agreement_accept");
        tvAgreement = getViewByName("wan_tv_agreement_user");

        // When force_read is "1" the checkbox row is hidden and acceptance is decided only by the
        // dialog in enterGame. INVISIBLE keeps the row's space in the layout, unlike GONE.
        if (InitImpl.getInstance().getInitParam().getForce_read().equals("1")) {
            agreementLayout.setVisibility(View.INVISIBLE);
        } else {
            agreementLayout.setVisibility(View.VISIBLE);
        }

        tvEnterGame.setOnClickListener(this);
        tvVisitorLogin.setOnClickListener(this);
        imgPasswordRight.setOnClickListener(this);
        imgAccountRight.setOnClickListener(this);
        imgAgreementAccept.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvLoginByAccount.setOnClickListener(this);

        // Both fields share one watcher; afterTextChanged re-checks both of them whichever field
        // changed.
        editAccount.addTextChangedListener(this);
        editPassword.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        // Runs when the screen opens. On success the fields are filled, which also fires
        // afterTextChanged and shows both delete icons.
        WanRequestHelper.fastRegister(getActivity(), new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading(null);
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                String username = JsonUtils.getStringValue(data, "username");
                String password = JsonUtils.getStringValue(data, "password");
                // The password arrives encrypted and is decrypted with DesTool before display, so
                // the user sees and later submits the plain value.
                password = DesTool.decrypt(password);
                editAccount.setText(username);
                editPassword.setText(password);
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicked views are matched by identity against the fields stored in initView.
        if (v == imgAccountRight) {
            editAccount.setText("");
        } else if (v == imgPasswordRight) {
            editPassword.setText("");
        } else if (v == imgAgreementAccept) {
            // Flips the flag first, then redraws the icon to match the new value.
            agreementAccept = !agreementAccept;
            setAgreementAccept(agreementAccept);
        } else if (v == tvAgreement) {
            showAgreementDetail();
        } else if (v == tvEnterGame) {
            enterGame();
        } else if (v == tvVisitorLogin) {
            VisitorImpl.getInstance().visitorLogin(activity);
        } else if (v == tvBack) {
            backToLogin();
        } else if (v == tvLoginByAccount) {
            // Unlike tvBack, this button always opens account login, whatever type was set.
            LoginViewManager.getInstance().showAccountLogin(false);
        }
    }

    private void backToLogin() {
        if (TYPE_ACCOUNT.equals(type)) {
            LoginViewManager.getInstance().showAccountLogin(false);
        } else if (TYPE_VISITOR.equals(type)) {
            LoginViewManager.getInstance().showVisitorLogin();
        } else if (TYPE_PHONE.equals(type)) {
            LoginViewManager.getInstance().showPhoneLogin();
        } else {
            LoginViewManager.getInstance().showPhoneCodeLogin();
        }
    }

    private void enterGame() {
        // With force_read "1", both dialog buttons go on to register. OK sets the flag true;
        // cancel sets it false, so register stops with the not-accepted toast. Otherwise the
        // current checkbox state is used as is.
        if (InitImpl.getInstance().getInitParam().getForce_read().equals("1")) {
            String agreementUrl = InitImpl.getInstance().getInitParam().agreement_url;
            AgreementDialog.getInstance(activity, agreementUrl, new DialogClickCallBack() {
                @Override
                public void onOk() {
                    agreementAccept = true;
                    register();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    agreementAccept = false;
                    register();
                }
            });
        } else {
            register();
        }
    }

    private void register() {
        // Guard shared by both paths out of enterGame.
        if (!agreementAccept) {
            ToastUtil.showShort("未同意用户协议");
            return;
        }
        // Captured as finals so the success callback stores exactly the pair that was submitted,
        // even if the fields are edited while the request runs.
        final String account = editAccount.getText().toString();
        final String password = editPassword.getText().toString();

        WanRequestHelper.register(getActivity(), account, password, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("正在注册...");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                // History is written first, then the screenshot is taken, and only after that does
                // loginSuccess receive the raw response data.
                HistoryAccountImpl.getInstance().addNewAccount(account, password, "0");
                screenshot();
                LoginImpl.getInstance().loginSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });

    }

    private void screenshot() {
        // Captures the current activity and saves the bitmap through FileUtils. The toast appears
        // only when saveImage returns true; a failed save gives no message.
        Bitmap bitmap = ScreenUtils.screenShot(getActivity(), false);
        boolean isSuccess = FileUtils.saveImage(bitmap);
        if (isSuccess) {
            ToastUtil.showShort("您的帐号信息已截图保存至手机相册！");
        }
    }

    /**
     * Only redraws the checkbox icon; the caller keeps the flag itself.
     */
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
        // The first call only creates and stores the dialog; later calls reuse it through show().
        if (agreementDialog == null) {
            agreementDialog = WebDialog.getFullScreenDialog(getActivity(), InitImpl.getInstance().getInitParam().agreement_url, "用户协议");
        } else {
            agreementDialog.show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A delete icon is visible only while its field holds at least one character. For example,
        // clearing the account field hides its icon and leaves the password icon unchanged.
        imgAccountRight.setVisibility(editAccount.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        imgPasswordRight.setVisibility(editPassword.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
