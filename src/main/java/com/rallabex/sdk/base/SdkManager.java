/*
 * SdkManager checks arguments and SDK state, then hands init, login, role reporting, payment and
 * exit to singleton implementation classes, and forwards the host Activity's lifecycle events to
 * event counting, timers and login cache cleanup. Calls must come in order: init first, since
 * login checks InitImpl.isInit, then login, since setRoleInfo and pay check LoginImpl.isLogin.
 * setUserCallback must run before login, because the stored userCallback is the only channel login
 * uses to report its result.
 */
package com.rallabex.sdk.base;

import android.app.Activity;
import android.content.Intent;

import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.bean.RoleInfo;
import com.rallabex.sdk.base.callback.ExitCallback;
import com.rallabex.sdk.base.callback.InitCallback;
import com.rallabex.sdk.base.callback.PayCallback;
import com.rallabex.sdk.base.callback.UserCallback;
import com.rallabex.sdk.base.impl.AntiAddictionImpl;
import com.rallabex.sdk.base.impl.ExitImpl;
import com.rallabex.sdk.base.impl.InitImpl;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.impl.PayImpl;
import com.rallabex.sdk.base.impl.RoleImpl;
import com.rallabex.sdk.base.impl.VisitorImpl;
import com.rallabex.sdk.base.othersdk.EventCountUtil;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.base.utils.ToastUtil;

import java.util.Map;

/**
 * SDK 管理器
 * 处理所有sdk接口
 */
public class SdkManager {

    /**
     * Set only through setUserCallback; login stops with a toast while this is null.
     */
    protected UserCallback userCallback;

    /**
     * Protected, so instances can only be created from this package or by subclasses.
     */
    protected SdkManager() {
    }

    /**
     * 初始化
     * 调用 InitImpl 进行初始化动作
     */
    protected void init(Activity activity, Map<String, Object> map, InitCallback initCallback) {
        // Without a callback there is no way to report failure to the caller, so this case falls
        // back to a log and a toast; a null activity is reported through the callback instead.
        if (initCallback == null) {
            LogUtil.e("sdk init fail: initCallback is null!! ");
            ToastUtil.showShort("sdk init fail: initCallback is null!! ");
            return;
        }
        if (activity == null) {
            initCallback.onError("sdk init fail: activity is null!! ");
            return;
        }
        InitImpl.getInstance().init(activity, map, initCallback);
    }

    public void setUserCallback(UserCallback userCallback) {
        this.userCallback = userCallback;
    }

    /**
     * 登录
     */
    public void login(Activity activity) {
        // A null activity is only logged, a missing callback only toasted; the uninitialised case
        // is the only one reported through onLoginError.
        if (activity == null) {
            LogUtil.e("login error : context is null");
            return;
        }
        if (userCallback == null) {
            ToastUtil.showShort("login error : userCallback is null");
            return;
        }
        if (!InitImpl.getInstance().isInit()) {
            userCallback.onLoginError("login error : can't login before sdk init");
            return;
        }
        LoginImpl.getInstance().login(activity, userCallback);
    }

    public void setRoleInfo (Activity activity, String type, RoleInfo roleInfo) {
        // The login check comes before every other check, so a caller who is not logged in only
        // sees the toast, whatever the arguments.
        if (!LoginImpl.getInstance().isLogin()) {
            ToastUtil.showShort("未登录");
            return;
        }
        if (activity == null) {
            LogUtil.e("set roleInfo error : context is null");
            return;
        }
        // Only the three RoleImpl type constants are accepted; any other string shows a toast with
        // the rejected type and nothing is uploaded.
        if (!type.equals(RoleImpl.TYPE_ROLE_CREATE) && !type.equals(RoleImpl.TYPE_ROLE_ENTER) && !type.equals(RoleImpl.TYPE_ROLE_LEVEL_UP)) {
            ToastUtil.showShort("上报信息失败：上报类型有误，" + type);
            return;
        }
        if (roleInfo == null) {
            ToastUtil.showShort("上报信息失败：用户信息为空！");
            return;
        }

        RoleImpl.getInstance().upload(activity, type, roleInfo);
    }

    /**
     * 充值接口
     * @param payInfo 充值需要的参数信息
     * @param payCallback 充值回调
     */
    public void pay (Activity activity, PayInfo payInfo, PayCallback payCallback) {
        // Failures before a callback is known are logged or toasted; once payCallback exists, a
        // missing login or a null payInfo is reported through its onError.
        if (activity == null) {
            LogUtil.e("pay error : context is null");
            return;
        }
        if (payCallback == null) {
            ToastUtil.showShort("pay error : 支付回调为空");
            return;
        }

        if (!LoginImpl.getInstance().isLogin()) {
            payCallback.onError("未登录");
            return;
        }

        if (payInfo == null){
            payCallback.onError("pay error : 支付参数为空");
            return;
        }
        PayImpl.getInstance().pay(activity, payInfo, payCallback);
    }

    /**
     * The activity argument is not used, and logout runs without checking whether anyone is logged
     * in.
     */
    public void logout(Activity activity) {
        LogUtil.i("退出登录");
        LoginImpl.getInstance().logout();
    }

    /**
     * Both null cases are only logged, so the caller gets no callback and exit does not run.
     */
    public void exit(Activity activity, ExitCallback callback) {
        if (activity == null) {
            LogUtil.e("context is null");
            return;
        }
        if (callback == null) {
            LogUtil.e("callback is null");
            return;
        }
        ExitImpl.getInstance().exit(activity, callback);
    }

    /**
     * Only logs; the intent is not passed on.
     */
    public void onNewIntent(Intent intent) {
        LogUtil.i("********** onNewIntent **********");
    }

    /**
     * EventCountUtil receives onCreate, onResume and onPause from here, so these three hooks must
     * be forwarded for its counts to be complete.
     */
    public void onCreate(Activity activity) {
        LogUtil.i("********** onCreate **********");
        EventCountUtil.onCreate(activity);
    }

    public void onRestart(Activity activity) {
        LogUtil.i("********** onRestart **********");
    }

    /**
     * Timers start here and are destroyed in onStop, so they run only while the activity is
     * started; the visitor timer gets the user id stored by SpUtil.
     */
    public void onStart(Activity activity) {
        LogUtil.i("********** onStart **********");
        AntiAddictionImpl.getInstance().startTimerTask(activity);
        VisitorImpl.getInstance().startTimerTask(activity, SpUtil.getUserId());
    }

    public void onPause(Activity activity) {
        LogUtil.i("********** onPause **********");
        EventCountUtil.onPause(activity);
    }

    public void onStop(Activity activity) {
        LogUtil.i("********** onStop **********");
        AntiAddictionImpl.getInstance().destroyTimerTask();
        VisitorImpl.getInstance().destroyTimerTask();
    }

    public void onResume(Activity activity) {
        LogUtil.i("********** onResume **********");
        EventCountUtil.onResume(activity);
    }

    /**
     * Clears the login cache, so login state does not outlive the activity.
     */
    public void onDestroy(Activity activity) {
        LogUtil.i("********** onDestroy **********");
        LoginImpl.getInstance().cleanCache();
    }

    /**
     * Only logs; the result is not handled here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("********** onActivityResult **********");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("********** onRequestPermissionsResult **********");
        LogUtil.i("requestCode: " + requestCode);
    }
}
