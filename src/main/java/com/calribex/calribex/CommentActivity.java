/*
 * Shows one user-center page: a title bar over a WebView that loads a server page chosen by the
 * title and type extras, with the session token in the URL. Script on that page can call
 * giftDetail through a JavaScript bridge to open the gift detail screen. Other code reaches the
 * live activity through the static instance field to call onGiftGet.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;
import com.calribex.data.XmwTimeData;

/**
 * 用户中心的各个页面（公告、资讯、礼包、账单、设置、客服、手机号）：标题加网页。
 * 关闭时返回 100（用户中心随之关闭）。
 */
public class CommentActivity extends Activity {

    /**
     * Points to the most recently created activity of this class while it is alive.
     */
    public static CommentActivity instance;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Must come before setContentView; requesting a window feature after content has been set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Rxmw.layout.xmw_user_comment);
        String title = getIntent().getStringExtra("title");
        String type = getIntent().getStringExtra("type");
        ((TextView) findViewById(Rxmw.id.tv_title)).setText(title);
        findViewById(Rxmw.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(100);
                finish();
            }
        });
        webView = (WebView) findViewById(Rxmw.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Exposes JsObject to page script as the global object xmw; script can call only the
        // methods annotated @JavascriptInterface.
        webView.addJavascriptInterface(new JsObject(), "xmw");
        // title is Uri-encoded, but type is appended exactly as given, so type must already be
        // URL-safe.
        webView.loadUrl(XmwTimeData.getInstance().ohost + "/users/center?title=" + android.net.Uri.encode(title)
                + "&type=" + type + "&access_token=" + XmwTimeData.getInstance().access_token_new);
    }

    public class JsObject {
        /**
         * 礼包页点选一个礼包：打开它的详情页（GiftDetailActivity 读取的 extras）。
         * 方法名和参数形式是推断的（网页不在代码中）。
         */
        @JavascriptInterface
        public void giftDetail(String title, String all, String resum, String content, String howuse, String is_draw,
                               String url, String time, String id, int position) {
            // Bridge methods run on a WebView background thread, not the UI thread; this one only
            // builds an Intent and calls startActivity.
            startActivity(new Intent(CommentActivity.this, GiftDetailActivity.class).putExtra("title", title)
                    .putExtra("all", all).putExtra("resum", resum).putExtra("content", content)
                    .putExtra("howuse", howuse).putExtra("is_draw", is_draw).putExtra("url", url)
                    .putExtra("time", time).putExtra("id", id).putExtra("position", position));
        }
    }

    /** 礼包详情页领取成功后刷新礼包页。 */
    public void onGiftGet(int position, String id) {
        // Reloads the whole page from its URL so the gift list is fetched again from the server.
        webView.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check stops an older activity's teardown from clearing a newer activity that has
        // already replaced it.
        if (instance == this) {
            instance = null;
        }
    }
}
