/*
 * Singleton that sends JSON POST or plain GET requests on a shared thread pool and reports through
 * HttpCallback on the main thread. post and get apply a per-URL throttle stored in SpUtil, then
 * postURL sends stored cookies, reads the body, saves response cookies and parses the reply. errno
 * 1 passes data to onSuccess, errno 2 reports an error and later marks the login token invalid,
 * and any other code reports msg. For a request that reaches the worker thread, the callbacks are
 * posted as start, then success or error, then end.
 */
package com.rallabex.sdk.base.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rallabex.sdk.base.callback.HttpCallback;
import com.rallabex.sdk.base.impl.LoginImpl;
import com.rallabex.sdk.base.thread.ThreadPoolProxyFactory;
import com.rallabex.sdk.base.utils.DesTool;
import com.rallabex.sdk.base.utils.JsonUtils;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.SpUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WanRequest {
    private static WanRequest instance;
    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever thread posted
     * it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private WanRequest() {
    }

    public static WanRequest getInstance() {
        if (instance == null) {
            synchronized (WanRequest.class) {
                if (instance == null) {
                    instance = new WanRequest();
                }
            }
        }
        return instance;
    }

    /**
     * The key is the full URL and the value is epoch milliseconds.
     */
    private void setRequestTime(String url) {
        SpUtil.put(url, System.currentTimeMillis());
    }

    private boolean canRequestAgain(String url) {
        long lastTime = (long) SpUtil.get(url, 0L);
        // Whole seconds are compared, so with the last call at 0 ms a request at 3999 ms gives 3
        // and is refused while 4000 ms gives 4 and passes; a URL never requested reads 0 and
        // passes.
        return (System.currentTimeMillis() - lastTime) / 1000 > 3;
    }

    public void post(Activity context, String url, Map<String, Object> params, boolean isSign, HttpCallback callback) {
        if (TextUtils.isEmpty(url)) {
            onError(callback, "请求地址为空");
            return;
        }
        // Throttled post calls are dropped with only a log line and no callback, unlike get, which
        // reports an error.
        if (canRequestAgain(url)) {
            setRequestTime(url);
        } else {
            LogUtil.i("cant't request again ,cause too quick");
            return;
        }

        String objData = null;
        if (params != null) {
            // Null params or an empty JSON result are both sent as an empty body.
            objData = JsonUtils.mapToJsonString(params);

        }
        if (TextUtils.isEmpty(objData)) {
            objData = "";
        }
        if (isSign) {
            // The signature is computed over the body text and appended to the URL as is; the
            // throttle key stays the unsigned URL.
            String sign = DesTool.getSign(objData);
            url += sign;
        }
        postURL(context, url, objData, "POST", callback);
    }

    public void get(Activity context, String url, HttpCallback callback) {
        // GET requests require a callback and are dropped with a log line without one.
        if (callback == null) {
            LogUtil.i("请求支付回调为空！");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            onError(callback, "请求地址为空");
            return;
        }
        if (canRequestAgain(url)) {
            setRequestTime(url);
        } else {
            LogUtil.i("cant't request again ,cause too quick");
            onError(callback, "请勿频繁请求");
            return;
        }
        postURL(context, url, "", "GET", callback);
    }

    private void postURL(Context context, String url, String json, String requestMethod, HttpCallback callback) {
        onStart(callback);
        LogUtil.i(url);
        LogUtil.i("请求参数-->:" + json);
        final String method;
        // An empty method or "POST" means POST, and any other value means GET.
        if (TextUtils.isEmpty(requestMethod) || "POST".equals(requestMethod)) {
            method = "POST";
        } else {
            method = "GET";
        }

        // This check runs after onStart, so an empty URL here gives start and error callbacks but
        // no end.
        if (TextUtils.isEmpty(url)) {
            onError(callback, "url is null");
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    URL mUrl = new URL(url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) mUrl.openConnection();
                    httpURLConnection.setRequestMethod(method);
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    // Only the connect timeout is set; reading uses the connection's default
                    // timeout.
                    httpURLConnection.setConnectTimeout(15000);
                    httpURLConnection.setDoOutput("POST".equals(method));
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);

                    // Cookies from the WebView store are sent with every request.
                    httpURLConnection.setRequestProperty("Cookie", CookieUtil.getCookie(context, url));

                    if ("POST".equals(method)) {
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        // getBytes uses the platform default charset, which is UTF-8 on Android.
                        outputStream.write(json.getBytes());
                        outputStream.flush();
                        outputStream.close();
                    }

                    // Lines are joined with no separators, which is harmless for JSON.
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"), 8192);
                    StringBuilder resultBuffer = new StringBuilder("");
                    String line;
                    while ((line = br.readLine()) != null) {
                        resultBuffer.append(line);
                    }
                    br.close();
                    // Response cookies are saved only after the body has been read in full.
                    CookieUtil.setCookie(context, httpURLConnection);

                    String data = resultBuffer.toString();
                    LogUtil.i("请求结果-->:" + data);
                    if (TextUtils.isEmpty(data)) {
                        onError(callback, "data is null");
                    } else {
                        // A body that is not a JSON object, or one missing errno, throws and is
                        // reported by the catch as a local error.
                        JSONObject resultJson = new JSONObject(data);
                        int errorCode = resultJson.getInt("errno");
                        if (errorCode == 1) {
                            String dataJson = resultJson.getString("data");
                            if (TextUtils.isEmpty(dataJson)) {
                                String errorInfo = "data error：json value of data is null";
                                LogUtil.e(errorInfo);
                                onError(callback, errorInfo);
                                onEnd(callback);
                                // This path posts its own end callback and returns, skipping the
                                // one after the try block so end fires only once.
                                return;
                            } else {
                                // 空数组按空对象返回
                                Object json = new JSONTokener(dataJson).nextValue();
                                // An empty array such as "[]" becomes "{}" so callers can parse an
                                // object; non-empty arrays pass through unchanged.
                                if (json instanceof JSONArray) {
                                    JSONArray jsonArray = (JSONArray) json;
                                    if (jsonArray.length() == 0) {
                                        dataJson = "{}";
                                    }
                                }
                                onSuccess(callback, dataJson);
                            }
                        } else if (errorCode == 2) {
                            onError(callback, "token invaild");
                            loginInVail();
                        } else {
                            // A reply without msg throws here and is reported as a local error
                            // instead.
                            String errorInfo = resultJson.getString("msg");
                            LogUtil.e(errorInfo);
                            onError(callback, errorInfo);
                        }
                    }
                } catch (Exception e) {
                    // Network, stream and JSON failures all end up here, with the exception
                    // message added to the error.
                    onError(callback, "local error:" + e.getMessage());
                }
                // Runs after success, errno errors and caught exceptions alike.
                onEnd(callback);
            }
        };
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(runnable);
    }

    private void loginInVail() {
        // The token is marked invalid on the main thread 2 seconds later, after the error callback
        // has already been posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginImpl.getInstance().setTokenInVail();
            }
        }, 2000);
    }

    /**
     * Each callback helper ignores a null callback and posts to the same main handler, so
     * callbacks arrive in the order they were posted.
     */
    private void onStart(HttpCallback callBack) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpStart();
                }
            });
        }
    }

    private void onSuccess(HttpCallback callBack, String data) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpSuccess(data);
                }
            });
        }
    }

    private void onError(HttpCallback callBack, String msg) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpError(msg);
                }
            });
        }
    }

    private void onEnd(HttpCallback callBack) {
        if (callBack != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onHttpEnd();
                }
            });
        }
    }


}
