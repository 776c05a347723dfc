/*
 * Moves cookies between HttpURLConnection responses and the WebView CookieManager store, so that
 * WanRequest sends back cookies the server set. Before Lollipop a CookieSyncManager instance has
 * to be created before CookieManager is used, and each entry point does this first. Writes are
 * checked by reading cookies back for the same URL.
 */
package com.rallabex.sdk.base.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * 处理cookie 工具类
 */

public class CookieUtil {
    private static CookieManager getCookieManager(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        return CookieManager.getInstance();
    }

    public static String getCookie(Context context, String url) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }

    public static boolean setCookie(Context context,HttpURLConnection conn) {
        boolean success = false;
        // The list is null when the response has no Set-Cookie header, and then nothing is stored
        // and false is returned.
        List<String> cookieList = conn.getHeaderFields().get("Set-Cookie");
        if (cookieList != null && cookieList.size() > 0) {
            StringBuilder sbCookie = new StringBuilder();
            for (String cookieStr : cookieList) {
                // The first header starts the text and each later one is joined with ";", so "a=1;
                // Path=/" and "b=2" become "a=1; Path=/;b=2".
                if (sbCookie.length() == 0) {
                    sbCookie = new StringBuilder(cookieStr);
                } else {
                    sbCookie.append(";");
                    sbCookie.append(cookieStr);
                }
            }
            if (sbCookie.length() > 0) {
                CookieManager cookieManager = getCookieManager(context);
                // Cookies are stored under the connection's URL as a string.
                String url = conn.getURL().toString();
                cookieManager.setCookie(url, sbCookie.toString());
                String verifyCookie = cookieManager.getCookie(url);
                // Success only means some cookie can be read back for the URL afterwards, not that
                // this exact value was stored.
                success = !TextUtils.isEmpty(verifyCookie);
            }
        }
        return success;
    }

    public static void cleanCookie(Context context) {
        CookieManager cookieManager = getCookieManager(context);
        // Clears every cookie in the store, not only those for one URL.
        cookieManager.removeAllCookie();
    }

    public static boolean syncCookie(Context context, String url, String cookie) {
        CookieManager cookieManager = getCookieManager(context);
        cookieManager.setCookie(url, cookie);
        String verifyCookie = cookieManager.getCookie(url);
        // Same read-back check as setCookie: true if any cookie exists for the URL after the
        // write.
        return !TextUtils.isEmpty(verifyCookie);
    }

}
