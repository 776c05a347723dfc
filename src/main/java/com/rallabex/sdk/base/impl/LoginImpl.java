/*
 * Runs the SDK login flow as a lazily created singleton. login stores the caller's activity and
 * callback and opens the login activity; loginSuccess later receives the server's user JSON. A
 * visitor account goes straight to setLoginSuccess. Any other account passes through phone
 * binding, real-name verification and anti-addiction checks in that order, each step calling the
 * next from its dialog or callback, until setLoginSuccess saves tokens, reports events, shows the
 * float view and hands a User to the callback. Failure at any step ends in loginFailed, logout
 * tears down timers, the float view and stored tokens, and every one of these paths resets the
 * shared isLoading and hasLogin flags.
 */
package com.rallabex.sdk.base.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.rallabex.sdk.base.bean.LoginParam;
import com.rallabex.sdk.base.bean.User;
import com.rallabex.sdk.base.callback.AntiCallback;
import com.rallabex.sdk.base.callback.DialogClickCallBack;
import com.rallabex.sdk.base.callback.UserCallback;
import com.rallabex.sdk.base.floatview.FloatManager;
import com.rallabex.sdk.base.othersdk.EventCountUtil;
import com.rallabex.sdk.base.utils.CommonUtils;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.base.utils.ToastUtil;
import com.rallabex.sdk.ui.activity.WanLoginActivity;
import com.rallabex.sdk.ui.dialog.PhoneBindingDialog;
import com.rallabex.sdk.ui.dialog.RealNameRegistrationDialog;

/**
 * @Desc: 登录模块的逻辑处理
 */
public class LoginImpl {
    private static LoginImpl instance;//登录类的单例
    private LoginParam userInfo;//用户信息
    private UserCallback loginCallback;//用户注册或登录的回调
    private Activity activity;
    /**
     * Blocks repeated login calls until setLoginSuccess, loginFailed or logout sets it back to
     * false.
     */
    private boolean isLoading = false;//登录框是否正在被打开
    private boolean hasLogin = false;//是否已经显示了登录状态，包括游客登录
    private boolean isSwitchAccount = false;//是否是切换了账号
    /**
     * Set by setRealName, and overwritten in askRealName from the server's identify status on each
     * non-visitor login.
     */
    private boolean isRealName = false;//是否实名制,可由外部设置

    private LoginImpl() {
    }

    public boolean isLogin() {//是否正常登录状态
        // Returns true only while a singleton exists and hasLogin is set, so an object left over
        // after cleanCache reports false.
        if (instance != null && hasLogin) {
            return true;
        }
        return false;
    }

    public void setLoginStatus(boolean loginStatus){
        this.hasLogin = loginStatus;
    }

    public boolean isSwitchAccount() {
        return isSwitchAccount;
    }

    public void setSwitchAccount(boolean switchAccount) {
        isSwitchAccount = switchAccount;
    }

    /**
     * Requires userInfo to be set first, by loginSuccess or setUserInfo, or this dereferences
     * null.
     */
    public void setVisitorAccount(String isVisitor) {
        userInfo.setVisitor_account(isVisitor);
    }

    public LoginParam getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LoginParam userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isRealName() {
        // Either source counts: the flag set here, or an identify status of 1 in the current user
        // info.
        if(isRealName){//外部设置的实名制状态
            return true;
        }
        if(userInfo != null && userInfo.getIdentify_status() == 1){
            return true;
        }
       return false;
    }

    /**
     * 设置实名制状态
     * @param flag 实名制状态
     */
    public void setRealName(boolean flag){
        this.isRealName = flag;
        LogUtil.i("set real-name status: " + flag);
    }


    /**
     * 登录类的单例
     *
     * @return LoginImpl的实例
     */
    public static LoginImpl getInstance() {
        // The outer check avoids locking on every call, and the inner check stops a second
        // instance when two threads both pass the outer check.
        if (instance == null) {
            synchronized (LoginImpl.class) {
                if (instance == null) {
                    instance = new LoginImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 显示登录界面
     *
     * @param activity 上下文
     * @param callback 用户登录回调
     */
    public void login(Activity activity, UserCallback callback) {
        // Callback and activity are replaced before the isLoading check, so a repeated call while
        // a login is pending swaps the callback and activity that the pending flow will use,
        // although no new screen opens.
        this.loginCallback = callback;
        this.activity = activity;
        if(isLoading){
            LogUtil.i("is loading return");
            return;
        }
        isLoading = true;
        startLogin(activity);
    }

    /**
     * 打开登录界面
     * @param activity 上下文
     */
    private void startLogin(Activity activity){
        LogUtil.i("start login");
        activity.startActivity(new Intent(activity, WanLoginActivity.class));
    }

    /**
     * 注销登录
     */
    public void logout() {
        logoutSuccess();
    }

    /**
     * 设置用户信息Token
     *
     * @param token Token
     */
    public void setUserInfoToken(String token) {
        SpUtil.put("user_info_token", token);
    }

    /**
     * 获取用户信息Token
     *
     * @return token
     */
    public String getUserInfoToken() {
        // Returns an empty string when no user-info token has been saved.
        return (String) SpUtil.get("user_info_token", "");
    }

    /**
     * 获取用户自动登录的Token
     *
     * @return Token
     */
    public String getUserToken() {
        return (String) SpUtil.get("token", "");
    }

    /**
     * 设置用户自动登录的Token代币
     *
     * @param token
     */
    public void setUserToken(String token) {
        SpUtil.put("token", token);
    }

    /**
     * 获取登录类型，判断是游客登录还是用户登录
     *
     * @return 登录类型, 默认值-1
     */
    public int getLoginType() {
        // -1 means no login type has been stored since setLoginSuccess last ran or ever.
        return (int) SpUtil.get("loginType", -1);
    }

    private void setLoginType(int loginType) {
        SpUtil.put("loginType", loginType);
    }

    /**
     * 设置用户Token失效并注销登录
     */
    public void setTokenInVail() {
        // Clearing the auto-login token means the next start cannot log in silently with the
        // expired token.
        ToastUtil.showLong("登录失效，请重新登录");
        setUserToken(null);
        logout();
    }

    /**
     * wan sdk的服务器上获取到的用户信息
     * 登录接口成功回调出这里来
     * 1. 隐藏登录界面
     * 2. 游客登录时开启游客倒计时
     *
     * @param object 用户信息的JSON
     */
    public void loginSuccess(String object) {//登录成功回调
        // The screen is dismissed first, so both the null-user failure and the later steps start
        // with it closed.
        closeLoginActivity();//关闭登陆界面
        userInfo = JsonUtils.jsonToClass(object, LoginParam.class);//转为实体类
        if (userInfo == null) {
            loginFailed("登录游戏失败：用户信息为空");
            return;
        }
        // Visitor accounts are marked with "1" and skip phone binding, real-name and
        // anti-addiction; their countdown starts in setLoginSuccess. getVisitor_account must not
        // be null here.
        if (userInfo.getVisitor_account().equals("1")) {//判断游客登陆
            LogUtil.i("游客账号登录");
            setLoginSuccess();
        } else {//注册和普通登陆
            LogUtil.i("用户账号登录");
            // A countdown left from an earlier visitor session on this device would otherwise keep
            // running for the registered user.
            VisitorImpl.getInstance().destroyTimerTask();//销毁游客倒计时
            setUserInfoToken(userInfo.getToken());
            askPhoneBind();//询问绑定手机
        }
    }

    /*注册用户询问是否绑定手机*/
    private void askPhoneBind() {
        // The dialog appears only for a paying user with no phone; OK and cancel both continue to
        // askRealName, so binding never stops the login.
        if(TextUtils.isEmpty(userInfo.getPhone()) && userInfo.getIs_pay_user() == 1){//充值用户未绑定手机时询问绑定
            PhoneBindingDialog.getInstance(activity, new DialogClickCallBack() {
                @Override
                public void onOk() {
                    askRealName();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    askRealName();
                }
            });
        }else{//直接登录
            askRealName();
        }
    }


    private void askRealName() {
        // Example: status 0 with identify_ask 3 shows a forced dialog whose cancel fails the
        // login; identify_ask 2 shows an optional dialog whose cancel continues; any other value,
        // or status 1, goes straight to askAnti.
        isRealName = userInfo.getIdentify_status() == 1;
        int identify_ask = userInfo.getIdentify_ask();//2:询问实名，3:强制实名
        boolean isMustRealName = identify_ask == 3 ? true : false;
        boolean isShowRealNameDialog = identify_ask == 2 || isMustRealName ? true : false;

        if (!isRealName && isShowRealNameDialog) {
            String identify_msg = userInfo.getIdentify_msg();
            RealNameRegistrationDialog.getInstance(activity, identify_msg, "login", isMustRealName, new DialogClickCallBack() {
                @Override
                public void onOk() {
                    setRealName(true);
                    askAnti();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    super.onCancel(dialog);
                    // Cancelling a forced dialog ends the flow here; the optional case moves on as
                    // if verification were skipped.
                    if(isMustRealName){//强制实名制，直接登录失败
                        loginFailed("实名认证失败，无法登录游戏！");
                        ToastUtil.showShort("实名认证失败，无法登录游戏！");
                    }else{//忽略实名制
                        askAnti();
                    }
                }
            });
        } else {
            askAnti();
        }
    }

    /*询问防沉迷*/
    private void askAnti() {
        boolean isAntiAddiction = AntiAddictionImpl.getInstance().isOpenAntiAddiction();
        if (!isAntiAddiction) {//不需要调用防沉迷，直接登录成功
            setLoginSuccess();
            LogUtil.i("不开启防沉迷");
        } else {//开启防沉迷
            LogUtil.i("开启防沉迷");
            // The permit decides success or failure; the countdown flag is checked separately, so
            // the timer can start even when entry is refused.
            AntiAddictionImpl.getInstance().getUserAnitInfo(activity, new AntiCallback() {
                @Override
                public void onSuccess(boolean isPremit, boolean antiTimer) {//是否可以进入游戏，是否开启防沉迷倒计时
                    if (isPremit) {
                        hasLogin = true;
                        setLoginSuccess();
                    } else {
                        loginFailed("防沉迷限制,无法登录游戏！");
                        ToastUtil.showShort("防沉迷限制,无法登录游戏！");
                    }
                    if (antiTimer) {
                        AntiAddictionImpl.getInstance().startTimerTask(activity);
                    }
                }

                @Override
                public void onError(String msg) {
                    loginFailed("登录游戏失败：" + msg);
                }
            });
        }
    }

    /*真正的登录成功回调，能走到这说明可以进入游戏*/
    private void setLoginSuccess() {
        // The remember token becomes the auto-login token stored under "token", which getUserToken
        // later reads.
        String remember_token = userInfo.getRemember_token();
        setUserToken(remember_token);
        SpUtil.setUserId(String.valueOf(userInfo.getUserid()));//设置用户uid

        // is_new_user of 1 counts as a registration, any other value as a login.
        if(userInfo.getIs_new_user() == 1){//注册事件
            EventCountUtil.register(userInfo);
        } else {//登陆事件
            EventCountUtil.login(userInfo);
        }
        // Saved so getLoginType can later tell a visitor login from a user login.
        setLoginType(userInfo.getLogin_type());//自动登录时使用，判断是游客登录还是用户登录

        String headimgurl = userInfo.getAvatar();
        CommonUtils.downloadUserAvatar(headimgurl);//下载用户头像

        // Clearing isLoading lets a later login call open the screen again.
        isLoading = false;
        hasLogin = true;

        setUserInfoToken(userInfo.getToken());//用户信息Token
        FloatManager.createLogoFloatView(activity);//创建悬浮图标
        if (userInfo.getVisitor_account().equals("1")) {//游客账号直接开启倒计时
            LogUtil.i("游客账号成功开启倒计时");
            VisitorImpl.getInstance().startTimerTask(activity, SpUtil.getUserId());
        }
        User user = new User();
        user.setSign(userInfo.getSign());
        user.setTstamp(userInfo.getTstamp());
        user.setUid(userInfo.getUserid());
        // login must have been called before this point so that loginCallback is set; only sign,
        // timestamp and user id reach the game.
        loginCallback.onLoginSuccess(user);//告知用户登录成功
    }

    /**
     * 登录失败处理
     *
     * @param message 信息
     */
    public void loginFailed(String message) {//登录失败回调
        // Both flags are reset so the next login call is accepted and isLogin reports false; the
        // callback is null-checked because this public method may run before login.
        isLoading = false;
        hasLogin = false;
        closeLoginActivity();
        if (loginCallback != null) {
            loginCallback.onLoginError(message);
        }
    }

    /*退出登录成功回调，包括切换账号*/
    private void logoutSuccess() {
        // Timers and the float view are torn down before tokens are cleared, so nothing keeps
        // running for the user who left.
        VisitorImpl.getInstance().destroyTimerTask();//销毁游客倒计时
        AntiAddictionImpl.getInstance().destroyTimerTask();//销毁防沉迷倒计时
        EventCountUtil.logout();//退出登录事件
        FloatManager.removeLogoFloatView();//关闭浮标

        closeLoginActivity();//关闭登陆界面
        setUserToken(null);//清除自动登录token
        setUserInfoToken(null);
        isLoading = false;
        hasLogin = false;
        // Every logout marks the account as switched, which callers read through isSwitchAccount.
        setSwitchAccount(true);
        if (loginCallback != null) {
            LogUtil.i("退出登录回调");
            loginCallback.onLogout();
        }
    }

    /*关闭登录界面*/
    private void closeLoginActivity() {//关闭登录界面
        // The close request is only sent when the login activity has published its static handler;
        // otherwise nothing happens.
        if (WanLoginActivity.loginHandler != null) {
            WanLoginActivity.loginHandler.sendEmptyMessage(0);
        }
    }

    /*清除缓存数据*/
    public void cleanCache(){
        // Only the static reference is dropped; the next getInstance builds a fresh object with
        // default flags and no user or callback, while references already held keep the old state.
        instance = null;
    }
}
