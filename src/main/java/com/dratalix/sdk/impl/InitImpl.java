/*
 * Runs SDK start-up as a fixed chain: doInit saves device info and then requests init data through
 * SqRequest.init. The reply either triggers an update prompt through SqTool.update or continues to
 * SqSubSdk.init. Request errors and missing JSON keys go to initFail, which clears
 * DrataLix.hasInit and notifies DrataLix.inListener; initSuccess sets the flag and notifies the
 * same listener. One shared instance is kept, and its Activity is swapped on each getInstance
 * call.
 */
package com.dratalix.sdk.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.dratalix.sdk.DrataLix;
import com.dratalix.sdk.SqSubSdk;
import com.dratalix.sdk.inter.SqHttpCallBackListener;
import com.dratalix.sdk.tools.SqLog;
import com.dratalix.sdk.tools.SqRequest;
import com.dratalix.sdk.tools.SqSharedPreUtil;
import com.dratalix.sdk.tools.SqTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: InitImpl
 * @Description: 初始化相关信息
 */
public class InitImpl {

    public Activity context;

    /**
     * The static singleton keeps a reference to an Activity, which lint flags as a possible leak;
     * that warning is suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    private static InitImpl instance = null;

    private InitImpl(Activity context){
        this.context = context;
    }

    /**
     *
     * @param context - 上下文对象
     * @return InitImpl
     * @Description: 获得InitImpl实例对象
     */
    public static InitImpl getInstance(Activity context){
        if(instance == null){
            instance = new InitImpl(context);
        }
        // The context is reassigned on every call, not only on creation, so later steps use the
        // most recently passed Activity.
        instance.context = context;

        return instance;
    }

    /**
     *
     * @return void
     * @Description: 执行初始化方法
     */
    public void doInit(){
        SqLog.d("开始初始化");

        //1.存储手机信息
        SqSharedPreUtil.savePhoneInfo(this.context);

        //2.手趣初始化
        doSqInit();
    }


    /**
     *
     * @return void
     * @Description: 手趣初始化
     */
    private void doSqInit(){
        SqLog.d("手趣初始化");

        // Passes null as request parameters. The outcome arrives only through the callback: the
        // success path continues in getInitDataSuccess and the error path ends in initFail.
        SqRequest.init(this.context, null, new SqHttpCallBackListener() {
            @Override
            public void onHttpStart(int requestCode) {
            }
            @Override
            public void onHttpSuccess(int requestCode, String data) {
                SqLog.d("手趣初始化成功（Code）："+ requestCode);
                //服务器返回的初始化数据
                getInitDataSuccess(data);
            }
            @Override
            public void onHttpError(int requestCode, String msg) {
                SqLog.d("手趣初始化失败：" + msg);
                initFail("数据请求出错！");
            }
        });
    }


    /**
     *
     * @param data - 服务器返回游戏信息
     * @return void
     * @Description: 服务器返回手趣游戏信息
     */
    private void getInitDataSuccess(String data) {
        try {
            JSONObject initResult = new JSONObject(data);
            //是否升级
            String updateStatus = initResult.getString("updateStatus");
            //服务器最新版本
            String versionCode = initResult.getString("versionCode");

            // getString throws JSONException for a missing key, but an empty value is normalized
            // to "0" so the integer parse below sees a number.
            if(TextUtils.isEmpty(versionCode)){
                versionCode = "0";
            }

            if(TextUtils.isEmpty(updateStatus)){
                updateStatus = "0";
            }

            // Example: updateStatus "1" and versionCode "12" on an app whose local version code is
            // 10 take the update branch; updateStatus "0", or a local version of 12 or higher,
            // goes on to doSdkInit.
            int isUpDate = Integer.valueOf(updateStatus);
            int version = Integer.valueOf(versionCode);

            SqLog.d("游戏是否更新："+isUpDate);

            //如果游戏需要更新并且本地版本号比服务器版本号小，弹出更新
            if(isUpDate != 0 && SqTool.getVersionCode(context) < version){
                SqLog.d("游戏有更新");
                String appName = initResult.getString("gameName");
                String updateContent = initResult.getString("updateContent");
                String updateUrl = initResult.getString("updateUrl");

                // The update branch stops here: neither doSdkInit nor any init result callback is
                // called on this path.
                SqTool.update(context, updateContent, updateUrl, appName);

            }else{
                SqLog.d("手趣初始化成功!!");
                //2.初始化sdk
                doSdkInit();
            }

        } catch (JSONException e) {
            // Any missing key lands here, including gameName, updateContent or updateUrl on the
            // update branch.
            initFail("服务器数据格式错误！");
        }
    }


    /**
     *
     * @return void
     * @Description: 执行sdk初始化工作
     */
    private void doSdkInit(){
        // Only starts the channel SDK; initSuccess is not called from this method.
        SqLog.d("SDK初始化");

        //初始化第三方sdk
        SqSubSdk.init(this.context);
    }



    /**
     *
     * @param reason - 错误信息
     * @return void
     * @Description: 初始化失败
     */
    public void initFail(String reason){
        SqLog.d("初始化失败： " + reason);
        // The flag is cleared before the listener is called, so the listener already sees the
        // failed state; DrataLix.inListener must be set before initialisation reaches this point.
        DrataLix.hasInit = false;
        DrataLix.inListener.onInitFail(reason);
    }

    /**
     *
     * @return void
     * @Description: 初始化成功
     */
    public void initSuccess(){
        SqLog.d("初始化成功！！");
        DrataLix.hasInit = true;
        DrataLix.inListener.onInitSuccess();

    }
}
