/*
 * Runs HTTP GET and POST requests on a new background thread for each call, and hands the status
 * and body to a StringResponseHandler on the main thread. get and post turn a ParamsWrapper into a
 * form-encoded string. get puts it in the query string and post puts it in the body; both then
 * pass it to request. request does the network work and posts the callback through a Handler bound
 * to the main Looper. getInstance returns one shared instance, and Bget and Bpost only forward to
 * get and post.
 */
package com.calribex.asynchttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calribex.asynchttp.support.ParamsWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 异步 HTTP：请求在工作线程上执行，结果在主线程交给 StringResponseHandler.onResponse(body, url, code)。
 * code 为 HTTP 状态码；1001 超时（body 为 "timeout"），1002 无法连接（body 为 ""）。
 */
public class AsyncHttpConnection {

    public static final int TIMEOUT = 1001;
    public static final int NO_CONNECTION = 1002;
    /**
     * Used for both the connect and the read phase, so a stalled server raises
     * SocketTimeoutException after about 15 seconds in either phase.
     */
    private static final int TIMEOUT_MS = 15000;
    private static AsyncHttpConnection instance;
    /**
     * Bound to the main Looper when it is built, so callbacks run on the UI thread whichever
     * thread created the instance or started the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the instance on first use; synchronized so that two threads calling at the same
     * moment cannot each build one.
     */
    public static synchronized AsyncHttpConnection getInstance() {
        if (instance == null) {
            instance = new AsyncHttpConnection();
        }
        return instance;
    }

    public void Bget(String url, ParamsWrapper params, StringResponseHandler handler) {
        get(url, params, handler);
    }

    public void Bpost(String url, ParamsWrapper params, StringResponseHandler handler) {
        post(url, params, handler);
    }

    public void get(String url, ParamsWrapper params, StringResponseHandler handler) {
        String query = params == null ? "" : params.toQuery();
        if (query.length() > 0) {
            // Joins with & when the URL already has a query and with ? otherwise; for example
            // /p?a=1 plus b=2 gives /p?a=1&b=2.
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        // A null body tells request to write nothing, so a GET never opens an output stream.
        request("GET", url, null, handler);
    }

    public void post(String url, ParamsWrapper params, StringResponseHandler handler) {
        // Always passes a non-null body, even an empty one, so every POST writes a form-encoded
        // body and sets Content-Type.
        request("POST", url, params == null ? "" : params.toQuery(), handler);
    }

    private void request(final String method, final String url, final String body, final StringResponseHandler handler) {
        // Each call starts its own thread; nothing pools or limits these threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL u = null;
                // Starts empty so the 1002 path, which never sets content, still reports an empty
                // body rather than null.
                String content = "";
                int code;
                HttpURLConnection conn = null;
                try {
                    // A malformed URL throws MalformedURLException, an IOException subclass,
                    // before u is assigned. The callback then gets a null URL with code 1002.
                    u = new URL(url);
                    conn = (HttpURLConnection) u.openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setRequestMethod(method);
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        // The body is fully written and the stream closed before getResponseCode,
                        // which sends the request and waits for the status line.
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    code = conn.getResponseCode();
                    // For 4xx and 5xx responses the body sits in the error stream, and
                    // getInputStream would throw. getErrorStream may return null, which read turns
                    // into "".
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    content = read(in);
                } catch (SocketTimeoutException e) {
                    code = TIMEOUT;
                    content = "timeout";
                } catch (IOException e) {
                    Log.e("AsyncHttpConnection", url + " : " + e);
                    code = NO_CONNECTION;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Copied into final locals because the anonymous Runnable can only capture final
                // variables, and code and content are assigned in several branches.
                final URL fu = u;
                final String fc = content;
                final int fcode = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // handler must be non-null; a null handler would fail here on the main
                        // thread rather than on the worker.
                        handler.onResponse(fc, fu, fcode);
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8 whatever charset the response
     * declares; a null stream yields "".
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Appends chunks of up to 4096 bytes until read returns -1 at end of stream or 0.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
