/*
 * Exposes one shared facade through which the host game sets listeners and calls init, login,
 * logout, pay, role info, real-name lookup, exit and the Activity lifecycle hooks. The listeners
 * and the hasInit/hasLogin flags are static, so every caller sees the same state. This class only
 * ever clears those flags, yet login needs hasInit and logout and pay need hasLogin to be true.
 * Accepted requests are posted to the given Activity's UI thread and passed to the matching Impl
 * singleton, while lifecycle calls go straight to SqSubSdk.
 */
package com.dratalix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.dratalix.sdk.bean.SqPayParams;
import com.dratalix.sdk.impl.ExitImpl;
import com.dratalix.sdk.impl.InitImpl;
import com.dratalix.sdk.impl.LoginImpl;
import com.dratalix.sdk.impl.PassInfoImpl;
import com.dratalix.sdk.impl.PayImpl;
import com.dratalix.sdk.inter.SqExitCallBackListener;
import com.dratalix.sdk.inter.SqInitCallBackListener;
import com.dratalix.sdk.inter.SqPayCallBackListener;
import com.dratalix.sdk.inter.SqRealNameInfoCallbackListener;
import com.dratalix.sdk.inter.SqUserCallBackListener;
import com.dratalix.sdk.tools.SqSharedPreUtil;
import com.dratalix.sdk.tools.SqTool;

public class DrataLix {
    /**
     * Created by the first getInstance call and never reset in this class.
     */
    private static DrataLix instance;
    /**
     * Read by login; initSDK and applicationDestory set it false, and nothing in this class sets
     * it true.
     */
    public static boolean hasInit = false;
    /**
     * Checked by logout and pay; cleared by initSDK and applicationDestory.
     */
    public static boolean hasLogin = false;
    /**
     * Replaced by the Activity passed to every call except getPackageId, applicationDestory and
     * the lifecycle forwarders.
     */
    public Activity context;
    /**
     * These listeners are static, so one registered in an earlier call stays in effect until a
     * later call overwrites it, including with null.
     */
    public static SqInitCallBackListener inListener;
    public static SqUserCallBackListener userListener;
    public static SqPayCallBackListener payListener;
    public static SqExitCallBackListener exListener;

    private DrataLix(Activity context) {
        this.context = context;
    }

    /**
     * Only the first call's Activity builds the instance and initializes SqSharedPreUtil; later
     * calls return that instance and ignore their argument, though most methods then replace
     * context themselves.
     */
    public static DrataLix getInstance(Activity context) {
        if (instance == null) {
            instance = new DrataLix(context);
            SqSharedPreUtil.init(context);
        }
        return instance;
    }

    public void initSDK(final Activity context, final SqInitCallBackListener inListener) {
        this.context = context;
        // Both flags are reset before init starts, so after a repeated initSDK, login and pay are
        // refused until the flags are set true again.
        hasLogin = false;
        hasInit = false;
        DrataLix.inListener = inListener;
        // The null listener is still stored, but init never starts and only a toast is shown.
        if (inListener == null) {
            Toast.makeText(context, "未设置初始化监听！", Toast.LENGTH_LONG).show();
        } else {
            // A null Activity cannot post to the UI thread, so the failure is reported at once
            // through the listener instead.
            if (context != null) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InitImpl.getInstance(context).doInit();
                    }
                });
            } else {
                inListener.onInitFail("初始化失败：context 为空！");
            }
        }
    }

    public void setUserListener(final Activity context, SqUserCallBackListener userListener) {
        this.context = context;
        DrataLix.userListener = userListener;
        if (userListener == null) {
            Toast.makeText(context, "未设置用户监听！", Toast.LENGTH_LONG).show();
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginImpl.getInstance(context).setSdkUserListener();
                }
            });
        }
    }

    /**
     * customParams is not inspected here; it is passed to doSdkLogin or handed back in
     * onLoginFailed.
     */
    public void login(final Activity context, final Object customParams) {
        this.context = context;
        if (userListener == null) {
            Toast.makeText(context, "未设置用户监听！", Toast.LENGTH_LONG).show();
        } else if (!hasInit) {
            userListener.onLoginFailed("未初始化不能执行登录操作", customParams);
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginImpl.getInstance(context).doSdkLogin(customParams);
                }
            });
        }
    }

    public void logout(final Activity context, final Object customParams) {
        this.context = context;
        if (userListener == null) {
            Toast.makeText(context, "未设置用户监听！", Toast.LENGTH_LONG).show();
        } else if (!hasLogin) {
            Toast.makeText(context, "未登录不能执行登出操作", Toast.LENGTH_SHORT).show();
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginImpl.getInstance(context).doSdkLogout(customParams);
                }
            });
        }
    }

    public void pay(final Activity context, final SqPayParams parmas, SqPayCallBackListener payListener) {
        this.context = context;
        // The listener is stored before the null check, so passing null replaces any earlier pay
        // listener.
        DrataLix.payListener = payListener;
        if (payListener == null) {
            Toast.makeText(context, "未设置支付结果监听！", Toast.LENGTH_SHORT).show();
        } else if (!hasLogin) {
            payListener.onFail("用户未登录,不能执行充值操作！");
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayImpl.getInstance(context).doPay(parmas);
                }
            });
        }
    }

    /**
     * No init, login or listener check: ext goes to PassInfoImpl whatever the state.
     */
    public void setUserInfo(final Activity context, final String ext) {
        this.context = context;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PassInfoImpl.getInstance(context).passUserRoleInfo(ext);
            }
        });
    }

    public void getSqRealNameInfo(final Activity context, final SqRealNameInfoCallbackListener listener) {
        this.context = context;
        // Runs on the caller's thread rather than being posted to the UI thread, and the listener
        // is not kept in a static field.
        SqSubSdk.getRealNameInfo(context, listener);
    }

    /**
     * Neither checks state nor updates context.
     */
    public String getPackageId(final Activity context) {
        return SqTool.getAppID(context);
    }

    public void exit(final Activity context, SqExitCallBackListener listener) {
        this.context = context;
        // As with pay, a null listener is stored before the check and replaces the earlier exit
        // listener.
        DrataLix.exListener = listener;
        if (listener == null) {
            Toast.makeText(context, "未设置退出监听！", Toast.LENGTH_SHORT).show();
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ExitImpl.getInstance(context).doExit();
                }
            });
        }
    }

    /**
     * Only clears the two flags; the instance, its context and the static listeners all stay set.
     */
    public void applicationDestory(final Activity context) {
        hasLogin = false;
        hasInit = false;
    }

    /**
     * Each lifecycle method from here on forwards its arguments unchanged to the matching SqSubSdk
     * method, without touching the flags or context.
     */
    public void onCreate(Activity context) {
        SqSubSdk.onCreate(context);
    }

    public void onStart(Activity context) {
        SqSubSdk.onStart(context);
    }

    public void onResume(Activity context) {
        SqSubSdk.onResume(context);
    }

    public void onPause(Activity context) {
        SqSubSdk.onPause(context);
    }

    public void onStop(Activity context) {
        SqSubSdk.onStop(context);
    }

    public void onDestroy(Activity context) {
        SqSubSdk.onDestroy(context);
    }

    public void onRestart(Activity context) {
        SqSubSdk.onRestart(context);
    }

    public void onNewIntent(Intent intent) {
        SqSubSdk.onNewIntent(intent);
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        SqSubSdk.onActivityResult(context, requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle bundle) {
        SqSubSdk.onSaveInstanceState(bundle);
    }

    public void onRestoreInstanceState(Bundle bundle) {
        SqSubSdk.onRestoreInstanceState(bundle);
    }

    public void onConfigurationChanged(Configuration config) {
        SqSubSdk.onConfigurationChanged(config);
    }

    public void onBackPressed() {
        SqSubSdk.onBackPressed();
    }

    /**
     * Any Throwable from SqSubSdk propagates to the caller.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
            throws Throwable {
        SqSubSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
