/*
 * Forwards a role-info string three ways, in order. SqSharedPreUtil.saveUserInfo stores it, an
 * upload request goes to the server with no parameters of its own, and SqSubSdk.uploadInfo passes
 * the same string to the channel SDK. The server result is only logged and does not gate the
 * channel upload.
 */
package com.dratalix.sdk.impl;

import android.app.Activity;

import com.dratalix.sdk.SqSubSdk;
import com.dratalix.sdk.inter.SqHttpCallBackListener;
import com.dratalix.sdk.tools.SqLog;
import com.dratalix.sdk.tools.SqRequest;
import com.dratalix.sdk.tools.SqSharedPreUtil;

/**
 * @ClassName: PassInfoImpl
 * @Description: 传递角色信息
 */

public class PassInfoImpl {

    public Activity context;

    private static PassInfoImpl instance = null;

    private PassInfoImpl(Activity context){
        this.context = context;
    }


    public static PassInfoImpl getInstance(Activity context){
        if(instance == null){
            instance = new PassInfoImpl(context);
        }
        // Each call replaces the held Activity with the one passed.
        instance.context = context;

        return instance;
    }

    public void passUserRoleInfo(String data){
        //1. 保存信息
        SqSharedPreUtil.saveUserInfo(data);

        //2. 传信息给手趣
        doSqUserInfo();

        //3. 传信息给sdk
        SqSubSdk.uploadInfo(this.context, data);
    }

    private void doSqUserInfo(){
        // Both outcomes only log; no listener is notified of success or failure.
        SqRequest.uploadInfo(this.context, null, new SqHttpCallBackListener() {
            @Override
            public void onHttpStart(int requestCode) {
            }

            @Override
            public void onHttpSuccess(int requestCode, String data) {
                SqLog.d("传递游戏信息成功");
            }

            @Override
            public void onHttpError(int requestCode, String msg) {
                SqLog.d("传递游戏信息失败："+msg);
            }
        });
    }

}
