/*
 * Adapts the game-facing calls to the FqGame channel SDK. Init, login, pay, role reports, exit and
 * Activity lifecycle calls are forwarded to FqGame.getInstance(), and its callbacks are routed
 * back into InitImpl, LoginImpl and PayImpl. Login shares state through static fields: login
 * stores the caller's callback, and the listener installed by setListener fills sub_uid and
 * sub_token and hands a map to that callback. Both setListener and login must therefore run before
 * a login success arrives. A payment either opens an H5 page or goes through FqGame.pay, using
 * role data read from SqSharedPreUtil.
 */
package com.dratalix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dratalix.sdk.bean.GameInfo;
import com.dratalix.sdk.bean.SqPayParams;
import com.dratalix.sdk.bean.SqUser;
import com.dratalix.sdk.impl.InitImpl;
import com.dratalix.sdk.impl.LoginImpl;
import com.dratalix.sdk.impl.PayImpl;
import com.dratalix.sdk.inter.SqRealNameInfoCallbackListener;
import com.dratalix.sdk.inter.SqSubSdkLoginCallBack;
import com.dratalix.sdk.tools.SqLog;
import com.dratalix.sdk.tools.SqSharedPreUtil;
import com.dratalix.sdk.tools.WebViewUtil;
import com.rallabex.sdk.base.bean.PayInfo;
import com.rallabex.sdk.base.bean.RoleInfo;
import com.rallabex.sdk.base.bean.User;
import com.rallabex.sdk.base.callback.ExitCallback;
import com.rallabex.sdk.base.callback.InitCallback;
import com.rallabex.sdk.base.callback.PayCallback;
import com.rallabex.sdk.base.callback.UserCallback;
import com.rallabex.sdk.base.impl.AntiAddictionImpl;
import com.rallabex.sdk.base.impl.RoleImpl;
import com.wan160.FqGame;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SqSubSdk {

    /**
     * Set by login and read by the success handler installed in setListener, so login must run
     * before any success is delivered.
     */
    private static SqSubSdkLoginCallBack sqLoginSuccedCallBack;
    /**
     * Only written by the login success handler; they stay null until the first success and keep
     * the last values afterwards.
     */
    private static String sub_uid;
    private static String sub_token;

    public static String getSubSdkId() {
        return sub_uid;
    }

    public static String getSubSdkToken() {
        return sub_token;
    }

    /**
     * 设置登陆/登出监听
     */
    public static void setListener(final Activity context) {
        FqGame.getInstance().setUserCallback(new UserCallback() {

            @Override
            public void onLoginSuccess(User user) {
                // The uid and timestamp are converted to strings, so the map carries only string
                // values.
                String uid = String.valueOf(user.getUid());
                String token = user.getSign();
                String timestamp = String.valueOf(user.getTstamp());
                sub_uid = uid;
                sub_token = token;
                Map<String, Object> map = new HashMap<>(50);
                map.put("sdkUserId", uid);
                map.put("sdkUserToken", token);
                map.put("tstamp", timestamp);
                // Goes to the callback stored by the most recent login call.
                sqLoginSuccedCallBack.loginSuccess(map);
            }

            @Override
            public void onLoginError(String msg) {
                // Errors and logouts go through LoginImpl rather than the stored callback.
                LoginImpl.getInstance(context).loginFail("登陆失败：" + msg);
            }

            @Override
            public void onLogout() {
                LoginImpl.getInstance(context).doSqLogout();
            }
        });
    }

    /**
     * 初始化
     */
    public static void init(final Activity context) {
        // The result arrives asynchronously, and on failure the channel's message is appended to
        // the text passed to InitImpl.
        FqGame.getInstance().init(context, new InitCallback() {
            @Override
            public void onSuccess() {
                InitImpl.getInstance(context).initSuccess();
            }

            @Override
            public void onError(String msg) {
                InitImpl.getInstance(context).initFail("初始化失败" + msg);
            }
        });
    }

    /**
     * 登陆
     */
    public static void login(Activity context, SqSubSdkLoginCallBack loginSuccedCallBack) {
        // Stored before the channel login starts so that the success handler can find it; a later
        // call replaces it.
        sqLoginSuccedCallBack = loginSuccedCallBack;
        FqGame.getInstance().login(context);
    }

    /**
     * Does nothing; login results reach the game through the listener set in setListener.
     */
    public static void loginSuccess(Activity context, SqUser user) {

    }

    /**
     * 支付
     */
    public static void pay(Activity context, SqPayParams sqPayParams, String subOrderData) {

        JSONObject orderData;

        try {
            // getString throws JSONException when orderId or h5Central is absent, and that ends in
            // payFailed.
            orderData = new JSONObject(subOrderData);

            String orderId = orderData.getString("orderId");
            SqLog.d("示例下单成功（orderId）：" + orderId);
            // Integer division drops the remainder, e.g. an amount of 1999 gives 19.
            int money = sqPayParams.getAmount() / 100;
            // A non-empty h5Central switches to a web page. Money and the URL-encoded item name
            // are appended with '&', so h5Central is expected to already carry a query string.
            // This branch reports nothing through PayImpl.
            if (!TextUtils.isEmpty(orderData.getString("h5Central"))) {
                String url = orderData.getString("h5Central") + "&money=" + sqPayParams.getAmount() / 100 + "&item=" +
                        URLEncoder.encode(sqPayParams.getItemName(), "UTF-8");
                WebViewUtil.load(url, context);
            } else {
                // The role details come from values cached in SqSharedPreUtil, so they are
                // whatever was stored before this payment.
                RoleInfo roleInfo = new RoleInfo();
                roleInfo.setBalance(SqSharedPreUtil.getUserInfo().getBalance());
                roleInfo.setCreateTime(SqSharedPreUtil.getUserInfo().getCreateTime());
                roleInfo.setLevelTime(SqSharedPreUtil.getUserInfo().getLevelTime());
                roleInfo.setPartyName(SqSharedPreUtil.getUserInfo().getPartyName());
                roleInfo.setRoleId(SqSharedPreUtil.getRoleId());
                roleInfo.setRoleLevel(SqSharedPreUtil.getRoleLevel());
                roleInfo.setRoleName(SqSharedPreUtil.getRoleName());
                roleInfo.setVip(SqSharedPreUtil.getUserInfo().getVip());
                roleInfo.setZoneId(SqSharedPreUtil.getRoleZoneId());
                roleInfo.setZoneName(SqSharedPreUtil.getRoleZoneName());

                PayInfo info = new PayInfo();
                info.setOrderId(orderId);
                info.setAmount(money);//充值金额，单位为整数元
                info.setItemName(sqPayParams.getItemName());//商品或服务名称
                info.setRatio(sqPayParams.getRatio());
                info.setCount(sqPayParams.getCount());//充值货币个数
                // Count and item name are joined with no separator, e.g. count 60 and item "Gems"
                // give "60Gems".
                info.setDesc(sqPayParams.getCount() + sqPayParams.getItemName());
                info.setRoleInfo(roleInfo);

                FqGame.getInstance().pay(context, info, new PayCallback() {
                    @Override
                    public void onSuccess() {
                        // Reports the orderId parsed from subOrderData.
                        PayImpl.getInstance(context).paySuccess(orderId);
                    }

                    @Override
                    public void onError(String msg) {
                        PayImpl.getInstance(context).payFailed("支付失败" + msg);
                    }
                });
            }
        } catch (JSONException e) {
            PayImpl.getInstance(context).payFailed("创建订单失败:json数据格式错误！");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传角色数据
     */
    public static void uploadInfo(Activity context, String dataJson) {
        GameInfo game = new GameInfo(dataJson);

        // Only create, enter-server and level-up events are forwarded; any other event returns
        // early.
        if (!game.isCreate() && !game.isEnterSever() && !game.isLevelUp())
            return;

        String roleName = game.getRoleName();
        String Balance = game.getBalance();
        String rRoleLevel = game.getRoleLevel();
        String PartyName = game.getPartyName();
        String RoleId = game.getRoleId();
        String Vip = game.getVip();
        String ZoneId = game.getZoneId();
        String ZoneName = game.getZoneName();
        String createTime = game.getCreateTime();
        String levelTime = game.getLevelTime();
        String type = "";
        // When several flags are set, create wins over enter and enter wins over level-up, so
        // exactly one type is sent per call.
        if (game.isCreate())
            type = RoleImpl.TYPE_ROLE_CREATE;
        else if (game.isEnterSever())
            type = RoleImpl.TYPE_ROLE_ENTER;
        else if (game.isLevelUp())
            type = RoleImpl.TYPE_ROLE_LEVEL_UP;

        RoleInfo rInfo = new RoleInfo();
        rInfo.setRoleName(roleName);
        rInfo.setRoleId(RoleId);
        rInfo.setRoleLevel(rRoleLevel);
        rInfo.setZoneId(ZoneId);
        rInfo.setZoneName(ZoneName);
        rInfo.setBalance(Balance);
        rInfo.setCreateTime(createTime);
        rInfo.setLevelTime(levelTime);
        rInfo.setVip(Vip);
        rInfo.setPartyName(PartyName);

        FqGame.getInstance().setRoleInfo(context, type, rInfo);
    }

    /**
     * 实名/防沉迷状态（取自 Wan 登录时的实名与防沉迷结果）：未实名；未成年需防沉迷（时间为防沉迷上报间隔，分钟）；正常游戏
     */
    public static void getRealNameInfo(Activity context, SqRealNameInfoCallbackListener listener) {
        // Checked in order: not verified, then anti-addiction needed, then normal. The interval
        // comes from the channel's init parameter upload_interval_time and is converted with
        // Integer.valueOf.
        if (!com.rallabex.sdk.base.impl.LoginImpl.getInstance().isRealName()) {
            listener.needRealNameAndAntiIndulge("未实名认证");
        } else if (AntiAddictionImpl.getInstance().isNeedOpenAnti()) {
            listener.needAntiIndulge("未成年人，防沉迷限时游戏", Integer.valueOf(
                    com.rallabex.sdk.base.impl.InitImpl.getInstance().getInitParam().getUpload_interval_time()));
        } else {
            listener.normalGame("已实名认证");
        }
    }

    public static void logout(Activity context) {
        FqGame.getInstance().logout(context);
    }


    public static void exit(Activity context) {
        // Only a successful exit is relayed to DrataLix.exListener.
        FqGame.getInstance().exit(context, new ExitCallback() {
            @Override
            public void onSuccess() {
                //退出成功后通知
                DrataLix.exListener.onChannelExit();
            }
        });
    }

    /**
     * Each lifecycle hook below passes straight through to FqGame; the hooks with empty bodies
     * have no channel counterpart here.
     */
    public static void onCreate(Activity context) {
        FqGame.getInstance().onCreate(context);
    }

    public static void onStart(Activity context) {
        FqGame.getInstance().onStart(context);
    }

    public static void onResume(Activity context) {
        FqGame.getInstance().onResume(context);
    }

    public static void onPause(Activity context) {
        FqGame.getInstance().onPause(context);
    }

    public static void onStop(Activity context) {
        FqGame.getInstance().onStop(context);
    }

    public static void onDestroy(Activity context) {
        FqGame.getInstance().onDestroy(context);
    }

    public static void onRestart(Activity context) {
        FqGame.getInstance().onRestart(context);
    }

    public static void onNewIntent(Intent intent) {
        FqGame.getInstance().onNewIntent(intent);
    }

    public static void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        // The Activity argument is not passed on, because FqGame takes only the request, the
        // result code and the data.
        FqGame.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onSaveInstanceState(Bundle bundle) {

    }

    public static void onRestoreInstanceState(Bundle bundle) {

    }

    public static void onConfigurationChanged(Configuration config) {

    }

    public static void onBackPressed() {

    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
            throws Throwable {
        // Whatever FqGame throws propagates, which is why the method declares Throwable.
        FqGame.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
