/*
 * Static logging helper. The i, e, w and d methods write to the Android log under Tag, but only
 * while debug is true. sendLog writes one error line tagged with the caller's class. sendLog2
 * sends app id, agent id, device IMEI, operate and errMsg as a POST to sendlogUrl and prints the
 * result to standard output. All settings are public static fields shared by every caller.
 */
package com.calribex.control;

import android.content.Context;
import android.util.Log;

import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.data.XmwTimeData;
import com.calribex.util.DeviceUtil;

import java.net.URL;

public class XmwLog {
    public static String Tag = "XmwLog";
    public static XmwLog instance = null;
    /**
     * Gates only i, e, w and d; sendLog and sendLog2 ignore it.
     */
    public static boolean debug = true;
    /**
     * Starts empty; sendLog2 posts to whatever this holds at call time.
     */
    public static String sendlogUrl = "";


    public static void sendLog(Context context,String operate, String errMsg) {
        // The tag is the concrete class of the context; for example, operate "pay" logs
        // "pay--error".
        Log.e(context.getClass().getName(), operate+"--error");
    }

    public static void sendLog2(Context context,String operate, String errMsg)
    {
        System.out.println("开始发送日志..");
        AsyncHttpConnection httpconnection  =  AsyncHttpConnection.getInstance();
        String stappid = XmwTimeData.getInstance().OAppId;
        String stagentid  = XmwTimeData.getInstance().agent_id;
        String simei = DeviceUtil.getInstance().IMEI(context);
        ParamsWrapper params = new ParamsWrapper();
        params.put("client_id", stappid);
        params.put("agent_id", stagentid);
        params.put("imei", simei);
        params.put("operate", operate);
        params.put("errMsg", errMsg);
        httpconnection.Bpost(sendlogUrl, params, new StringResponseHandler()
        {
            @Override
            protected void onResponse(String responseBody,
                                      URL requestUrl,
                                      int statusCode) {
                // Only status 200 counts as success; any other code prints the failure text
                // followed by the response body.
                if(statusCode==200)
                {
                    System.out.println("日志发送成功！");
                }else
                {
                    System.out.println("日志发送失败！\n"+responseBody);
                }
            }
        });
    }

    public static void i(String aMsg) {
        if (debug)
            Log.i(Tag, aMsg);
    }

    public static void e(String aMsg) {
        if (debug)
            Log.e(Tag, aMsg);
    }

    public static void w(String aMsg) {
        if (debug)
            Log.w(Tag, aMsg);
    }

    public static void d(String aMsg) {
        if (debug)
            Log.d(Tag, aMsg);
    }
}
