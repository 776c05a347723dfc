/*
 * Drives login and logout between the channel SDK and the server. doSdkLogin stores the caller's
 * params and asks SqSubSdk to log in. The channel's success map is sent to the server by
 * doSqLogin, and the server reply is parsed into an SqUser, handed to SqSubSdk.loginSuccess and
 * then reported to DrataLix.userListener. Logout goes through SqSubSdk.logout, and doSqLogout
 * reports it with the params saved by doSdkLogout. DrataLix.hasLogin tracks the outcome, and the
 * server user id is kept in a static field read through getSqUid.
 */
package com.dratalix.sdk.impl;

import android.app.Activity;
import android.app.ProgressDialog;

import com.dratalix.sdk.DrataLix;
import com.dratalix.sdk.SqSubSdk;
import com.dratalix.sdk.bean.SqUser;
import com.dratalix.sdk.inter.SqHttpCallBackListener;
import com.dratalix.sdk.inter.SqSubSdkLoginCallBack;
import com.dratalix.sdk.tools.SqLog;
import com.dratalix.sdk.tools.SqRequest;
import com.dratalix.sdk.tools.SqTool;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: LoginImpl
 * @Description: 登录相关逻辑实现
 */
public class LoginImpl {
    public Activity context;

    /**
     * Both params objects are stored at the start of a login or logout and passed back unchanged
     * to the listener, so each is replaced by the next call of the same kind.
     */
    public Object logoutParams;
    public Object loginParams;

    /**
     * Static, so it is shared across instances; it stays null until a server login reply has been
     * parsed.
     */
    private static String sq_uid;
    /**
     * Created in onHttpStart and dismissed in both result callbacks of doSqLogin, which relies on
     * onHttpStart running first.
     */
    private ProgressDialog dialog;

    private static LoginImpl instance = null;

    /**
     *
     * @return String
     * @Description: 获取手趣Uid
     */
    public static String getSqUid() {
        return sq_uid;
    }

    private LoginImpl(Activity context) {
        this.context = context;
    }

    /**
     * @param context - 上下文对象
     * @return LoginImpl
     * @Description: 获得单例对象
     */
    public static LoginImpl getInstance(Activity context) {
        if (instance == null) {
            instance = new LoginImpl(context);
        }
        // The Activity is replaced on every call, so dialogs and SDK calls use the latest one
        // passed.
        instance.context = context;

        return instance;
    }


    /**
     * @return void
     * @Description: 设置用户登录监听回调
     */
    public void setSdkUserListener() {
        SqLog.d("设置用户监听");
        //设置渠道-sdk用户登录监听
        SqSubSdk.setListener(context);
    }


    /**
     * @param customParams - 自定义的回调参数
     * @return void
     * @Description: 开始登录相关流程
     */
    public void doSdkLogin(Object customParams) {
        SqLog.d("开始登录");
        loginParams = customParams;
        //调用渠道-sdk用户登录
        SqSubSdk.login(context, new SqSubSdkLoginCallBack() {
            // A channel login success forwards the channel's params map untouched as the server
            // request parameters.
            @Override
            public void loginSuccess(Map<String, Object> params) {
                //sdk 登录成功
                doSqLogin(params);
            }
        });
    }

    /**
     * @param customParams - 自定义的回调参数
     * @return void
     * @Description: 开始执行注销
     */
    public void doSdkLogout(Object customParams){
        SqLog.d("退出登录");
        logoutParams = customParams;
        //调用渠道-sdk注销
        SqSubSdk.logout(this.context);
    }

    /**
     * @return void
     * @Description: sdk注销通知执行操作
     */
    public void doSqLogout() {
        SqLog.d("退出登录成功");
        //通知用户注销;
        DrataLix.hasLogin = false;
        // logoutParams is whatever the last doSdkLogout stored, or null if none has run.
        DrataLix.userListener.onLogout(logoutParams);
    }


    /**
     * @param loginDataParams - sdk返回的数据
     * @return void
     * @Description: 手趣登录
     */
    protected void doSqLogin(Map<String, Object> loginDataParams) {
        SqLog.d("手趣登录");
        //sdk 登录成功

        SqRequest.login(context, loginDataParams, new SqHttpCallBackListener() {

            @Override
            public void onHttpStart(int requestCode) {
                dialog = ProgressDialog.show(context, "", "正在更新用户帐号信息...");
            }

            @Override
            public void onHttpSuccess(int requestCode, String data) {
                dialog.dismiss();
                SqLog.d("手趣登录成功（code） :" + requestCode);
                getLoginDataSuccess(data);

            }
            @Override
            public void onHttpError(int requestCode, String msg) {
                dialog.dismiss();
                SqLog.d("手趣登录失败 :" + msg);
                loginFail("用户帐号信息更新失败，请重新登录！");
            }
        });


    }




    /**
     * @param data - 服务器返回游戏信息
     * @return void
     * @Description: 手趣服务器返回登录相关数据
     */
    private void getLoginDataSuccess(String data) {

        try {
            JSONObject loginResult = new JSONObject(data);
            // userId is read as an int and turned into its decimal string, so 1024 becomes "1024";
            // org.json's getInt also accepts a numeric string value.
            sq_uid = String.valueOf(loginResult.getInt("userId"));

            //构建手趣的sqUser实体类
            SqUser user = new SqUser();
            // Each get call throws JSONException when its key is missing, which sends the flow to
            // loginFail instead; on success, SqSubSdk.loginSuccess is called before the game
            // listener is told.
            user.setTstamp(loginResult.getLong("timestamp"));//时间戳
            user.setUid(sq_uid);//手趣Uid
            user.setSign(loginResult.getString("sign"));//手趣唯一标示
            user.setChannelUserId(loginResult.getString("sdkUserId"));//服务器返回SDUid
            user.setPackageId(SqTool.getAppID(context));//游戏包id

            //通知sdk登录成功
            SqSubSdk.loginSuccess(context, user);

            //调用登录成功
            loginSuccess(user);
            SqLog.d("手趣登录成功（uid）：" + sq_uid);

        } catch (JSONException e) {
            //登录失败
            loginFail("服务器返回数据格式错误！");

        }

    }



    /**
     * @param reason - 错误消息
     * @return void
     * @Description: 登录失败
     */
    public void loginFail(String reason) {
        SqLog.d("登录失败！");
        DrataLix.hasLogin = false;

        // DrataLix.userListener must be set before any login result arrives; the failure reason is
        // sent together with the original loginParams.
        DrataLix.userListener.onLoginFailed(reason, loginParams);
    }


    /**
     * @param user - sq封装后用户信息
     * @return void
     * @Description: 登录成功
     */
    private void loginSuccess(SqUser user) {
        SqLog.d("登录成功！");
        //标识登录状态
        DrataLix.hasLogin = true;

        DrataLix.userListener.onLoginSuccess(user, loginParams);
    }
}
