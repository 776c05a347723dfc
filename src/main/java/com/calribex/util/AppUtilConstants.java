/*
 * Opens a QQ chat with the given account number via the app's mqqwpa URL scheme.
 */
package com.calribex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

public class AppUtilConstants {
    public static Handler floatServiceHandler;

    public static void QQ(Context mContext,String qq){
        String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq;
        // If no app handles the scheme, startActivity throws and only a console hint is printed.
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }catch (Exception e){
            System.out.println("请安装QQ！");
        }

    }
}
