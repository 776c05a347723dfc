/*
 * Shows a payment web page in a WebView and turns its outcome into one result sent through
 * XmwMatrix's current callback. onCreate reads amount and serial from the intent, builds the order
 * URL and loads it. The page talks back through the OnPayGo JavaScript bridge, and the return URL
 * or the back key starts a server check of the order. All UI work goes through one Handler as
 * numbered messages: 0 and 1 show and hide progress, 5 opens an H5PayDialog, 6 and 7 report
 * success or failure, and 4 finishes 500 ms later. The serial field is shared state that the
 * bridge can replace before a check.
 */
package com.calribex.calribex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calribex.app.lib.Rxmw;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.util.Tools;
import com.calribex.view.H5PayDialog;
import com.calribex.view.XmwProgressDialog;

import java.net.URL;

import org.json.JSONObject;

public class PayActivity extends Activity {

	private WebView payWebView;
	private XmwProgressDialog progressDialog;
	private android.content.Context mContext;
    private  H5PayDialog payDialog;

	/**
	 * amount and serial come from the launching intent and may be null; the page can later replace
	 * serial.
	 */
	private String amount = null;
	private String serial = null;
	/**
	 * The base URL ends in "?", so WebViewInit appends the query pairs straight after it.
	 */
	private String PayUrl = "https://api.paysdk.example/v2/orders/androidPay?";

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		XmwTimeData.getInstance().handler = handler;// 微信支付结果（paytendWXEntryActivity）送到这里
		// On API level 26 the orientation is not set; on other levels it follows XmwTimeData's
		// islandscape flag.
		if(Build.VERSION.SDK_INT!=26){
			if (!XmwTimeData.getInstance().islandscape) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}
		setContentView(Rxmw.layout.xmw_c_pay);
		this.amount = getIntent().getStringExtra("amount");
		this.serial = getIntent().getStringExtra("serial");
		// Must run after setContentView, because WebViewInit looks up wv_pay in the inflated
		// layout.
		WebViewInit();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public void WebViewInit() {
		payWebView = (WebView) findViewById(Rxmw.id.wv_pay);
		payWebView.setWebViewClient(new MyWebViewClient());
		payWebView.setBackgroundColor(0);
		payWebView.getSettings().setJavaScriptEnabled(true);
		// 关闭本地DOM存储
		payWebView.getSettings().setDomStorageEnabled(false);
		payWebView.getSettings().setBlockNetworkImage(false);
		// Page scripts reach this object as window.OnPayGo; only its @JavascriptInterface methods
		// are callable.
		payWebView.addJavascriptInterface(new OnPayGo(), "OnPayGo");
		// 不加载缓存内容
		payWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		payWebView.setWebChromeClient(new WebViewPayChromeClient());
		// Only the account is URI-encoded; serial, amount and the ids are appended as they are, so
		// a missing extra appears as the text "null".
		String url = PayUrl + "account=" + Uri.encode(XmwConfigData.getInstance().account) +
				"&client_id=" + XmwTimeData.getInstance().OAppId + "&serial=" +
				this.serial + "&amount=" + this.amount + "&agent_id=" + XmwTimeData.getInstance().agent_id;
		Log.e("[WFWEB]",url);
		// Cookies are removed before the first load, so the page starts without earlier session
		// cookies.
		clearWebViewCache();
		payWebView.loadUrl(url);
	}

	private void showErrorPage() {
		// 显示支付失败并关闭页面

		Message message = Message.obtain();
		// Message 7 leads to a failure toast, callback code 99 and then finish.
		message.what = 7;
		this.handler.sendMessage(message);
	}

	// 显示进度框
	private void showProgress() {
		Message message = Message.obtain();
		message.what = 0;
		this.handler.sendMessage(message);
	}

	// 取消进度框
	private void disProgress() {
		Message message = Message.obtain();
		message.what = 1;
		this.handler.sendMessage(message);
	}

	/**
	 * Posts the serial to the verify endpoint. An HTTP 200 with JSON status "success" sends 6, and
	 * any other status or code sends 7. If the body fails to parse, the exception is only printed
	 * and no message is sent, so the activity stays open.
	 */
	public void CheckOrder(final String serial) {
		AsyncHttpConnection conn = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		params.put("serial", serial);
		conn.Bpost("https://api.paysdk.example/v2/orders/verify",
				params,
				new StringResponseHandler() {
					@Override
					protected void onResponse(String response, URL url,
											  int resultCode) {
						Log.d("payCallback", response);
						if (resultCode != 200) {
							PayActivity.this.handler.sendEmptyMessage(7);
							return;
						}
						try {
							JSONObject jObject = new JSONObject(response);
							String status = jObject.optString("status");
							if (status.equals("success")) {
								PayActivity.this.handler.sendEmptyMessage(6);
							} else {
								PayActivity.this.handler.sendEmptyMessage(7);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly. With a known serial, the order check's result message
		// closes the activity; with none, failure is reported.
		if (!TextUtils.isEmpty(this.serial))
			CheckOrder(this.serial);
		else {
			this.handler.sendEmptyMessage(7);
		}
	}

	public void clearWebViewCache() {
		CookieSyncManager.createInstance(this.mContext);
		CookieManager.getInstance().removeAllCookie();
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (payDialog != null && payDialog.isShowing()) {
			payDialog.dismiss();
			payDialog = null;
		}
		if (payWebView != null) {
			ViewGroup parent = (ViewGroup) payWebView.getParent();
			if (parent != null) {
				parent.removeView(payWebView);
			}
			payWebView.removeAllViews();
			// The view is detached from its parent and emptied before stopLoading and destroy, so
			// the page stops running before the WebView is released.
			payWebView.loadDataWithBaseURL(null, "",
					"text/html", "utf-8", null);
			payWebView.stopLoading();
			payWebView.setWebChromeClient(null);
			payWebView.setWebViewClient(null);
			payWebView.destroy();
			payWebView = null;
			Log.e("WebPayActivity", "onDestroy()");
		}
		super.onDestroy();
	}

	public class OnPayGo {
		@JavascriptInterface
		public void payCallback(String serial) {
			if (TextUtils.isEmpty(serial)) {
				PayActivity.this.handler.sendEmptyMessage(7);// 支付失败
			} else
				CheckOrder(serial);
		}

		@JavascriptInterface
		public void sendOrderId(String Orderid) {
			// Stores the page's order id, so a later back press or return-URL hit checks this
			// order.
			PayActivity.this.serial = Orderid;
		}

		@JavascriptInterface
		public void close() {
			finish();
		}
		@JavascriptInterface
		public void openDialog(String url,String h5str) {
			Log.e("WebPayActivity", "H5PayDialog:" + url + "\n" + h5str);
			serial=url.replaceFirst("^http:","https:").substring("https://api.paysdk.example/v2/orders/wap/".length());
			Message message = new Message();
			message.what = 5;
			message.obj=url.replaceFirst("^http:","https:");
			PayActivity.this.handler.sendMessage(message);
		}
	}
	
	private class WebViewPayChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			Log.e("WebPayActivity", "onProgressChanged: ------->Progress"
					+ newProgress);
			// Progress is hidden here at 100 and again in onPageFinished; a second hide does
			// nothing, because case 1 checks isShowing.
			if (newProgress == 100) {
				// 进度完成后隐藏进度加载框
				PayActivity.this.disProgress();
			}
		}
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("WebPayActivity", "shouldOverrideUrlLoading:" + url);
			// Every navigation loads in this same WebView, and returning true stops the default
			// handling.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.e("WebPayActivity", "onPageStarted:" + url);
			if (PayActivity.this.payWebView != null)
				PayActivity.this.showProgress();

			// At the return URL, the load is replaced by an empty one and the stored serial is
			// checked; super is skipped only for that URL.
			if (url.contains("http://api.paysdk.example/v2/webpay/return_url")) {
				view.loadUrl("");
				CheckOrder(PayActivity.this.serial);
			}else{
				super.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.e("WebPayActivity", "onPageFinished:" + url);
			super.onPageFinished(view, url);
			if (PayActivity.this.payWebView != null)
				PayActivity.this.disProgress();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.e("WebPayActivity", "onReceivedError: ------->errorCode"
					+ errorCode + ":" + description);
			if (PayActivity.this.payWebView != null) {
				PayActivity.this.disProgress();
				PayActivity.this.showErrorPage();
			}
		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load, so pages with such errors do not display.
			handler.cancel();
		}
	}

	/**
	 * Created during field setup on the main thread, so handleMessage runs there and messages from
	 * the bridge and the HTTP callback are handled one at a time.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			  case 0:
				   // mContext is set in onCreate; a message arriving while it is null is dropped.
				   if (PayActivity.this.mContext == null) {
				   	 return;
				  }

				 if (PayActivity.this.progressDialog == null) {
					 PayActivity.this.progressDialog = new XmwProgressDialog(
							PayActivity.this.mContext);
					 PayActivity.this.progressDialog
								.setCanceledOnTouchOutside(true);
					 PayActivity.this.progressDialog.setCancelable(true);
				  }
				  try {
					if (!PayActivity.this.progressDialog.isShowing()) {
					    PayActivity.this.progressDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					}
				   break;
			     case 1:
			       if (PayActivity.this.mContext == null) {
					return;
				 }
				 if (PayActivity.this.progressDialog != null
						&& PayActivity.this.progressDialog.isShowing()) {
					PayActivity.this.progressDialog.dismiss();
				 }
			     break;
			   case 2:
				   Tools.toast(PayActivity.this.mContext, "页面加载失败，请检查网络后重试");
				   handler.sendEmptyMessageDelayed(4, 500);
				   break;
              case 4:
				  PayActivity.this.finish();
				  break;
			  case 5:
				  Log.e("WebPayActivity", "H5PayDialog");
				  // Any previous dialog is dismissed first, so only one is shown; msg.obj holds
				  // the https URL built in openDialog.
				  if(payDialog!=null)payDialog.dismiss();
				  payDialog=new H5PayDialog(PayActivity.this,(String) msg.obj);
				  payDialog.setCancelable(true);
				  payDialog.setCanceledOnTouchOutside(true);
				  payDialog.show();
				  break;
			  case 6:
			  	Tools.toast(PayActivity.this.mContext, "支付成功");
			  	// curcallback must already be set when a result arrives. Code 0 reports success
			  	// here, and case 7 uses 99 for failure.
			  	XmwMatrix.getInstance().curcallback.onFinished(0,
			  	"支付成功");
			  	handler.sendEmptyMessageDelayed(4, 500);
			  	break;
			  case 7:
			  	Tools.toast(PayActivity.this.mContext,
			  	"支付失败");
			  	XmwMatrix.getInstance().curcallback.onFinished(99,
			  	"支付失败");
			  	handler.sendEmptyMessageDelayed(4, 500);
			  	break;
			  case 22:
			  	// arg1 equal to 1 starts a check of the stored serial; any other value reports
			  	// failure right away.
			  	if (msg.arg1 == 1) CheckOrder(PayActivity.this.serial); else handler.sendEmptyMessage(7);
			  	break;
			}
		}
	};
}
