/*
 * Sends JSON bodies by HTTP POST on a shared worker pool and reports each outcome to a
 * SqHttpCallBackListener. postSq turns a map into JSON, appends a signature built from that body
 * and the configured app key to the URL, and hands off to postURL; postJson calls postURL
 * directly. postURL calls onHttpStart on the caller's thread, creates the pool on first use, and
 * then, on a worker thread, reads the whole response and treats it as success only when its
 * "errno" field equals 1. Success and error are posted through handler, so listeners always run on
 * the main looper, and both public methods use request code -1.
 */
package com.dratalix.sdk.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dratalix.sdk.inter.SqHttpCallBackListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Post发送类
 */

public class SqHttpTool {
    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static SqHttpTool instance;
    /**
     * Bound to the main looper, so onSuccess and onError deliver to the listener on the UI thread
     * even though requests finish on pool threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built by the first postURL call and kept for the life of the singleton.
     */
    private ThreadPoolExecutor executor;

    private SqHttpTool() {
    }

    public static SqHttpTool getInstance() {
        if (instance == null) {
            instance = new SqHttpTool();
        }
        return instance;
    }

    /**
     * 发送带签名的请求，签名为 数据+appKey 的MD5，拼接在url后
     *
     * @param context
     * @param jsonData
     * @param callBackListener
     */
    public void postSq(Activity context, String url, Map<String, Object> jsonData, SqHttpCallBackListener callBackListener) {
        // A null listener stops the call before any work is done, because every result is reported
        // only through the listener.
        if (callBackListener == null) {
            SqLog.d("请求支付回调为空！");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            onError(-1, callBackListener, "请求地址为空");
            return;
        }

        // With jsonData null the body and the signed text are both "". Otherwise they are the
        // map's JSON, e.g. {"a":1}.
        String jsonStr = null;
        if (jsonData != null) {
            JSONObject jsonObject = new JSONObject(jsonData);
            jsonStr = jsonObject.toString();
        }
        if (TextUtils.isEmpty(jsonStr)) {
            jsonStr = "";
        }
        String appKey = SqConfig.instance(context).getAppKey();
        // The signature covers the exact body string followed by the app key, e.g. Md5("{\"a\":1}"
        // + appKey). It is appended to url with no separator or parameter name.
        String md5Value = SqTool.Md5(jsonStr + appKey);
        postURL(-1, url + md5Value, jsonStr, callBackListener);
    }

    /**
     * 直接发送json数据
     *
     * @param jsonStr
     * @param callBackListener
     */
    public void postJson(String url, String jsonStr, SqHttpCallBackListener callBackListener) {
        // Sends jsonStr unchanged and unsigned. A null jsonStr passes the URL check, then throws
        // in the worker and is reported as the generic error.
        postURL(-1, url, jsonStr, callBackListener);
    }

    /**
     * post发送请求
     */
    private void postURL(final int requestCode, final String urlPath, final String json,
                         final SqHttpCallBackListener callBack) {
        // Runs synchronously before the URL check, so a listener can see onHttpStart followed
        // immediately by onHttpError.
        onStart(requestCode, callBack);
        if (TextUtils.isEmpty(urlPath)) {
            onError(requestCode, callBack, "url is null");
            return;
        }
        // 5 core threads, up to 10, and a queue of 5. Tasks queue once the 5 core threads are
        // busy, and extra threads start only when the queue is full. With 15 tasks in flight,
        // execute throws RejectedExecutionException on the caller's thread. Threads above the core
        // count are dropped after 120 ms idle.
        if (executor == null) {
            int corePoolSize = 5;
            int keepAliveTime = 120;
            int maxPoolSize = 10;
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime,
                    TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(5));
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlPath);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url
                            .openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    // Connecting and reading each time out after 10 seconds, and a timeout ends in
                    // the catch below.
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setReadTimeout(10000);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setUseCaches(false);
                    OutputStream outputStream = httpURLConnection
                            .getOutputStream();
                    // The body must be fully written and the stream closed before getInputStream
                    // is called to read the response.
                    outputStream.write(json.getBytes());
                    outputStream.flush();
                    outputStream.close();

                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(
                                    httpURLConnection.getInputStream(), "UTF-8"),
                            8192);
                    StringBuilder resultBuffer = new StringBuilder("");
                    String line = null;
                    // readLine strips line breaks, so a multi-line response is joined without them
                    // before it is parsed.
                    while ((line = br.readLine()) != null) {
                        resultBuffer.append(line);
                    }
                    // 一定要在关闭流之前读取返回的信息
                    br.close();
                    String data = resultBuffer.toString();
                    if (TextUtils.isEmpty(data)) {
                        onError(requestCode, callBack, "data is null");
                    } else {
                        // The response must be a JSON object with an integer "errno". Non-JSON
                        // text or a missing key throws, and the catch reports it.
                        JSONObject response = new JSONObject(data);
                        int errno = response.getInt("errno");
                        if (errno == 1) {
                            String responseData = response.getString("data");
                            // Looks at the type of the "data" value. An array, e.g. [], is
                            // replaced by "{}", and any other value is passed on as text.
                            Object json = new JSONTokener(responseData).nextValue();
                            if (json instanceof JSONArray) {
                                responseData = "{}";
                            }
                            onSuccess(requestCode, callBack, responseData);
                        } else {
                            // A missing "msg" field makes getString throw, so the generic error is
                            // reported instead of the server message.
                            onError(requestCode, callBack,
                                    "服务器返回失败：" + response.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    // Every failure uses this fixed message and the exception is discarded. That
                    // includes HTTP error statuses, where getInputStream throws, and JSON parse
                    // errors.
                    onError(requestCode, callBack, "IOException");
                }
            }
        });
    }

    /**
     * Unlike onSuccess and onError, this calls the listener directly on the current thread instead
     * of posting to handler.
     */
    private void onStart(int requestCode, SqHttpCallBackListener callBack) {
        if (callBack != null) {
            callBack.onHttpStart(requestCode);
        }
    }

    private void onSuccess(final int requestCode,
                           final SqHttpCallBackListener callBack, final String data) {
        if (callBack != null) {
            // Posted to the main looper, so the listener runs after the worker's run method has
            // moved on.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    callBack.onHttpSuccess(requestCode, data);

                }
            });
        }
    }

    private void onError(final int requestCode,
                         final SqHttpCallBackListener callBack, final String msg) {
        if (callBack != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    callBack.onHttpError(requestCode, msg);

                }
            });
        }
    }
}
