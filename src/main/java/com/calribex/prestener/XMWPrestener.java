/*
 * Fetches popup content from a server and sends a one-time device report, both through the shared
 * AsyncHttpConnection, with results arriving in response callbacks. getAllInformation parses the
 * reply into two lists of title/titleurl maps and passes only the button list to the callback.
 * initJRTT keeps a flag in the "xmw" preferences file, so the report is posted on each call until
 * one request returns 200 and is skipped after that.
 */
package com.calribex.prestener;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.control.XmwLog;
import com.calribex.data.XmwTimeData;
import com.calribex.inface.ZwkCallback;
import com.calribex.util.DeviceUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class XMWPrestener {
    public Context ctx;
    /**
     * Set by getInstance on its first call; the constructor is public, so other instances can
     * exist alongside this one.
     */
    public static XMWPrestener instance;
    public ProgressDialog m_Dialog;
    /**
     * Built once per instance from the host XmwTimeData holds at construction time, so a later
     * change of that host is not picked up.
     */
    private String allurl = XmwTimeData.getInstance().ohost + "/popup";
    private String jrtt_url = "http://stats.example/index/callback_android";

    /**
     * Both lists are replaced, not appended to, on each successful parse; only alllList2 reaches
     * the caller.
     */
    private List<Map<String, String>> alllList;
    private List<Map<String, String>> alllList2;


    /**
     * The Context passed on later calls is ignored once an instance exists, so the first caller's
     * context is kept.
     */
    public static XMWPrestener getInstance(Context ctx) {
        if (instance == null)
            instance = new XMWPrestener(ctx);
        return instance;
    }

    public XMWPrestener(Context ctx) {
        this.ctx = ctx;
    }


    public void getAllInformation(String tk, final ZwkCallback callback) {
        AsyncHttpConnection m_HttpConnection = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("access_token", tk);
        m_HttpConnection.Bget(allurl, params, new StringResponseHandler() {
            @Override
            protected void onResponse(String content, URL url, int code) {
                // Non-200 responses and parse failures are dropped without calling the callback,
                // so callers cannot rely on onCall always firing.
                if (code == 200) {
                    try {
                        alllList = new ArrayList<Map<String, String>>();
                        Map<String, String> map = null;
                        JSONObject obj = new JSONObject(content);
                        // getJSONArray throws if "news" or "button" is missing, which lands in the
                        // catch and skips the callback, while optString does not throw for a
                        // missing title or titleurl.
                        JSONArray ja = obj.getJSONArray("news");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jb = ja.getJSONObject(i);
                            map = new HashMap<String, String>();
                            map.put("title", jb.optString("title"));
                            map.put("titleurl", jb.optString("titleurl"));
                            alllList.add(map);
                        }

                        alllList2 = new ArrayList<Map<String, String>>();
                        Map<String, String> map2 = null;
                        JSONArray ja2 = obj.getJSONArray("button");
                        for (int i = 0; i < ja2.length(); i++) {
                            JSONObject jb2 = ja2.getJSONObject(i);
                            map2 = new HashMap<String, String>();
                            map2.put("title", jb2.optString("title"));
                            map2.put("titleurl", jb2.optString("titleurl"));
                            alllList2.add(map2);
                        }
                        // Example: {"news":[],"button":[{"title":"A","titleurl":"u"}]} yields a
                        // one-element list holding title A and titleurl u.
                        callback.onCall(alllList2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    public void initJRTT(Context ctx) {
        final SharedPreferences sp = ctx.getSharedPreferences("xmw", Context.MODE_PRIVATE);
        // The flag is "1" once a report has succeeded; the default "0" means none has been sent
        // yet.
        String  initJRTT = sp.getString("initJRTT", "0");
        Log.e("initJRTT",initJRTT);
        if (initJRTT.equalsIgnoreCase("1")){
            return;
        }
        XmwLog.i("今日头条统计");
        AsyncHttpConnection m_HttpConnection = AsyncHttpConnection.getInstance();
        ParamsWrapper params = new ParamsWrapper();
        params.put("ANDROIDID1", DeviceUtil.getInstance().ANDROIDID(ctx));
        params.put("IMEI", DeviceUtil.getInstance().IMEI(ctx));
        // MAC1 is filled from the same Android ID call as ANDROIDID1.
        params.put("MAC1", DeviceUtil.getInstance().ANDROIDID(ctx));
        params.put("AAID", DeviceUtil.getInstance().AAID(ctx));
        m_HttpConnection.Bpost(jrtt_url, params, new StringResponseHandler() {
            @Override
            protected void onResponse(String content, URL url, int code) {
                if (code == 200) {
                    XmwLog.i("提交统计success");
                    // The flag is written only on a 200 response, so a failed or unanswered post
                    // is retried on the next initJRTT call.
                    sp.edit().putString("initJRTT","1").commit();
                }
            }
        });
    }

}
