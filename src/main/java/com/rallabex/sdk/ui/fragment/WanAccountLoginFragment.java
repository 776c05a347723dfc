/*
 * Builds the account-and-password login screen, pre-fills it from the saved history, and sends the
 * typed credentials to the login request. `initView` binds the widgets, and `initData` then fills
 * the account field with the first history entry and that entry's stored password. The `onClick`
 * handler routes each tap: the eye icon toggles masking, the arrow opens a history drop-down, and
 * the remaining buttons either start login or hand off to other screens through
 * `LoginViewManager`. On a successful login the account is saved to history with a visitor flag,
 * and the raw response is passed on to `LoginImpl`.
 */
package com.rallabex.sdk.ui.fragment;

import android.graphics.Color;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallabex.sdk.base.bean.LoginParam;
import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.http.WanRequestHelper;
import com.rallabex.sdk.base.impl.HistoryAccountImpl;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.ui.LoginViewManager;
import com.rallabex.sdk.base.utils.CommonUtils;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ShowCompanyInfoUtils;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.base.utils.ToastUtil;
import com.rallabex.sdk.ui.AccountPopView;

import java.util.List;

public class WanAccountLoginFragment extends WanBaseFragment implements View.OnClickListener {
    private TextView tvForgetPassword;
    private EditText editAccount, editPassword;
    private ImageView imgPasswordRight, imgAccountRight;
    private AccountPopView accountPopView;
    /**
     * Flips on every tap of the eye icon. It starts false to match the masked input type and the
     * "invisible" icon set in `initView`.
     */
    private boolean passwordVisible = false;//密码是否可见
    private TextView tvEnterGame, tvRegisterQuickly, tvLoginByPhone;
    private TextView tvBackToVisitor;
    /**
     * Read only in `initView`, so `setBackVisitor` must be called before the view is built for the
     * return button to appear.
     */
    private boolean isBackVisitor = false;


    public void setBackVisitor(boolean backVisitor) {
        isBackVisitor = backVisitor;

    }

    @Override
    public String setLayoutName() {
        return "wan_fragment_account_login";
    }

    @Override
    public void initView() {
        setTitle(getResString("wan_str_login_by_account"));
        setImgLogo(ShowCompanyInfoUtils.getSdkLogoId());

        //wan_view_account_input  账号
        LinearLayout accountLayout = getViewByName("wan_view_account_input");
        ImageView imgAccountLeft = accountLayout.findViewById(getViewId("wan_img_edit_left"));
        editAccount = accountLayout.findViewById(getViewId("wan_edit_common"));
        imgAccountRight = accountLayout.findViewById(getViewId("wan_img_edit_right"));

        imgAccountLeft.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_account"));
        editAccount.setHint(getResString("wan_str_hint_input_account"));
        imgAccountRight.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_arrows_bottom"));

        tvRegisterQuickly = getViewByName("wan_tv_common_btn_left");

        //wan_view_password_input   密码
        LinearLayout passWordLayout = getViewByName("wan_view_password_input");
        ImageView imgPasswordLeft = passWordLayout.findViewById(getViewId("wan_img_edit_left"));
        editPassword = passWordLayout.findViewById(getViewId("wan_edit_common"));
        imgPasswordRight = passWordLayout.findViewById(getViewId("wan_img_edit_right"));
        imgPasswordLeft.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_lock"));
        editPassword.setHint(getResString("wan_str_hint_input_password"));
        // The field starts masked; `setPasswordVisible` later swaps this input type together with
        // the transformation method.
        editPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        imgPasswordRight.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_password_invisible"));


        tvForgetPassword = getViewByName("wan_tv_account_forget_password");
        tvEnterGame = getViewByName("wan_tv_theme_big_btn");
        tvRegisterQuickly = getViewByName("wan_tv_common_btn_left");
        tvLoginByPhone = getViewByName("wan_tv_common_btn_right");

        tvForgetPassword.setText(getResString("wan_str_forget_password_or_account"));
        tvEnterGame.setText(getResString("wan_str_inter_game"));
        tvRegisterQuickly.setText(getResString("wan_str_register_quickly"));
        tvLoginByPhone.setText(getResString("wan_str_login_by_phone"));

        CommonUtils.setTextViewDrawableLeft(tvLoginByPhone, ResourceUtil.getResDraw("wan_icon_small_phone"));

        tvBackToVisitor = getViewByName("wan_tv_right");
        // The return button is made visible only when the flag is set, but its click listener is
        // attached either way.
        if (isBackVisitor) {
            tvBackToVisitor.setVisibility(View.VISIBLE);
            tvBackToVisitor.setText(getResString("wan_str_return"));
            CommonUtils.setTextViewDrawableLeft(tvBackToVisitor, ResourceUtil.getResDraw("wan_icon_small_back"));
        }

        tvForgetPassword.setOnClickListener(this);
        tvEnterGame.setOnClickListener(this);
        tvRegisterQuickly.setOnClickListener(this);
        tvLoginByPhone.setOnClickListener(this);
        imgPasswordRight.setOnClickListener(this);
        imgAccountRight.setOnClickListener(this);
        tvBackToVisitor.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getHistoryAccount();
    }

    /**
     * 获取历史账号
     */
    private void getHistoryAccount() {
        // Only the first history entry is used to pre-fill. A null or empty list leaves both
        // fields blank.
        List<String> accountList = HistoryAccountImpl.getInstance().getAccountList();
        if (null == accountList || accountList.size() == 0) {
            return;
        }
        LogUtil.i("HistoryAccount" + accountList.get(0));
        setAccount(accountList.get(0));
    }

    private void setAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        editAccount.setText(account);
        editAccount.setSelection(account.length());

        // The saved password is looked up with the account string itself as the key. The ""
        // default means an account with nothing stored clears the password field.
        String password = (String) SpUtil.get(account, "");
        editPassword.setText(password);
        // The cursor is moved to the end only when there is text to move past.
        if (!TextUtils.isEmpty(password)) {
            editPassword.setSelection(password.length());
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are told apart by comparing the view against the fields captured in `initView`.
        if (v == imgPasswordRight) {
            passwordVisible = !passwordVisible;
            setPasswordVisible(passwordVisible);
        } else if (v == imgAccountRight) {
            showAccountList();
        } else if (v == tvEnterGame) {
            enterGame();
        } else if (v == tvForgetPassword) {
            forgetPassword();
        } else if (v == tvLoginByPhone) {
            phoneLogin();
        } else if (v == tvRegisterQuickly) {
            quickRegister();
        } else if (v == tvBackToVisitor) {
            LoginViewManager.getInstance().showVisitorLogin();
        }
    }

    /**
     * 快速注册
     */
    private void quickRegister() {
        LoginViewManager.getInstance().showQuickRegister(WanQuickRegisterFragment.TYPE_ACCOUNT);
    }

    /**
     * 进入游戏
     */
    private void enterGame() {
        // Both values are read at tap time and kept final, so the callback can save exactly what
        // was sent.
        final String account = editAccount.getText().toString();
        final String password = editPassword.getText().toString();
        WanRequestHelper.loginByAccount(getActivity(), account, password, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // `onHttpStart` and `onHttpEnd` bracket the request with the loading dialog. An
                // error only shows a toast and leaves the fields as typed.
                showLoading("正在登录...");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                loginSucc(account, password, data);
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });

    }

    private void loginSucc(String account, String password, String loginData) {
        LoginParam loginParam = JsonUtils.jsonToClass(loginData, LoginParam.class);
        // A `visitor_account` of "1" is stored in history as "1"; any other value, including a
        // missing one, is stored as "0". The unparsed response string then goes to `LoginImpl`.
        if ("1".equals(loginParam.getVisitor_account())) {
            HistoryAccountImpl.getInstance().addNewAccount(account, password, "1");
        } else {
            HistoryAccountImpl.getInstance().addNewAccount(account, password, "0");
        }
        LoginImpl.getInstance().loginSuccess(loginData);
    }

    /**
     * 手机登录
     */
    private void phoneLogin() {
        LoginViewManager.getInstance().showPhoneLogin();
    }

    /**
     * 找回密码
     */
    private void forgetPassword() {
        LoginViewManager.getInstance().showPasswordFindBack(WanQuickRegisterFragment.TYPE_ACCOUNT);
    }

    /**
     * Visibility is switched by changing both the transformation method and the input type, so the
     * keyboard variant matches the masking state.
     */
    private void setPasswordVisible(boolean visible) {
        if (visible) {
            //显示密码
            imgPasswordRight.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_password_visible"));
            editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editPassword.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            //隐藏密码
            imgPasswordRight.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_password_invisible"));
            editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editPassword.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        }
        //切换后光标的位置
        editPassword.setSelection(editPassword.getText().toString().length());

    }

    private void showAccountList() {
        //设置下拉列表是否显示历史列表
        List<String> accountList = HistoryAccountImpl.getInstance().getAccountList();
        // The popup is built only on the first tap. Its width (taken from the account field's
        // width at that moment), its height of 300 px and the history list are all fixed then and
        // reused on later taps.
        if (null == accountPopView) {
            accountPopView = new AccountPopView(getActivity());
            accountPopView.setWidth(editAccount.getWidth());
            accountPopView.setHeight(300);
            accountPopView.setData(accountList);

            accountPopView.setOnItemClickListener(new AccountPopView.OnItemClickListener() {
                @Override
                public void onItemClick(String account) {
                    // An empty pick is ignored, so the current field contents and password stay as
                    // they are.
                    if (TextUtils.isEmpty(account)) {
                        return;
                    }
                    setAccount(account);
                }
            });

            // Dismissing restores the down arrow and strips the type label from the account text,
            // whichever way the popup closes.
            accountPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    imgAccountRight.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_arrows_bottom"));
                    setEditAccountType(false);
                }
            });
        }

        // 有历史账号则显示  无则不显示
        if (accountList != null && accountList.size() > 0) {
            accountPopView.showAsDropDown(editAccount);
            setEditAccountType(true);
            imgAccountRight.setBackgroundResource(ResourceUtil.getResMipmap("wan_icon_arrows_top"));
        }
    }

    /**
     * Labels or unlabels the account field. With true, the account is prefixed by a coloured "用户 "
     * or "游客 " label; with false, only the bare account is left. It runs on open and on dismiss,
     * so it strips any existing label first to avoid stacking prefixes.
     */
    private void setEditAccountType(boolean isShowAccountType) {
        String account = editAccount.getText().toString();
        //如果有其他标识先去除（标识是加在开头的"用户 "或"游客 "）
        if (account.startsWith("用户 ") || account.startsWith("游客 ")) {
            // Each label is two characters plus a space, so `substring(3)` removes it exactly. For
            // example, "游客 abc" becomes "abc".
            account = account.substring(3, account.length());
        }
        account = account.trim();

        if (!isShowAccountType) {
            editAccount.setText(account);
            return;
        }

        // The type is read under `ACCOUNT_TYPE_VISITOR` plus the bare account. A missing entry
        // defaults to "0", which is shown as "用户 ".
        String accountType = (String) SpUtil.get(HistoryAccountImpl.ACCOUNT_TYPE_VISITOR + account, "0");
        int textColor;
        if ("0".equals(accountType)) {
            accountType = "用户 ";
            textColor = Color.parseColor("#DB5138");
        } else {
            accountType = "游客 ";
            textColor = Color.parseColor("#F4AE2C");
        }

        account = accountType + account;
        SpannableString spannableString = new SpannableString(account);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
        // The span covers indices 0 to 2, so only the two label characters are coloured and the
        // trailing space and the account keep the default colour.
        spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        editAccount.setText(spannableString);
    }

}
