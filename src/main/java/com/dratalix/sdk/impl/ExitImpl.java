package com.dratalix.sdk.impl;

import android.app.Activity;

import com.dratalix.sdk.SqSubSdk;

/**
 * @ClassName: ExitImpl
 * @Description: 退出游戏相关业务
 */
public class ExitImpl {

    public Activity context;

    private static ExitImpl instance = null;

    private ExitImpl(Activity context){
        this.context = context;
    }

    /**
     *
     * @param context - 上下文对象
     * @return ExitImpl
     * @Description: 获取单例对象
     */
    public static ExitImpl getInstance(Activity context){
        // There is only one instance. Each call rebinds it to the Activity passed in, so doExit
        // uses the most recent one.
        if(instance == null){
            instance = new ExitImpl(context);
        }
        instance.context = context;

        return instance;
    }

    /**
     *
     * @return void
     * @Description:  执行SDK退出游戏操作
     */
    public void doExit(){

        SqSubSdk.exit(this.context);

    }

}
