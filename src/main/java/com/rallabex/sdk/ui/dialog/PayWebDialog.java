/*
 * Runs one payment in a full-screen WebView and reports the result to a PayCallback. The
 * constructor stores its inputs, configures the WebView and then lets showWeb choose how to load
 * by pay type. "unionpay" posts form data, "wxgfpay" loads under a base URL or with a Referer
 * header, and all other types load the URL directly. The page signals the outcome by raising a
 * JavaScript alert with the text "success" or "failure", which calls the callback and dismisses
 * the dialog. Links with non-http schemes are handed to other apps through an intent. Back asks
 * for confirmation through a TipsDialog.
 */
package com.rallabex.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rallabex.sdk.base.bean.PayWayList;
import com.rallabex.sdk.base.callback.DialogClickCallBack;
import com.rallabex.sdk.base.callback.PayCallback;
import com.rallabex.sdk.base.utils.LogUtil;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.web.WebHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class PayWebDialog extends BaseDialog {

    /**
     * The page's alert text must match these exactly. Any other text is only logged.
     */
    private final String PAY_RESULT_SUCCESS = "success";
    private final String PAY_RESULT_FAIL = "failure";

    private String url;
    private Activity activity;
    private PayWayList.PayWay payWay;
    private PayCallback payCallback;
    /**
     * Extra data per pay type, read only in showWeb: "unionPayData" for "unionpay" and
     * "officialDoMainUrl" for "wxgfpay".
     */
    private Map<String, Object> params;

    private WebView webView;
    private ProgressBar progressBar;
    private TipsDialog exitDialog;

    public static PayWebDialog getInstance(Activity activity, PayWayList.PayWay payWay, String url, Map<String, Object> params, PayCallback payCallback) {
        return new PayWebDialog(activity, payWay, url, params, payCallback);
    }

    private PayWebDialog(Activity activity, PayWayList.PayWay payWay, String url, Map<String, Object> params, PayCallback payCallback) {
        super(activity);

        this.activity = activity;
        this.url = url;
        this.payWay = payWay;
        this.params = params;
        this.payCallback = payCallback;

        LogUtil.i(url);

        setTitle(null);
        // The dialog is cancelable so that back reaches onBackPressed, while taps outside it are
        // ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtil.getLayoutId("wan_dialog_web"));

        progressBar = getViewByName("wan_progress_web_bar");
        webView = getViewByName("wan_web_content");
        webViewInit();
        showWeb();

        if (activity != null && !activity.isFinishing()) {
            show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The window is sized here each time the dialog starts, so it fills the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void webViewInit() {
        webView.requestFocus();
        // The returned WebView replaces the field, so every later setting and load targets it.
        webView = WebHelper.init(activity, webView);

        WebSettings webSetting = webView.getSettings();
        webSetting.setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of going on.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any scheme other than http or https is passed to openPayIntent, and the WebView
                // does not load it. Returning false lets the WebView follow web links itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    openPayIntent(url);
                    return true;
                } else {
                    return false;
                }
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                LogUtil.i("web alert :" + message);
                if (message.equals(PAY_RESULT_SUCCESS)) {
                    paySuccess();
                }
                if (message.equals(PAY_RESULT_FAIL)) {
                    payFail("pay fail");
                }
                // Returning true after confirm marks the alert as handled, so no native alert box
                // appears and the page's alert call returns.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgressBar(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void showProgressBar(int newProgress) {
        // At 100 the bar hides. Any other value shows it and sets its progress.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    private void showWeb() {
        switch (payWay.getPay_type()) {
            case "unionpay":
                if (params == null) {
                    return;
                }
                // unionPayData is read as a JSON object and turned into key=value pairs joined by
                // "&", with values URL-encoded and the leading "&" removed. For example,
                // {"a":"1","b":"x y"} gives "a=1&b=x+y", with pair order following json.keys().
                String unionPayData = params.get("unionPayData").toString();
                String beforMes = "";
                try {
                    JSONObject json = new JSONObject(unionPayData);
                    Iterator it = json.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        String param = "&" + key + "=" + URLEncoder.encode(json.getString(key), "UTF-8");
                        beforMes = beforMes + param;
                    }
                    beforMes = beforMes.substring(1, beforMes.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The built string is sent as the body of a POST to url.
                webView.postUrl(url, EncodingUtils.getBytes(beforMes, "base64"));
                break;

            case "wxgfpay":
                if (params == null) {
                    return;
                }
                String domainUrl = params.get("officialDoMainUrl").toString();

                // On KITKAT and later, a small HTML page is loaded with domainUrl as its base URL,
                // and its script redirects to url, with quote escaping url into a script string.
                // Older versions load url directly with domainUrl as the Referer header.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String data = "<script>window.location.href=" + JSONObject.quote(url) + ";</script>";
                    webView.loadDataWithBaseURL(domainUrl, data, "text/html", "utf-8", null);
                } else {
                    LogUtil.e("1111");
                    Map<String, String> extraHeaders = new HashMap<>(10);
                    extraHeaders.put("Referer", domainUrl);
                    webView.loadUrl(url, extraHeaders);
                }
                break;

            default:
                webView.loadUrl(url);
                break;
        }
    }

    /**
     * If no app can handle the URI, startActivity throws. The exception is caught and logged, and
     * the page stays as it is.
     */
    private void openPayIntent(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.i("go to intent error!");
        }
    }

    /**
     * The callback is called before dismiss.
     */
    private void paySuccess() {
        if (payCallback != null) {
            payCallback.onSuccess();
        }
        dismiss();
    }

    private void payFail(String errorMsg) {
        if (payCallback != null) {
            payCallback.onError(errorMsg);
        }
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // The tips dialog is created on the first back press and kept. Later presses call show on
        // the same instance.
        if (exitDialog == null) {
            exitDialog = TipsDialog.getInstance(activity, "退出", "取消", "支付尚未完成，是否退出支付？", new DialogClickCallBack() {

                @Override
                public void onOk() {
                    // Confirming the exit reports the payment as failed, with "pay cancel." as the
                    // message.
                    payFail("pay cancel.");
                    dismiss();
                }
            });
        } else {
            exitDialog.show();
        }
    }

}
