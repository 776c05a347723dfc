/*
 * Writes error and info lines to the Android log under the SDK tag, repeating the tag as a prefix
 * in each message. It also prints a block of SDK settings with the channel key masked.
 */
package com.rallabex.sdk.base.utils;

import android.util.Log;

import com.rallabex.sdk.base.config.Constants;

/**
 * @Description: 简单的Log输出，方便输入信息
 */
public class LogUtil {

    private static String TAG = Constants.SDK_TAG;

    /**
     * Logging happens only while this is false. Nothing shown here sets it to true, so e and i
     * always write.
     */
    private static boolean isDebug= false;

    private LogUtil(){}

    /**
     * 输出错误信息
     * @param msg
     */
    public static void e(String msg){

        if(isDebug){
            return;
        }
        Log.e(TAG, Constants.SDK_TAG+" --> : " + msg);

    }

    /**
     * 输出info信息
     * @param msg
     */
    public static void i(String msg){

        if(isDebug){
            return;
        }

        Log.i(TAG, Constants.SDK_TAG+" --> : " + msg);
    }

    public static void showLine(){

        i("************************");
    }

    /**
     * Prints the tag, version, API base URL and channel id between separator lines. The channel
     * key is shown only as asterisks.
     */
    public static void showSdkInfo(){

        i("************************");

        i("TAG: "+Constants.SDK_TAG);
        i("VERSION: "+Constants.SDK_VERSION);
        i("URL: "+Constants.API_BASE);
        i("************************");
        i("CHANNEL_ID: "+Constants.SDK_CHANNEL_ID);
        // 渠道密钥不输出到日志
        i("CHANNEL_KEY: ******");
    }

}
