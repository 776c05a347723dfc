/*
 * Bridges a game to the DrataLix channel SDK and to a backend reached through
 * `AsyncHttpConnection`, covering init, login, payment, role reports, update download and Activity
 * lifecycle forwarding. `initxmw` stores the context and, once both storage and phone-state
 * permissions are granted, runs `initXMWReal`. That method fills the `XmwTimeData` singleton with
 * device and manifest values, fires version, SDK-type, activation and config requests, and
 * registers the SDK login listener. Network callbacks and the download thread post `Message` codes
 * to `mHandler`, a main-looper handler built by `createHandler`, which then drives dialogs and
 * user callbacks. Most calls cast `mcontext` to `Activity` and post to `mHandler`, so `initxmw`
 * with an Activity, followed by `initXMWReal`, must come before them.
 */
package com.calribex.control;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dratalix.sdk.DrataLix;
import com.dratalix.sdk.bean.SqPayParams;
import com.dratalix.sdk.bean.SqUser;
import com.dratalix.sdk.inter.SqExitCallBackListener;
import com.dratalix.sdk.inter.SqInitCallBackListener;
import com.dratalix.sdk.inter.SqPayCallBackListener;
import com.dratalix.sdk.inter.SqRealNameInfoCallbackListener;
import com.dratalix.sdk.inter.SqUserCallBackListener;
import com.calribex.app.lib.Rxmw;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.GameRoleInfo;
import com.calribex.model.PayInfo;
import com.calribex.model.UpdateData;
import com.calribex.model.XmwGameRoleInfo;
import com.calribex.model.XmwPayParams;
import com.calribex.util.DeviceUtil;
import com.calribex.util.Tools;
import com.calribex.util.WKSPUtil;
import com.calribex.view.FloatDialog;
import com.calribex.view.NoticeDialog;
import com.calribex.view.XmwProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the abstract hooks at the bottom. `IsRH` chooses between the fused path
 * (`isRonghe`), which hands init, logout and exit to the subclass, and the built-in channel-SDK
 * path.
 */
public abstract class XmwMatrix_all {
    public final String TAG = "XmwMatrix";
    public Context mcontext;
    public XmwIDispatcherCallback LoginCallback;
    public XmwIDispatcherCallback logoutCallback;
    public XmwIDispatcherCallback tokenCallback;
    public XmwIDispatcherCallback curcallback;
    public XmwIDispatcherCallback changeUserCallback;
    /**
     * Both permissions are requested together by `initxmw`, and init goes on only when every one
     * of them is granted.
     */
    private static final String[] NEED_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * These request codes route results: `INIT_PER_REQUEST_CODE` for the first runtime request,
     * and `INIT_IMEI_CODE` for the return from the app settings screen in `onActivityResult`.
     */
    public final int INIT_PER_REQUEST_CODE = 1865588;
    public final int INIT_WRITE_CODE = 1865599;
    public final int INIT_IMEI_CODE = 1866611;
    public int initExternalCount = 0;
    /**
     * Counts denied entries across init permission results. Any positive value makes
     * `onRequestPermissionsResult` send the user to settings instead of asking again, and it is
     * reset only after a successful re-check in `onActivityResult`.
     */
    public int initReadIMEICount = 0;
    /**
     * Created only in the permission-missing branch of `initxmw`, so `goSetting` shows nothing
     * when permissions were already granted at init.
     */
    AlertDialog.Builder builder;
    /**
     * Kept so that `initXMWReal` can still report to the caller when it runs later from a
     * permission or settings result.
     */
    XmwIDispatcherCallback initcallbackReal;

    public final int INSTALL_REQUEST_CODE = 1865566;
    public final int WRITE_REQUEST_CODE = 1865577;
    /**
     * Counts storage denials while fetching an update. The first denial asks once more and the
     * second opens the settings dialog; a grant resets it to 0.
     */
    public int writeExternalCount = 0;
    // 累计拒绝获取安装权限的次数
    public int installPermissionCount = 0;
    public static final int PERMISSIONS_REQUEST_CODE = 1855566;
    /**
     * Main-looper handler, null until `initXMWReal` runs; every `sendMessage` and
     * `sendEmptyMessage` in this class depends on it.
     */
    public Handler mHandler;
    /**
     * Set in `initXMWReal` when `IsRH()` is true. It then routes `exitXMW`, `exitAndChangeXMW` and
     * `logoutXMW` to the subclass, and makes `closeXmw` do nothing.
     */
    public boolean isRonghe = false;
    /**
     * Sent as the `appid` parameter by `QiPaLogin`.
     */
    public String APP_ID = "4459";
    public String mSavePath;
    /**
     * `invokePaypanda` sets this to true, while `invokePay` and `invokePayNew` set it to false
     * before paying.
     */
    public boolean ixchargeXmb = false;
    public boolean isUI_qiehuan = false;
    /**
     * Built once, when the field initializer runs, from `ahost` as it stands at that moment; a
     * later change to `ahost` does not update this URL.
     */
    public String activite_url = XmwTimeData.getInstance().ahost + "/devices/active";

    /**
     * Two separate spinners. `progressDialog` is shown and hidden through handler codes 2 and 12,
     * while `progressDialog2` is non-cancelable and driven directly by `showProgress` and
     * `disprogress2`.
     */
    public XmwProgressDialog progressDialog = null;
    public XmwProgressDialog progressDialog2 = null;
    public FloatDialog floatDialog;
    public String versionUrl = XmwTimeData.getInstance().ahost + "/versions/latest";
    /**
     * Set by the upgrade button in `initalert`, then read by `downloadApkThread` to open the
     * connection and to derive the file name.
     */
    public String updataurl = "";
    public boolean isdown = false;
    /**
     * Written by the download thread and read on the main thread for handler code 35. It runs from
     * 0 to 1000, matching `setMax(1000)` in `showDownloadDialog`.
     */
    public int progress;
    /**
     * The download loop checks this after each chunk it writes and stops once it is true.
     */
    public boolean cancelUpdate = false;
    /**
     * Replaced by `getApkName(updataurl)` when a download starts; `installApk` and `doinstallApk`
     * look for `mSavePath/apkname`.
     */
    public String apkname = "xmw_updataapk.apk";
    /**
     * Static, so it is shared across instances. It is created in `showDownloadDialog` and updated
     * by handler codes 35 and 36.
     */
    static ProgressDialog updataDialog;

    public PayInfo payInfo;

    /**
     * Set only after the backend accepts `setGameRole` or `upDataRole`. `shouQuRole` reads it
     * together with `serverID`, `serverName` and `levelTime`.
     */
    public GameRoleInfo shouQuInfo;
    public String serverID;
    public String serverName;
    /**
     * Role creation time in epoch seconds, also saved to preferences under "createTime".
     * `shouQuRole` reads the saved copy, not this field.
     */
    public String createTime;
    public String levelTime;



    /**
     * Same as the three-argument form, with no init callback, so init success or failure is not
     * reported to anyone.
     */
    public void initxmw(Context context, boolean islandscape) {
        initxmw(context, null, islandscape);
    }

    /**
     * When both permissions are already held, init continues at once. Otherwise the request goes
     * out with `INIT_PER_REQUEST_CODE`, and `onRequestPermissionsResult` resumes init. In that
     * branch `con` must be an Activity for the cast.
     */
    public void initxmw(final Context con, XmwIDispatcherCallback initcallback, boolean islandscape) {
        XmwTimeData.getInstance().islandscape = islandscape;
        Rxmw.conR = con;
        this.mcontext = con;
        this.initcallbackReal = initcallback;
        if (DeviceUtil.getInstance().selfPermissionGranted(con, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                DeviceUtil.getInstance().selfPermissionGranted(con, Manifest.permission.READ_PHONE_STATE)) {
            initXMWReal();
        } else {
            builder = new AlertDialog.Builder(mcontext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            ActivityCompat.requestPermissions((Activity) mcontext, NEED_PERMISSIONS, INIT_PER_REQUEST_CODE);
        }
    }

    public void initXMWReal() {
        // Created first because the requests fired below answer asynchronously and post to this
        // handler.
        this.mHandler = createHandler();

        PackageInfo packageInfo;
        ApplicationInfo appInfo;
        try {
            XmwTimeData.getInstance().PackageName = mcontext.getPackageName();
            XmwTimeData.getInstance().PackageName_bak = mcontext.getPackageName();
            XmwTimeData.getInstance().IMEI = DeviceUtil.getInstance().IMEI(mcontext);
            // Hand-built JSON header of the form {"imei":..,"aid":..,"system":..,"model":..}, made
            // from the IMEI, `ANDROID_ID`, OS release and device model.
            XmwTimeData.getInstance().head_arg = "{\"imei\":\"" + XmwTimeData.getInstance().IMEI + "\",\"aid\":\"" + getaid(mcontext) + "\",\"system\":\"" + getSys() + "\",\"model\":\"" + getSystemModel() + "\"}";
            Log.e("head_arg : ", "head_arg : " + XmwTimeData.getInstance().head_arg);
            // Channel id taken from a `META-INF/channel#<id>` entry in the APK, falling back to a
            // fixed default; see `getChannelFromApk`.
            XmwTimeData.getInstance().agent_id = getChannelFromApk(mcontext, "channel");
            // `CLIENTID` and `XMWVERSION` come from the manifest's application meta-data. A
            // missing package throws `NameNotFoundException`, which is handled below.
            appInfo = mcontext.getPackageManager().getApplicationInfo(mcontext.getPackageName(),
                    PackageManager.GET_META_DATA);
            XmwTimeData.getInstance().OAppId = appInfo.metaData.getString("CLIENTID");
            XmwTimeData.getInstance().GameVersion = appInfo.metaData.getString("XMWVERSION");
            packageInfo = mcontext.getPackageManager().getPackageInfo(
                    mcontext.getPackageName(), 0);

            XmwTimeData.getInstance().versionCode = packageInfo.versionCode;

            // These three requests are only started here, not awaited. Their results land later in
            // `XmwTimeData`, in preferences or as handler messages.
            updataVersion(XmwTimeData.getInstance().OAppId, XmwTimeData.getInstance().agent_id,
                    XmwTimeData.getInstance().versionCode);
            getSdkType(mcontext);
            sendAvtive(XmwTimeData.getInstance().OAppId, XmwTimeData.getInstance().IMEI,
                    XmwTimeData.getInstance().agent_id);
            if (IsRH()) {
                isRonghe = true;
                init_OtherSDK(mcontext, initcallbackReal);
            }
            // Success is reported as soon as the requests have been sent, not after their
            // responses arrive.
            if (initcallbackReal != null)
                initcallbackReal.onFinished(0, "SDK初始化完成！");

        } catch (PackageManager.NameNotFoundException e0) {
            // On failure the callback gets code 1, but execution still falls through to
            // `requestConfig` and the listener registration below.
            if (initcallbackReal != null)
                initcallbackReal.onFinished(1, "SDK初始化异常！");
            e0.printStackTrace();
        }

        //获取渠道配置信息
        requestConfig();

        //关闭Android P及以上的隐藏API警告弹窗
        closeAndroidPDialog();

        // Registers the login listener once per init. Every later SDK login, whether started by
        // `invokeLogin` or by the retry below, reports here.
        DrataLix.getInstance((Activity)mcontext).setUserListener((Activity)mcontext, new SqUserCallBackListener() {
            @Override
            public void onLoginSuccess(SqUser sqUser, Object o) {
                String userId = sqUser.getUid();
                String timestamp = sqUser.getTstamp() + "";
                String sign = sqUser.getSign();
                // Packs uid, timestamp and signature into a JSON string for the backend token
                // exchange in `QiPaLogin`.
                String json = "{\"userId\":\"" + userId + "\",\"timestamp\":\"" + timestamp + "\",\"sign\":\"" + sign + "\"}";
                QiPaLogin(json);
                Log.e("XmwMatrix", "Json:" + json);
                // The real-name status query is made only after a successful SDK login, and its
                // result is ignored.
                antiInfo();
            }

            @Override
            public void onLoginFailed(String s, Object o) {
                // Before the SDK has finished init, a retry would fail straight away, so the
                // failure goes to `LoginCallback` with code 99. After init, each failure simply
                // starts another SDK login.
                if (!DrataLix.hasInit) {
                    // 未初始化时重新登录会立即再次失败
                    LoginCallback.onFinished(99, s);
                    return;
                }
                DrataLix.getInstance((Activity)mcontext).login((Activity)mcontext,"login");
            }

            @Override
            public void onLogout(Object o) {
                // An SDK-side logout is reported as an account switch, so `setChangeUserCallBack`
                // must have been called before it fires.
                changeUserCallback.onFinished(0, "切换账号");
            }
        });
    }

    /**
     * Exchanges the SDK login JSON for an `authorization_code` at `ohost_new/oauth2/authorize`. On
     * HTTP 200 the code is wrapped as {"authorization_code":..} and posted as handler code 3, so
     * `LoginCallback` runs on the main thread; any other status or a JSON error reports 99.
     */
    public void QiPaLogin(String json) {
        Log.e("XmwMatrix", "LDLogin====>");
        AsyncHttpConnection pc = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("rsdk", "shouqu_3.0");
        params.put("appid", APP_ID);
        params.put("data", json);
        String url = XmwTimeData.getInstance().ohost_new + "/oauth2/authorize";
        Log.e("XmwMatrix", "MiLogin====>   url = " + url);
        pc.Bpost(url, params, new StringResponseHandler() {
            @Override
            protected void onResponse(String content, URL url, int code) {
                Log.e("content:", content);
                switch (code) {
                    case 200:
                        try {
                            JSONObject jso = new JSONObject(content);
                            // Defaults to an empty string. Unlike `checkByXMWServer`, an empty
                            // code is still passed on as a success.
                            String authorization_code = jso.optString("authorization_code", "");
                            // Stored globally because the role reports send it as the `account`
                            // parameter.
                            XmwConfigData.getInstance().account = jso.optString("account", "");
                            JSONObject obj = new JSONObject();
                            obj.put("authorization_code", authorization_code);
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = obj.toString();
                            mHandler.sendMessage(msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            LoginCallback.onFinished(99, "登录失败");
                        }
                        break;

                    default:
                        LoginCallback.onFinished(99, "登录失败");
                        break;
                }
            }
        });
    }

    /**
     * Works only on API 28 and above. The second block uses reflection to set
     * `ActivityThread.mHiddenApiWarningShown` to true, so the platform treats its hidden-API
     * warning dialog as already shown. Each block catches its own exceptions, so a failure in the
     * first does not stop the second.
     */
    private void closeAndroidPDialog(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class aClass = Class.forName("android.content.pm.PackageParser$Package");
                Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //切换账号回调
    public void setChangeUserCallBack(XmwIDispatcherCallback changeUserCallback){
        this.changeUserCallback = changeUserCallback;
    }

    /**
     * Fetches per-channel switches from `ahost/config` into `XmwConfigData`. Fields set before a
     * parse error keep their new values, and on a non-200 reply all fields keep their previous
     * values.
     */
    private void requestConfig() {
        AsyncHttpConnection pc = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        params.put("agent_id", XmwTimeData.getInstance().agent_id);

        pc.Bpost(XmwTimeData.getInstance().ahost + "/config", params, new StringResponseHandler() {

            @Override
            protected void onResponse(String content, URL url, int code) {
                switch (code) {
                    case 200:
                        try {
                            JSONObject jso = new JSONObject(content);
                            XmwConfigData.getInstance().real_name_auth = jso.optString("real_name_auth", "");
                            XmwConfigData.getInstance().force_real_name_auth = jso.optString("force_real_name_auth", "");
                            // `optString` also turns a nested JSON object into its text, so
                            // "weixin" parses whether the server sends an object or a JSON string;
                            // a missing key becomes "{}".
                            JSONObject weixin = new JSONObject(jso.optString("weixin", "{}"));
                            // `isOld` becomes true for "weixin_new", false for any other non-empty
                            // value, and stays unchanged when payment is absent or empty.
                            if (!TextUtils.isEmpty(weixin.optString("payment"))) {
                                if (weixin.optString("payment").equals("weixin_new")) {
                                    XmwConfigData.getInstance().isOld = true;
                                } else {
                                    XmwConfigData.getInstance().isOld = false;
                                }
                            }
                            // The same content is parsed again; the three values below fall back
                            // to "0", "1" and "0" when missing.
                            JSONObject jo = new JSONObject(content);
                            XmwConfigData.getInstance().buoy = jo.optString("buoy", "0"); // 浮标显示策略(浮动窗口)，1表示显示，0表示不显示
                            XmwConfigData.getInstance().changeUser = jo.optString("changeuser", "1"); // 切换账号
                            XmwConfigData.getInstance().deny_xmbpay = jo.optString("deny_xmbpay", "0");//是否允许使用虾米币支付
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }

            }

        });
    }

    private void setOneKey(boolean isonekey) {
        XmwTimeData.getInstance().isonekey = isonekey;
    }

    /**
     * Constructing `LogoWindow` is enough to start the logo screen; no reference to it is kept.
     */
    public void invokelogo(Context con) {
        Log.i(TAG, "invokelogo----->启动LOGO画面");
        new LogoWindow(con);
    }


    /**
     * Delegates with the fixed change type 123.
     */
    public void invokeLogin(Context con, final XmwIDispatcherCallback callback, boolean isonekey) {
        invokeLogin(con, callback, isonekey, 123);
    }

    /**
     * Login starts here, but its result comes back through the listener registered in
     * `initXMWReal`, then through `QiPaLogin` and handler code 3, to this callback. So
     * `initXMWReal` must have run first.
     */
    public void invokeLogin(Context con, final XmwIDispatcherCallback callback, boolean isonekey, int changetype) {
        this.curcallback = callback;
        this.LoginCallback = callback;
        sdkLogin(con,callback);
    }

    /**
     * All three callbacks are empty. `Throwable` is caught so that an SDK error here does not
     * break the login success path that calls it.
     */
    private void antiInfo(){
        try {
            DrataLix.getInstance((Activity) mcontext).getSqRealNameInfo((Activity)mcontext, new SqRealNameInfoCallbackListener() {
                @Override
                public void normalGame(String s) {
                }

                @Override
                public void needRealNameAndAntiIndulge(String s) {

                }

                @Override
                public void needAntiIndulge(String s, int i) {

                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Overrides both package-name fields that `initXMWReal` filled from the context.
     */
    public void xmw_setpackage(String pp) {
        XmwTimeData.getInstance().PackageName = pp;
        XmwTimeData.getInstance().PackageName_bak = pp;
    }

    /**
     * Maps the order id to `purchase_serial` and the price to the `amount` string, the only two
     * `PayInfo` fields this path sets before `sdkPay` reads them.
     */
    public void invokePayNew(Context con, final XmwIDispatcherCallback callback, XmwPayParams payparams){
        ixchargeXmb = false;
        PayInfo payinfo = new PayInfo();
        payinfo.setPurchase_serial(payparams.getXmwOrderId());
        payinfo.setAmount(payparams.getPrice() + "");
        payMethod(con, callback, payinfo);
    }

    public void invokePay(Context con, final XmwIDispatcherCallback callback, PayInfo payinfo) {
        ixchargeXmb = false;
        payMethod(con, callback, payinfo);
    }

    public void invokePaypanda(Context con, final XmwIDispatcherCallback callback, PayInfo payinfo) {
        ixchargeXmb = true;
        payMethod(con, callback, payinfo);
    }

    /**
     * Stores the callback in `curcallback`, which `sdkPay` listeners read when the result arrives.
     * `LoginCallback` is kept separately, so a pay call does not redirect login results.
     */
    private void payMethod(final Context con, final XmwIDispatcherCallback callback, PayInfo payinfo) {
        this.curcallback = callback;
        this.payInfo = payinfo;
        Rxmw.conR = con;
        Log.i(TAG, "invokePay----->启动Pay画面");
        sdkPay(con,callback,payinfo);
    }

    /**
     * In fused mode this does nothing. Otherwise it clears the access token and the login flag and
     * drops the floating dialog, so `showXMWFloating` will build a new one.
     */
    public void closeXmw(Context con) {
        if (isRonghe) {

        } else {
            XmwTimeData.getInstance().access_token = "";
            XmwTimeData.getInstance().isLoginShow = false;
            if (floatDialog != null) {
                floatDialog.dismiss();
                floatDialog = null;
            }
        }
    }

    /**
     * The SDK decides who handles exit. `onGameExit` shows this class's confirm dialog, while
     * `onChannelExit` destroys the SDK and ends the process with no further prompt.
     */
    public void exitMethod(Activity con, final XmwIDispatcherCallback callback) {
        System.out.println("退出。。new");
        DrataLix.getInstance(con).exit(con, new SqExitCallBackListener() {
            @Override
            public void onGameExit() {
                showGameExitDialog();
            }

            @Override
            public void onChannelExit() {
                //渠道退出
                DrataLix.getInstance(con).applicationDestory(con);
                System.exit(0);
            }
        });
    }

    /**
     * The positive slot holds the cancel label and only closes the dialog. The negative slot holds
     * the confirm label, which destroys the SDK and calls `System.exit(0)`.
     */
    protected void showGameExitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setMessage("确认退出游戏?");
        builder.setTitle("游戏自己的退出框");
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DrataLix.getInstance((Activity)mcontext).applicationDestory((Activity)mcontext);
                System.exit(0);
            }
        });

        builder.create().show();
    }

    /**
     * Differs from `exitAndChangeXMW` only in the `isUI_qiehuan` value it sets before exiting on
     * the non-fused path.
     */
    public void exitXMW(Activity con, final XmwIDispatcherCallback callback) {
        if (isRonghe) {
            exit_OtherSDK();
        } else {
            isUI_qiehuan = false;
            exitMethod(con, callback);
        }
    }

    public void exitAndChangeXMW(Activity con, final XmwIDispatcherCallback callback) {
        if (isRonghe) {
            exit_OtherSDK();
        } else {
            isUI_qiehuan = true;
            exitMethod(con, callback);
        }
    }

    /**
     * SDK logout is sent first in both modes. On the non-fused path it then writes `isqiehuan` "1"
     * to the "xmw" preferences, clears the token, closes the floating dialog and reports 0; any
     * exception in those steps reports 1 instead.
     */
    public void logoutXMW(Activity con, XmwIDispatcherCallback callback) {
        this.logoutCallback = callback;
        DrataLix.getInstance(con).logout(con,"logout");
        if (isRonghe) {
            Logout_OtherSDK(con, callback);
        } else {
            try {
                con.getSharedPreferences("xmw", Activity.MODE_PRIVATE).edit().putString("isqiehuan", "1").commit();
                XmwTimeData.getInstance().access_token = "";
                closeXmw(con);
                logoutCallback.onFinished(0, "登出");
            } catch (Exception e) {
                logoutCallback.onFinished(1, "登出异常!");
            }
        }
    }

    /**
     * Overload for callers holding a `Context`; it must really be an Activity or the cast throws.
     */
    public void logoutXMW(Context con, XmwIDispatcherCallback callback) {
        logoutXMW((Activity) con, callback);
    }

    /**
     * Builds the floating dialog on first use. A `buoy` of "1" posts 40 (show) and "0" posts 41
     * (hide), while any other value posts nothing. Routing through `mHandler` keeps the dialog
     * work on the main thread.
     */
    public void showXMWFloating() {
        if (floatDialog == null) {
            floatDialog = new FloatDialog(mcontext);
        }
        if (XmwConfigData.getInstance().buoy.equals("1")) {
            mHandler.sendEmptyMessage(40);
        } else if (XmwConfigData.getInstance().buoy.equals("0")) {
            mHandler.sendEmptyMessage(41);
        }
    }

    public void dismissXMWFloating() {
        if (floatDialog != null) {
            mHandler.sendEmptyMessage(41);
        }
    }

    /**
     * Uses `getRunningTasks(1)`, which on newer Android versions reports only the caller's own
     * tasks. An empty list makes `get(0)` throw.
     */
    public String getActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningtasks = am.getRunningTasks(1);
        return runningtasks.get(0).topActivity.getClassName();
    }

    /**
     * Reports the activation with `client_id`, `imei` and `agent_id`; the reply is only printed
     * and no state changes.
     */
    public void sendAvtive(String client_id, String imei, String agent_id) {
        System.out.println("发送统计！");
        AsyncHttpConnection pc = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", client_id);
        params.put("imei", imei);
        params.put("agent_id", agent_id);
        pc.Bpost(activite_url, params, new StringResponseHandler() {

            @Override
            protected void onResponse(String content, URL url, int code) {
                System.out.println("code:" + code + " content:" + content);
                switch (code) {
                    case 200:
                        System.out.println("统计成功！");
                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * Guarded by the preference "tftj", which defaults to true and is set to false only after an
     * HTTP 200. Each call therefore sends the GET again until one succeeds.
     */
    public void sendAvtive2() {
        if (WKSPUtil.getBoolean(mcontext, "tftj", true)) {
            XmwLog.i("投放统计..");

            AsyncHttpConnection ac = AsyncHttpConnection.getInstance();
            ParamsWrapper params = new ParamsWrapper();
            params.put("imei", XmwTimeData.getInstance().IMEI);
            params.put("mac", DeviceUtil.getInstance().MAC1(mcontext));
            params.put("ip", DeviceUtil.getInstance().IP(mcontext));
            ac.get(XmwTimeData.getInstance().tftj_url, params, new StringResponseHandler() {

                @Override
                protected void onResponse(String content, URL url, int code) {
                    XmwLog.i("code:" + code + " content:" + content);
                    switch (code) {
                        case 200:
                            WKSPUtil.putBoolean(mcontext, "tftj", false);
                            XmwLog.i("投放统计成功！");
                            break;

                        default:
                            break;
                    }
                }
            });
        }

    }

    /**
     * Reads the `ANDROID_ID` setting as a string; the result may be null, and that null then goes
     * into `head_arg` as text.
     */
    public String getaid(Context context){
        return Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public String getSys(){
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Scans the installed APK's zip entries for the first name starting with
     * `META-INF/<channelKey>`. The zip is closed in `finally`, and an `IOException` leaves `ret`
     * empty so the default below is used.
     */
    public String getChannelFromApk(Context context, String channelKey) {
        String ret = "";
        ZipFile zipfile = null;

        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            String sourceDir = appinfo.sourceDir;
            String key = "META-INF/" + channelKey;
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(key)){
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // The part after the first '#' is returned. For example, "META-INF/channel#1024" splits
        // into two parts and returns "1024", and "META-INF/channel#a#b" returns "a#b". No match,
        // or no '#', leaves one part, and the default channel is returned.
        String[] split = ret.split("#");
        if (split != null && split.length >= 2) {
            return ret.substring(split[0].length()+1);
        } else {
            // 渠道号获取不成功，使用默认值
            return "rsdk_shouqu_3.0";
        }
    }

    /**
     * Reads feature switches from `ahost/versions`. `deny_xmbpay` 0 sets `isxmbpay` true,
     * `one_key` 0 sets `isonekey` true, `simple` 0 sets `isSimpleSDK` false, and any non-zero
     * value flips each of them. The raw `simple` value is also saved under "isSimpleSDK" in
     * "yxq_xmw_info".
     */
    public void getSdkType(final Context con) {
        AsyncHttpConnection pc = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        if (XmwTimeData.getInstance().agent_id != "")
            params.put("agent_id", XmwTimeData.getInstance().agent_id);
        pc.Bget(XmwTimeData.getInstance().ahost + "/versions", params,
                new StringResponseHandler() {

                    @Override
                    protected void onResponse(String content, URL url, int code) {
                        System.out.println("getSdkType-code:::" + code);
                        switch (code) {
                            case 200:
                                try {
                                    JSONObject jso = new JSONObject(content);
                                    int sdkType = jso.optInt("simple", 0);
                                    int onekey = jso.optInt("one_key", 0);
                                    int deny_xmbpay = jso.optInt("deny_xmbpay", 0);
                                    if (deny_xmbpay == 0) {
                                        XmwTimeData.getInstance().isxmbpay = true;
                                    } else {
                                        XmwTimeData.getInstance().isxmbpay = false;
                                    }
                                    System.out.println("onekey:" + onekey);
                                    if (onekey == 0)
                                        setOneKey(true);
                                    else
                                        setOneKey(false);
                                    System.out.println("sdkType:" + sdkType);
                                    if (sdkType == 0)
                                        XmwTimeData.getInstance().isSimpleSDK = false;
                                    else
                                        XmwTimeData.getInstance().isSimpleSDK = true;
                                    con.getSharedPreferences(
                                            "yxq_xmw_info",
                                            Activity.MODE_PRIVATE).edit().putInt("isSimpleSDK", sdkType).commit();
                                    // Exit banner image and download link, each with a fixed
                                    // fallback when the reply omits it.
                                    XmwTimeData.getInstance().exitImg = jso.optString(
                                            "thumbnail",
                                            "http://dl.gamevendor.example/static/vendor/images/bfsy_ban.jpg");
                                    XmwTimeData.getInstance().exitUrl = jso
                                            .optString("url",
                                                    "http://dl.gamevendor.example/bfsy_sdk.apk");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    /**
     * Central main-thread dispatcher. 2 and 12 show and hide the spinner, 3 delivers login JSON, 4
     * prompts for an update, 5 fetches the notice and 6 shows it, 35 and 36 move the download bar
     * and install, 40 and 41 toggle the floating dialog, and 109, 110 and 111 send role events to
     * the SDK.
     */
    public Handler createHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2:
                        progress();
                        break;
                    case 3:
                        String json = (String) msg.obj;
                        LoginCallback.onFinished(0, json);
                        break;
                    case 12:
                        disprogress();

                        break;
                    case 20:
                        System.out.println("00000000000000");
                        break;
                    case 5:
                        xmwNotice();
                        break;
                    case 6:
                        String notice = (String) msg.obj;
                        // Notices are shown only in the full SDK mode; in simple mode they are
                        // dropped.
                        if (!XmwTimeData.getInstance().isSimpleSDK) {
                            NoticeDialog noticedialog = new NoticeDialog(
                                    mcontext, notice);
                            noticedialog.show();
                        }
                        break;

                    case 35:
                        // 设置进度条
                        updataDialog.setProgress(progress);
                        break;
                    case 36:
                        // 安装 APK 文件并隐藏下载对话框
                        installApk();
                        if (updataDialog != null) {
                            updataDialog.dismiss();
                        }
                        break;
                    case 40:
                        Log.e(TAG, "show");
                        if (floatDialog != null) {
                            if (!floatDialog.isShowing()) {
                                floatDialog.show();
                            }
                        }
                        break;
                    case 41:
                        Log.e(TAG, "dismiss");
                        if (floatDialog.isShowing()) {
                            if (mcontext != null)
                                floatDialog.dismiss();
                        }
                        break;

                    case 4:
                        UpdateData msgs = (UpdateData) msg.obj;
                        initalert("更新提示", msgs);
                        break;


                    //发送创角，进入服务器的进入
                    case 110:
                        shouQuRole("createRole");
                        shouQuRole("enterServer");
                        break;
                    case 109:
                        shouQuRole("enterServer");
                        break;
                    case 111:
                        shouQuRole("levelUp");
                        break;
                    default:
                        break;
                }
            }

        };
    }

    /**
     * Creates the spinner lazily and reuses it. Exceptions from `show`, such as those thrown while
     * the host window is gone, are swallowed.
     */
    public void progress() {
        System.out.println("progressing!!!!");
        if (progressDialog == null) {
            this.progressDialog = new XmwProgressDialog(mcontext);
        }
        try {
            progressDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Separate from `progress()`, and it blocks back-press and outside-touch dismissal until
     * `disprogress2` is called.
     */
    public void showProgress() {
        if (progressDialog2 == null) {
            this.progressDialog2 = new XmwProgressDialog(mcontext);
        }
        progressDialog2.setCancelable(false);
        progressDialog2.setCanceledOnTouchOutside(false);
        try {
            progressDialog2.show();
        } catch (Exception e) {

        }
    }

    public void disprogress2() {
        if (progressDialog2 != null) {
            if (progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }
        }
    }

    public void disprogress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Compares the server's `gameversion` with the local `versionCode`, and its `sdkversion` with
     * `XmwTimeData.SDKVersion`. If neither is newer, it posts 5 to fetch the notice; otherwise it
     * posts 4 with an update prompt. For example, a server `gameversion` of 12 against a local 10
     * prompts an update.
     */
    public void updataVersion(String client_id, String agent_id, int versioncode) {
        System.out.println("get version!");
        AsyncHttpConnection pc = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", client_id);
        if (!agent_id.equalsIgnoreCase(""))
            params.put("agent_id", agent_id);

        pc.Bget(versionUrl, params, new StringResponseHandler() {
            @SuppressLint("NewApi")
            @Override
            protected void onResponse(String content, URL url, int code) {
                System.out.println("code1:::" + code + "content:" + content + " url:" + url);
                switch (code) {

                    case 200:
                        try {
                            int Version = versioncode;
                            JSONObject jso = new JSONObject(content);
                            int gameversion = Integer.parseInt(jso.optString("gameversion", "0"));

                            int sdkVersion;
                            if (jso.optString("sdkversion", "0") == null) {
                                sdkVersion = 0;
                            } else {
                                sdkVersion = Integer.parseInt(jso.optString("sdkversion", "0"));
                            }
                            // A missing "force" means 0, which makes the update optional in
                            // `initalert`.
                            int force = jso.optInt("force",0);
                            System.out.println("gameversion:" + gameversion + " Version:" + Version);
                            System.out.println("sdkversion:" + sdkVersion
                                    + " sdkVersion:" + XmwTimeData.getInstance().SDKVersion);
                            if (gameversion <= Version && sdkVersion <= XmwTimeData.getInstance().SDKVersion) {
                                Log.e(TAG, "弹出公告！！！！！！！");
                                mHandler.sendEmptyMessage(5);
                            } else {
                                UpdateData update = new UpdateData();
                                update.setContent(jso.optString("description", ""));
                                update.setUrl(jso.optString("url", "http://dl.gamevendor.example/bfsy.apk"));
                                update.setIsforce(force);

                                Message msg = new Message();
                                msg.what = 4;
                                msg.obj = update;
                                mHandler.sendMessage(msg);

                            }
                        } catch (JSONException e) {
                            // A malformed reply is treated like "no update needed", so the notice
                            // is still requested.
                            mHandler.sendEmptyMessage(5);
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //版本更新弹出框方法
    public void initalert(String title, final UpdateData msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setCancelable(false).setTitle(title);
        builder.setPositiveButton("立即升级",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isdown = true;
                        updataurl = msg.getUrl();
                        showDownloadDialog();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("下次再说",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (msg.getIsforce() == 0) {
                            dialog.dismiss();
                        } else {
                            closeXmw(mcontext);
                            System.exit(0);
                            dialog.dismiss();
                        }

                    }
                });
        if (msg != null) {
            builder.setMessage(msg.getContent());
        }
        builder.create().show();
    }

    /**
     * The bar's maximum of 1000 matches the scale `downloadApkThread` uses for `progress`.
     */
    public void showDownloadDialog() {
        updataDialog = new ProgressDialog(mcontext);
        updataDialog.setTitle("正在下载");
        updataDialog.setMessage("请稍候...");
        updataDialog.setCancelable(false);
        updataDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        updataDialog.setMax(1000);
        updataDialog.setProgress(0);
        updataDialog.show();
        downloadApk();

    }

    /**
     * With storage already granted the thread starts at once. Otherwise the request goes out with
     * `PERMISSIONS_REQUEST_CODE`, and `onRequestPermissionsResult` starts the thread on a grant.
     */
    public void downloadApk() {
        if (DeviceUtil.getInstance().selfPermissionGranted(mcontext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new downloadApkThread().start();
        } else {
            ActivityCompat.requestPermissions((Activity) mcontext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
        }
    }

    //更新版本
    public class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // 判断SD卡是否已挂载
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory()
                            + "/";
                    mSavePath = sdpath + "download";
                    URL url = new URL(updataurl);
                    System.out.println("updataurl:" + updataurl);
                    // The file name is the last path segment of the URL; see `getApkName`.
                    apkname = getApkName(updataurl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        // `mkdir` creates only the last folder, which is enough here because the
                        // storage root already exists.
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, apkname);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // `read` returns -1 at end of stream; that case is caught by the check
                        // below after the progress update.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (count * 1000.0F / length);
                        // 更新进度
                        mHandler.sendEmptyMessage(35);
                        // End of stream posts 36, so the install runs on the main thread.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(36);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.

                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }

            // 取消下载对话框显示
            if (updataDialog != null) {
                updataDialog.dismiss();
            }
        }
    }

    /**
     * Returns silently without a context or when the file is missing. On Android 7 and above the
     * file is shared through the `FileProvider` authority `<package>.file_provider`, which the
     * manifest must declare, with read permission granted to the installer.
     */
    public void doinstallApk(){
        if (mcontext == null) {
            return;
        }
        File apkfile = new File(mSavePath, apkname);
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Uri contentUri = FileProvider.getUriForFile(mcontext.getApplicationContext(),
                        mcontext.getPackageName() + ".file_provider", apkfile);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            i.setDataAndType(Uri.fromFile(apkfile),
                    "application/vnd.android.package-archive");
        }
        mcontext.startActivity(i);
    }

    /**
     * On Android 8 and above the app must be allowed to install unknown apps. If it isn't, the
     * runtime request goes out; a denial opens the unknown-sources screen, and returning from it
     * with `INSTALL_REQUEST_CODE` calls this method again.
     */
    public void installApk(){
        if (mcontext == null) {
            return;
        }
        File apkfile = new File(mSavePath, apkname);
        System.out.println("SavePath:"+mSavePath+"  apkName:"+apkname+" sdkName:"+apkfile.toString());
        if (!apkfile.exists()) {
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            boolean isBoolean = mcontext.getPackageManager().canRequestPackageInstalls();
            if(!isBoolean){
                //开启安装未知来源应用程序的权限
                Toast.makeText(mcontext, "升级新版本安装应用需要打开未知来源权限", Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions((Activity) mcontext, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, PERMISSIONS_REQUEST_CODE);
            } else {
                doinstallApk();
            }
        } else {
            doinstallApk();
        }
    }

    /**
     * The name is the text after the last '/'; for example "files/v2/game.apk" yields "game.apk".
     */
    public String getApkName(String url) {
        String apkname = "xmwupdata.apk";
        if (url != "") {
            String[] strs = url.split("/");
            apkname = strs[strs.length - 1];
        }
        return apkname;
    }

    /**
     * Asks the backend for a notice URL. Null, "" and the text "null" mean no notice, and the URL
     * is shown (handler code 6) only when `Tools.matchesUrl` accepts it.
     */
    public void xmwNotice() {
        AsyncHttpConnection pc = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        pc.Bpost(XmwTimeData.getInstance().ahost + "/clients/announcement", params,
                new StringResponseHandler() {

                    @Override
                    protected void onResponse(String content, URL url, int code) {
                        switch (code) {

                            case 200:
                                System.out.println("成功获取公告！");
                                JSONObject jso;
                                try {
                                    jso = new JSONObject(content);
                                    Object notices = jso.opt("url");
                                    System.out.println("公告链接------" + notices);
                                    if (notices == null
                                            || notices.equals("")
                                            || notices.equals("null")) {
                                        System.out.println("无公告！");
                                        // This `break` leaves the switch case from inside the
                                        // `try`, skipping the message.
                                        break;
                                    }
                                    String gonggao = String.valueOf(notices);
                                    if (Tools.matchesUrl(gonggao)) {
                                        Message msg = new Message();
                                        msg.what = 6;
                                        msg.obj = gonggao;
                                        mHandler.sendMessage(msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }

                });
    }

    /**
     * Shows the spinner (code 2) for the request and hides it (code 12) on any reply. Timeouts and
     * lost connections end silently. Any other reply is parsed, and only a non-empty
     * `authorization_code` reaches `LoginCallback`, called directly from this handler rather than
     * through `mHandler`.
     */
    public void checkByXMWServer(Context con, String json, String appid, String rsdk) {
        XmwLog.i("xmw端验证登录:" + json);
        String targetUrl = XmwTimeData.getInstance().ohost + "/rsdk/authorize";
        mHandler.sendEmptyMessage(2);
        AsyncHttpConnection pc = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("rsdk", rsdk);
        params.put("appid", appid);
        XmwLog.i("json:" + json);
        params.put("data", json);
        pc.post(targetUrl, params, new StringResponseHandler() {

            @Override
            public void onResponse(String content, URL url, int code) {
                XmwLog.i("url:" + url);
                XmwLog.i("content:" + content);
                XmwLog.i("code:" + code);
                mHandler.sendEmptyMessage(12);
                switch (code) {
                    case AsyncHttpConnection.TIMEOUT:

                        break;
                    case AsyncHttpConnection.NO_CONNECTION:

                        break;
                    default:
                        try {
                            JSONObject jso = new JSONObject(content);
                            String authorization_code = jso.optString(
                                    "authorization_code", "");
                            if (!"".equalsIgnoreCase(authorization_code)) {
                                JSONObject obj = new JSONObject();
                                obj.put("authorization_code", authorization_code);
                                XmwLog.i("登录成功--code:" + authorization_code);
                                LoginCallback.onFinished(0, obj.toString());
                            } else {
                                XmwLog.i("登录失败\n" + jso.optString("error_description", ""));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

        });
    }

    /**
     * Subclass decides, at `initXMWReal` time, whether the fused path is used.
     */
    abstract boolean IsRH();

    abstract void init_OtherSDK(Context mcontext2,
                                XmwIDispatcherCallback callback);

    abstract void Login_OtherSDK(Context mcontext2,
                                 XmwIDispatcherCallback callback);

    abstract void Logout_OtherSDK(Context mcontext2,
                                  XmwIDispatcherCallback callback);

    abstract void showFloating_OtherSDK();

    abstract void dismissFloating_OtherSDK();

    abstract void exit_OtherSDK();

    abstract void Pay_OtherSDK(Context mcontext2,
                               XmwIDispatcherCallback callback, PayInfo iapinfo);

    /**
     * Starts SDK init; success or failure is only logged. The login listener checks
     * `DrataLix.hasInit` to tell whether this init has finished.
     */
    public void onCreate(Activity activity) {
        DrataLix.getInstance(activity).initSDK(activity, new SqInitCallBackListener() {
            @Override
            public void onInitSuccess() {
                Log.i("onCreate success","初始化成功");
            }

            @Override
            public void onInitFail(String s) {
                Log.i("onCreate success","初始化失败");
            }
        });
        DrataLix.getInstance(activity).onCreate(activity);
    }

    /**
     * This overload forwards nothing; SDK init happens only in the one-argument `onCreate`.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Uses the stored `mcontext` rather than an argument, so `initxmw` must have run.
     */
    public void onSaveInstanceState(Bundle outState) {
        DrataLix.getInstance((Activity)mcontext).onSaveInstanceState(outState);
    }

    public void onStart(Activity activity) {
        DrataLix.getInstance(activity).onStart(activity);
    }

    public void onRestart(Activity activity) {
        DrataLix.getInstance(activity).onRestart(activity);
    }

    public void onResume(Activity activity) {
        DrataLix.getInstance(activity).onResume(activity);
    }

    public void onPause(Activity activity) {
        DrataLix.getInstance(activity).onPause(activity);
    }

    public void onStop(Activity activity) {
        DrataLix.getInstance(activity).onStop(activity);
    }

    /**
     * Handles this class's own request codes and then always forwards the result to the SDK.
     * `INSTALL_REQUEST_CODE` retries the install and `WRITE_REQUEST_CODE` retries the download
     * after a settings visit. `INIT_IMEI_CODE` rechecks both init permissions, resuming init or
     * showing the settings prompt again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case INSTALL_REQUEST_CODE:
                installApk();
                break;
            case WRITE_REQUEST_CODE:
                downloadApk();
                break;
            case INIT_IMEI_CODE:
                if (DeviceUtil.getInstance().selfPermissionGranted(mcontext, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        DeviceUtil.getInstance().selfPermissionGranted(mcontext, Manifest.permission.READ_PHONE_STATE)) {
                    // 重置获取权限弹窗计数
                    initReadIMEICount = 0;
                    initXMWReal();
                } else {
                    String title = "权限申请";
                    String message = "没有会影响到游戏运行，请在设置权限中给予存储和读取设备状态信息权限";
                    goSetting(title, message, INIT_IMEI_CODE);
                }
                break;
            default:
                break;
        }

        DrataLix.getInstance((Activity)mcontext).onActivityResult((Activity)mcontext,requestCode,resultCode,data);
    }

    /**
     * Reuses the builder created in `initxmw`; without it, nothing is shown. "Go to settings"
     * opens this app's details screen with `requestCode`, so `onActivityResult` rechecks on
     * return. "Exit game" ends the process.
     */
    public void goSetting(String tittle, String msg, final int requestCode) {
        if (builder != null) {
            builder.setTitle(tittle);
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 引导用户到设置中去进行设置
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mcontext.getPackageName(), null);
                    intent.setData(uri);
                    try {
                        ((Activity) mcontext).startActivityForResult(intent, requestCode);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    System.exit(0);
                }
            });
            builder.show();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        DrataLix.getInstance((Activity)mcontext).onConfigurationChanged(newConfig);
    }

    /**
     * `INIT_PER_REQUEST_CODE` counts denied entries (any non-zero result), so two denials add 2,
     * and then either resumes init or sends the user to settings. An empty result array, as from
     * an interrupted request, does nothing. The SDK always receives the result afterwards, with
     * `Throwable` caught.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == INIT_PER_REQUEST_CODE) {
            if (grantResults.length > 0 ) {
                for (int i : grantResults) {
                    if (i != 0){
                        initReadIMEICount ++;
                    }
                }

                if (DeviceUtil.getInstance().selfPermissionGranted(mcontext, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        DeviceUtil.getInstance().selfPermissionGranted(mcontext, Manifest.permission.READ_PHONE_STATE)) {
                    initXMWReal();
                } else {
                    if (initReadIMEICount > 0){
                        String tittle = "权限申请";
                        String msg = "没有会影响到游戏运行，请在设置权限中给予存储和读取设备状态信息权限";
                        goSetting(tittle, msg, INIT_IMEI_CODE);
                    }
                }
            }
        } else if (requestCode == PERMISSIONS_REQUEST_CODE) {
            if (permissions.length > 0) {
                // The download and install requests each ask for one permission, so the first name
                // tells them apart.
                switch (permissions[0]) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            new downloadApkThread().start();
                            writeExternalCount = 0;
                        } else {
                            writeExternalCount ++;
                            // The first denial (count 1) asks again, and the second (count 2)
                            // switches to the settings prompt with `WRITE_REQUEST_CODE`.
                            if (writeExternalCount < 2) {
                                ActivityCompat.requestPermissions((Activity) mcontext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
                            } else {
                                String msg = "该权限会影响到游戏运行，请在设置中给予存储权限";
                                String tittle = "存储权限申请";
                                goSetting(tittle, msg, WRITE_REQUEST_CODE);
                            }
                        }
                        break;
                    case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            //安装程序
                            doinstallApk();
                            installPermissionCount = 0;
                        } else {
                            // A denial opens the unknown-sources screen for this package;
                            // `onActivityResult` with `INSTALL_REQUEST_CODE` then calls
                            // `installApk` again.
                            Uri packageURI = Uri.parse("package:" + mcontext.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                            ((Activity) mcontext).startActivityForResult(intent, INSTALL_REQUEST_CODE);
                        }
                        break;
                }
            }
        }

        try {
            DrataLix.getInstance((Activity)mcontext).onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    public void onNewIntent(Intent intent) {
        DrataLix.getInstance((Activity)mcontext).onNewIntent(intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public void onDestroy(Activity activity) {
        DrataLix.getInstance(activity).onDestroy(activity);
    }


    /**
     * Only starts the SDK login; the outcome arrives at the listener registered in `initXMWReal`.
     */
    private void sdkLogin(final Context con, final XmwIDispatcherCallback callback){
        Activity ac = (Activity) con;
        DrataLix.getInstance(ac).login(ac,"login");
    }

    /**
     * `amount` must be a whole-number string, since `Integer.valueOf` throws on values such as
     * "6.5". For "6" this sends 600 (fen), a ratio of 10 and a count of 60. The order serial goes
     * in the custom parameter, and the SDK result reaches `curcallback` as 0 or 99.
     */
    private void sdkPay(final Context con, final XmwIDispatcherCallback callback, PayInfo payinfo){
        SqPayParams payParams = new SqPayParams();
        payParams.setAmount(Integer.valueOf(payinfo.amount)*100);// 单位为分
        payParams.setItemName(payinfo.app_subject);
        payParams.setRatio(10);
        payParams.setCount(Integer.valueOf(payinfo.amount)*10);
        payParams.setCustomParam(payinfo.purchase_serial);
        Activity ac = (Activity) con;
        DrataLix.getInstance(ac).pay(ac, payParams, new SqPayCallBackListener() {
            @Override
            public void onSuccess(String s) {
                curcallback.onFinished(0, "支付成功");
            }

            @Override
            public void onFail(String s) {
                curcallback.onFinished(99, "支付失败");
            }
        });
    }


    /**************************
     * 创角，角色，升级信息上报相关
     *****************************************/
    public void shouQuRole(String type){
        Map<String, String> role = new HashMap<String, String>();
        role.put("_id", type);
        role.put("roleId", shouQuInfo.getAccountid());
        role.put("roleName", shouQuInfo.getRolename());
        role.put("roleLevel", shouQuInfo.getRolelv());
        role.put("zoneId",serverID); // 区服号
        role.put("zoneName",serverName); //区服名称
        role.put("balance", "0"); // 用户余额
        role.put("vip", shouQuInfo.getRolevip()); // VIP等级
        role.put("partyName", "无帮派"); // 帮派
        role.put("createTime", WKSPUtil.getString(mcontext,"createTime","")); // 创建角色时间
        role.put("levelTime", levelTime); // 角色等级提升时间

        JSONObject json = new JSONObject(role);
        DrataLix.getInstance((Activity)mcontext).setUserInfo((Activity)mcontext,json.toString());
    }


    /**
     * 初始化角色信息，在角色登录或者角色上线时调用
     *
     * @param shouQuInfo
     */
    public void setGameRole(final GameRoleInfo shouQuInfo) {
        XmwLog.e("设置游戏角色信息");
        XmwLog.e("client_id = " + XmwTimeData.getInstance().OAppId +
                "\naccount = " + XmwConfigData.getInstance().account +
                "\naccountid = " + shouQuInfo.getAccountid() +
                "\nserverid = " + shouQuInfo.getServerid() +
                "\nservername = " + shouQuInfo.getServername() +
                "\nrolename = " + shouQuInfo.getRolename() +
                "\nrolelv = " + shouQuInfo.getRolelv() +
                "\nrolevip = " + shouQuInfo.getRolevip());

        AsyncHttpConnection pc = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        params.put("account", XmwConfigData.getInstance().account);
        params.put("accountid", shouQuInfo.getAccountid());
        params.put("serverid", shouQuInfo.getServerid());
        params.put("servername", shouQuInfo.getServername());
        params.put("rolename", shouQuInfo.getRolename());
        params.put("rolelv", shouQuInfo.getRolelv());
        params.put("rolevip", shouQuInfo.getRolevip());
        params.put("gold",shouQuInfo.getGold());
        params.put("diamond", shouQuInfo.getDiamond());
        params.put("profession", shouQuInfo.getProfession());

        pc.Bpost(XmwTimeData.getInstance().ahost + "/games/login_role", params, new StringResponseHandler() {
            @Override
            protected void onResponse(String content, URL url, int code) {
                Log.e("setGameRole", "content = " + content + "\nUrl = " + url + "\ncode = " + code);
                switch (code) {
                    case 200:
                        try {
                            JSONObject jso = new JSONObject(content);
                            String status = jso.optString("status");
                            if (status.equals("success")) {
                                XmwLog.e("设置游戏角色信息成功");
                                XmwMatrix_all.this.shouQuInfo = shouQuInfo;
                                serverName = shouQuInfo.getServername();
                                serverID = shouQuInfo.getServerid();
                                if (shouQuInfo.getRolelv() != null && shouQuInfo.getRolelv().equals("1")) {
                                    // Milliseconds divided by 1000 truncates to whole epoch
                                    // seconds before the value is turned into text.
                                    createTime = System.currentTimeMillis()/1000 + "";
                                    WKSPUtil.putString(mcontext, "createTime", createTime);
                                    mHandler.sendEmptyMessage(110);
                                }else {
                                    mHandler.sendEmptyMessage(109);
                                }
                            } else {
                                XmwLog.e(content);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            XmwLog.e(e.toString());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 角色等级有提升时需要调用
     *
     * @param shouQuInfo
     */

    public void upDataRole(final GameRoleInfo shouQuInfo) {
        XmwLog.e("游戏角色升级信息设置");
        XmwLog.e("client_id = " + XmwTimeData.getInstance().OAppId +
                "\naccount = " + XmwConfigData.getInstance().account +
                "\naccountid = " + shouQuInfo.getAccountid() +
                "\nrolename = " + shouQuInfo.getRolename() +
                "\nrolelv = " + shouQuInfo.getRolelv() +
                "\nrolevip = " + shouQuInfo.getRolevip());

        AsyncHttpConnection pc = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        params.put("account", XmwConfigData.getInstance().account);
        params.put("accountid", shouQuInfo.getAccountid());
        params.put("rolename", shouQuInfo.getRolename());
        params.put("rolelv", shouQuInfo.getRolelv());
        params.put("rolevip", shouQuInfo.getRolevip());
        params.put("gold",shouQuInfo.getGold());
        params.put("diamond", shouQuInfo.getDiamond());
        params.put("profession", shouQuInfo.getProfession());

        pc.Bpost(XmwTimeData.getInstance().ahost + "/games/upgrade", params, new StringResponseHandler() {
            @Override
            protected void onResponse(String content, URL url, int code) {
                Log.e("upDataRole", "content = " + content + "\nUrl = " + url + "\ncode = " + code);
                switch (code) {
                    case 200:
                        try {
                            JSONObject jso = new JSONObject(content);
                            String status = jso.optString("status");
                            if (status.equals("success")) {
                                XmwLog.e("游戏角色升级信息设置成功");
                                levelTime = System.currentTimeMillis()/1000 + "";
                                XmwMatrix_all.this.shouQuInfo = shouQuInfo;
                                mHandler.sendEmptyMessage(111);
                            } else {
                                XmwLog.e(content);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            XmwLog.e(e.toString());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * `dataType` 2 or 3 goes to `login_role`, and any other value, 4 included, goes to `upgrade`.
     * The reply is only logged; the stored role fields are not updated and no SDK event is sent.
     */
    public void submitGameRoleData(final XmwGameRoleInfo roleInfo) {
        XmwLog.e("上传游戏角色信息");
        String url="";
        if (roleInfo.getDataType() == 2) {
            url = "/games/login_role";
        } else if (roleInfo.getDataType() == 3) {
            url = "/games/login_role";
        } else if (roleInfo.getDataType() == 4) {
            url = "/games/upgrade";
        }else {
            url = "/games/upgrade";
        }

        AsyncHttpConnection pc = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", XmwTimeData.getInstance().OAppId);
        params.put("account", XmwConfigData.getInstance().account);
        params.put("accountid", roleInfo.getRoleId());
        params.put("serverid", roleInfo.getServerId());
        params.put("servername", roleInfo.getServerName());
        params.put("rolename", roleInfo.getRoleName());
        params.put("rolelv", roleInfo.getRoleLevel());
        params.put("rolevip", roleInfo.getVip());
        params.put("gold", roleInfo.getGold()+"");
        params.put("diamond", roleInfo.getDiamond()+"");
        params.put("profession", roleInfo.getProfessionName());

        pc.Bpost(XmwTimeData.getInstance().ahost + url, params, new StringResponseHandler() {
            @Override
            protected void onResponse(String content, URL url, int code) {
                Log.e("setGameRole", "content = " + content + "\nUrl = " + url + "\ncode = " + code);
                switch (code) {
                    case 200:
                        try {
                            JSONObject jso = new JSONObject(content);
                            String status = jso.optString("status");
                            if (status.equals("success")) {
                                XmwLog.e("设置游戏角色信息成功");
                            } else {
                                XmwLog.e(content);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            XmwLog.e(e.toString());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


}
