/*
 * Lets a visitor turn the current guest account into a regular account by entering a username and
 * password. The constructor fills a shared login layout with titles, hints and icons, hides the
 * back button when the change is mandatory, and shows the agreement checkbox row only when reading
 * is not forced. Pressing confirm validates input, optionally shows an AgreementDialog, then sends
 * the conversion request; on success the account is stored in history, the user is logged out and
 * the dialog closes. The agreementAccept flag is the state shared between the checkbox, the
 * agreement callbacks and register.
 */
package com.rallabex.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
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
import com.rallabex.sdk.base.utils.CommonUtils;
import com.rallabex.sdk.base.utils.DataCheckUtils;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ShowCompanyInfoUtils;
import com.rallabex.sdk.base.utils.ToastUtil;

public class ChangeAccountDialog extends BaseDialog implements
        View.OnClickListener, TextWatcher {

    private TextView tvTitle;
    private ImageView imgLogo;
    private TextView tvVisitorTips;
    private EditText editAccount;
    private ImageView imgAccountRight;
    private EditText editPassword;
    private ImageView imgPasswordRight;
    private TextView tvTips;
    private TextView tvEnterGame;
    private TextView tvBackToLogin;
    private ImageView imgAgreementAccept;
    private TextView tvAgreement;
    private WebDialog agreementDialog;
    /**
     * Starts true, so without forced reading the request proceeds unless the user unticks the
     * checkbox; the AgreementDialog callbacks overwrite it in the forced case.
     */
    private boolean agreementAccept = true;

    public static ChangeAccountDialog getInstance(Activity activity, boolean isMustChange) {
        return new ChangeAccountDialog(activity, isMustChange);
    }

    public ChangeAccountDialog(Activity context, boolean isMustChange) {
        super(context);

        setTitle(null);
        setCancelable(false);
        // Outside taps may cancel the dialog only when the change is optional.
        setCanceledOnTouchOutside(!isMustChange);
        setContentView(ResourceUtil.getLayoutId("wan_fragment_account_login"));

        /*初始化标题等*/
        tvTitle = getViewByName("wan_tv_title");
        tvTitle.setText(getResString("wan_str_change_account"));
        tvTitle.setVisibility(View.VISIBLE);
        imgLogo = getViewByName("wan_img_logo");
        // If the layout has no logo view the constructor stops here, leaving the inputs and
        // buttons without setup or listeners.
        if (imgLogo == null) {
            return;
        }
        imgLogo.setBackgroundResource(ShowCompanyInfoUtils.getSdkLogoId());
        imgLogo.setVisibility(View.VISIBLE);
        tvVisitorTips = getViewByName("wan_tv_visitor_tip");
        tvVisitorTips.setText(getResString("wan_str_visitor_tips"));
        tvVisitorTips.setVisibility(View.VISIBLE);

        LinearLayout accountLayout = getViewByName("wan_view_account_input");
        // Both input rows reuse one included layout, so child views are found inside each row
        // rather than through the dialog, where the repeated ids would match the first row only.
        ImageView imgAccountLeft = accountLayout.findViewById(getViewId("wan_img_edit_left"));
        editAccount = accountLayout.findViewById(getViewId("wan_edit_common"));
        imgAccountRight = accountLayout.findViewById(getViewId("wan_img_edit_right"));
        // The clear icon stays hidden until afterTextChanged sees text in this field.
        imgAccountRight.setVisibility(View.GONE);
        imgAccountLeft.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_account"));
        editAccount.setHint(getResString("wan_str_hint_input_account"));
        imgAccountRight.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_delete"));

        LinearLayout passWordLayout = getViewByName("wan_view_password_input");
        ImageView imgPasswordLeft = passWordLayout.findViewById(getViewId("wan_img_edit_left"));
        editPassword = passWordLayout.findViewById(getViewId("wan_edit_common"));
        imgPasswordRight = passWordLayout.findViewById(getViewId("wan_img_edit_right"));
        imgPasswordRight.setVisibility(View.GONE);
        imgPasswordLeft.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_lock"));
        editPassword.setHint(getResString("wan_str_hint_input_password"));
        imgPasswordRight.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_delete"));

        tvTips = getViewByName("wan_tv_account_left_tips");
        tvEnterGame = getViewByName("wan_tv_theme_big_btn");
        tvBackToLogin = getViewByName("wan_tv_common_btn_left");
        tvTips.setText(getResString("wan_str_allow_change_password_and_account"));
        tvTips.setTextColor(context.getResources().getColor(ResourceUtil.getResCol("wan_color_origin")));
        tvEnterGame.setText(getResString("wan_str_ok"));
        tvBackToLogin.setText(getResString("wan_str_moment_register"));
        CommonUtils.setTextViewDrawableLeft(tvBackToLogin, ResourceUtil.getResDraw("wan_icon_small_back"));

        // A mandatory change removes the route back and says the account's service period has
        // ended; otherwise the notice says guest accounts cannot pay and the back button is shown.
        if (isMustChange) {
            tvBackToLogin.setVisibility(View.GONE);
            tvVisitorTips.setText("根据国家相关规定，您的游戏账号服务时限已到，请转为正式账号。");
        } else {
            tvVisitorTips.setText("根据国家相关规定，游客账号无法使用充值服务，请转正为式账号。");
            tvBackToLogin.setVisibility(View.VISIBLE);
        }
        LinearLayout agreementLayout = getViewByName("wan_ly_agreement_common");
        imgAgreementAccept = getViewByName("wan_tv_agreement_accept");
        tvAgreement = getViewByName("wan_tv_agreement_user");
        // When force_read is "1" the checkbox row is made invisible, since consent is then
        // collected through AgreementDialog in enterGame; INVISIBLE keeps the row's space in the
        // layout.
        if (InitImpl.getInstance().getInitParam().getForce_read().equals("1")) {
            agreementLayout.setVisibility(View.INVISIBLE);
        } else {
            agreementLayout.setVisibility(View.VISIBLE);
        }

        tvEnterGame.setOnClickListener(this);
        tvBackToLogin.setOnClickListener(this);
        imgPasswordRight.setOnClickListener(this);
        imgAccountRight.setOnClickListener(this);
        imgAgreementAccept.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);

        editAccount.addTextChangedListener(this);
        editPassword.addTextChangedListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == imgAccountRight) {
            editAccount.setText("");
        } else if (v == imgPasswordRight) {
            editPassword.setText("");
        } else if (v == imgAgreementAccept) {
            // Toggles the shared flag and swaps the tick icon to match.
            agreementAccept = !agreementAccept;
            setAgreementAccept(agreementAccept);
        } else if (v == tvAgreement) {
            showAgreementDetail();
        } else if (v == tvEnterGame) {
            enterGame();
        } else if (v == tvBackToLogin) {
            backToLogin();
        }
    }

    private void backToLogin() {
        dismiss();
    }

    private void enterGame() {
        // Username and password are checked first, each failure showing a format toast and
        // stopping before any agreement or network step.
        final String account = editAccount.getText().toString();
        final String password = editPassword.getText().toString();
        if (!DataCheckUtils.isUserName(account)) {
            ToastUtil.showShort("请输入3-18位字母数字的用户名！");
            return;
        }

        if (!DataCheckUtils.isPassword(password)) {
            ToastUtil.showShort("请输入6-20位字母数字的密码！");
            return;
        }

        // In the forced case both AgreementDialog buttons call register; refusing sets the flag
        // false so register only shows the not-agreed toast, and pressing confirm again opens a
        // fresh AgreementDialog.
        if (InitImpl.getInstance().getInitParam().getForce_read().equals("1")) {
            String agreementUrl = InitImpl.getInstance().getInitParam().agreement_url;
            AgreementDialog.getInstance(context, agreementUrl, new DialogClickCallBack() {
                @Override
                public void onOk() {
                    agreementAccept = true;
                    register(account, password);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    agreementAccept = false;
                    register(account, password);
                }
            });
        } else {
            register(account, password);
        }
    }

    private void register(final String account, final String password) {
        // Guards each path into the request: without consent there is a toast and no network call.
        if (!agreementAccept) {
            ToastUtil.showShort("未同意用户协议");
            return;
        }
        // Loading is shown when the request starts and dismissed when it ends, through the
        // HttpCallback hooks.
        WanRequestHelper.getOfficialAccount(context, account, password, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("正在转成正式账号...");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                LogUtil.i("游客转正式账号成功");
                LogUtil.i("游客转正式账号成功data=====>" + data);

                // Replaces the top history entry with the new credentials, then logs out so the
                // user must sign in again with the regular account.
                HistoryAccountImpl.getInstance().clearTopAccount();
                HistoryAccountImpl.getInstance().addNewAccount(account, password, "0");
                LoginImpl.getInstance().logout();
                ToastUtil.showShort("请重新登录");
                dismiss();
            }

            @Override
            public void onHttpError(String msg) {
                // On failure only the server message is shown; the dialog stays open for another
                // attempt.
                ToastUtil.showShort(msg);

            }
        });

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
        // The first tap only builds the full-screen web dialog through the factory; later taps
        // re-show the cached instance, so the agreement page is created once.
        if (agreementDialog == null) {
            agreementDialog = WebDialog.getFullScreenDialog(context,
                    InitImpl.getInstance().getInitParam().agreement_url, "用户协议");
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
        // Both clear icons are recomputed on every edit of either field, since one listener serves
        // both; for example account "ab" with an empty password shows only the account icon.
        imgAccountRight.setVisibility(editAccount.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        imgPasswordRight.setVisibility(editPassword.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
