/*
 * Hosts a WebView account page whose URL and title come from the launching Intent, and lets the
 * page's JavaScript call back into the app through the JsObject bridge named xmw. When the page
 * reports changed credentials through updateAccount, they are stored in transfer_username and
 * transfer_password, written into XmwTimeData and passed to the login screen. finishPage later
 * returns them to the caller when the Intent's tag extra is 11. The toolbar back button and the
 * hardware back key first step back through the web history, and only close the activity once no
 * history is left.
 */
package com.calribex.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;
import com.calribex.control.XmwLog;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;
import com.calribex.inface.ZwkCallback;
import com.calribex.util.AppUtilConstants;
import com.calribex.util.Tools;
import com.calribex.calribex.XmwLoginActivity;

import java.io.File;

public class AccountActivity extends XMWBaseActivity {

	private static final String TAG = "AccountActivity";
	private Context ctx;
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	private WebView webview;
	private LinearLayout inf_hotnews_fanhui;	
	private LinearLayout inf_hotnews_fanhuiyouxi; //返回游戏
	private String transfer_username;			//转换后的用户名
	private String transfer_password;			//转换后的密码
	private Intent intent;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
			setContentView(Rxmw.layout.xmw_c_webview);
		 
		
		System.out.println("on accountAction!! create");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ctx = this;
		intent = getIntent();
		String title = intent.getStringExtra("title");
		String titleurl = intent.getStringExtra("titleurl");
		webview = (WebView) findViewById(Rxmw.id.inf_webaccount);
		// initWebView runs before loadUrl so that JavaScript and DOM storage are already on when
		// the first page loads.
		initWebView();
		initTitle(title);
		// The bridge is registered before loadUrl, so the first page can already call window.xmw
		// methods.
		webview.addJavascriptInterface(new JsObject(), "xmw");
		
		webview.setWebViewClient(new MyWebViewClient(new ZwkCallback() {

			@Override
			public void onCall(Object obj) {
				// The client reports page state as an Integer: 0 shows the shared progress
				// indicator and any other value hides it.
				if((Integer)obj==0){
					XmwMatrix.getInstance().progress();
				}else{
					XmwMatrix.getInstance().disprogress();
				}
			}
		
		}));
		webview.setWebChromeClient(new MyWebChromeClient(ctx));
		webview.setDownloadListener(new MyWebViewDownLoadListener(ctx));
		// The suffix is joined with &, so titleurl is expected to carry a query string already; a
		// titleurl ending in ?id=5 loads ...?id=5&platform=android, and a missing extra gives the
		// string null&platform=android.
		webview.loadUrl(titleurl+"&platform=android");
		Log.e("tag:", titleurl+"&platform=android");
	}

	protected void onResume() {
		super.onResume();
	}
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * js调用添加转化后的username和password
	 *
	 */
	private void setNewUser(String name, String psw) {
		// The values are kept only in memory until finishPage copies them into the result; both
		// stay null if the page never calls updateAccount.
		transfer_username = name;
		transfer_password = psw;
	}

	/**
	 * 初始化标题 和接口版样式
	 */
	public void initTitle(String title) {
		System.out.println("init title!!!");
		RelativeLayout inf_hotnews_ll2 = (RelativeLayout) findViewById(Rxmw.id.inf_hotnews_ll2);
		inf_hotnews_ll2.setVisibility(View.VISIBLE);
		TextView inf_hotnews_title = (TextView) findViewById(Rxmw.id.xmw_top_title);
		inf_hotnews_title.setText(title);
		inf_hotnews_fanhui = (LinearLayout) findViewById(Rxmw.id.inf_hotnews_fanhui);
		inf_hotnews_fanhuiyouxi = (LinearLayout) findViewById(Rxmw.id.inf_hotnews_fanhuiyouxi);
		inf_hotnews_fanhui.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Unlike the hardware back key, this button clears the WebView caches before
				// closing once no history is left.
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					clearWebViewCache();//清除缓存后关闭
					finishPage();//关闭页面
				}
			}
		});
		inf_hotnews_fanhuiyouxi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// Closes at once without unwinding the web history, but still goes through
				// finishPage so the result for tag 11 or 12 is set.
				finishPage();//关闭页面
			}
		});
	}
	/**
	 * 关闭页面  判断是关闭或者返回方法
	 */
	public void finishPage(){
		// The tag extra defaults to 0. Any value other than 11 or 12 finishes without calling
		// setResult, so the caller sees the default cancelled result.
		int tag = getIntent().getIntExtra("tag", 0);
		if (tag == 11){
			// 传回数据
			XmwLog.e("回调结果给11");
			Bundle bundle = new Bundle();
			bundle.putString("newUser", transfer_username);
			bundle.putString("newPsw", transfer_password);
			// The launching Intent is reused as result data, so the caller gets its own extras
			// back plus newUser and newPsw.
			setResult(11, getIntent().putExtras(bundle));
		}else if (tag == 12){
			XmwLog.e("回调结果给12");
			setResult(12);
		}
		finish();
	}
	
	/**
	 * Back
	 *
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			XmwLog.e("按下web返回键");
			if (webview.canGoBack()) {
				// 返回网页上一页
				XmwLog.e("1");
				webview.goBack();

			} else {
				// 关闭页面
				XmwLog.e("2");
				finishPage();
			}
			// Returning true consumes the key, so the system's default back handling never runs
			// for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * js交互对象
	 */
	public class JsObject {

		/**
		 * 修改账号信息，主要获取js中新的username和password
		 * 
		 * 
		 * @param name
		 *            用户名
		 * @param psw
		 *            密码
		 */
		@JavascriptInterface
		public void updateAccount(String type, String name, String psw) {
			// JavascriptInterface methods run on a WebView background thread, not on the UI
			// thread.
			setNewUser(name, psw);
			try {
				// The token joins four parts with underscores: the name, EncodeMD5Hex of the
				// concatenated EncodeMD5Hex of name and of psw, then OAppId and agent_id. If the
				// hashing throws, access_token keeps its earlier value, while account and the
				// login screen are still updated.
				XmwTimeData.getInstance().access_token = name + "_"+ Tools.EncodeMD5Hex(Tools.EncodeMD5Hex(name)+Tools.EncodeMD5Hex(psw))+"_"+XmwTimeData.getInstance().OAppId+"_"+XmwTimeData.getInstance().agent_id;
			} catch (Exception e) {
				e.printStackTrace();
			}
			XmwTimeData.getInstance().account = name;
			((XmwLoginActivity) XmwLoginActivity.con).updatausers(name,psw);
		}

		@JavascriptInterface
		public void getMessage(String message) {
			// Any non-empty message closes the page; its text is not read.
			if (message != null && !"".equals(message)) {
				finishPage();
			}
		}
		/**
		 * 客服QQ
		 */
		@JavascriptInterface
		public void QQ(String qq) {
			AppUtilConstants.QQ(ctx,qq);
		}
		/**
		 * 客服电话
		 */
		@JavascriptInterface
		public void TEL(String tel) {
			if(TextUtils.isEmpty(tel)){
				return;
			}else{
				// ACTION_DIAL only opens the dialer with the number filled in, for example
				// tel:123; it does not place the call.
				Intent myIntentDial = new Intent("android.intent.action.DIAL",Uri.parse("tel:" + tel));
				startActivity(myIntentDial);
			}
		}
		
		@JavascriptInterface
		public void thisPage(int num) {
			System.out.println("num:::::::::" +num);
		}
		/**
		 * 复制卡号
		 */
		@JavascriptInterface
		public void copyCard(String cardString) {
			ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            copy.setText(cardString);
		}
		
	}
	
	/**
	 * 初始化WebView设置
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSettings = webview.getSettings();
		//设置可以JS
		webSettings.setJavaScriptEnabled(true);
		//设置webView编码格式
		webSettings.setDefaultTextEncodingName("utf-8");
		//渲染优先级
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		//不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// LOAD_NO_CACHE above sends every page load to the network, while DOM storage is enabled
		// separately so the page can still keep localStorage data.
		webSettings.setDomStorageEnabled(true);
	}
	
	
	/**
	 * 清除WebView缓存
	 */
	public void clearWebViewCache() {
		// 清理Webview缓存数据库
		try {
			// deleteDatabase returns false rather than failing when a database does not exist, so
			// both names can be tried without checking first.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// WebView 缓存文件
		File appCacheDir = new File(
				this.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
		Log.i(TAG, "appCacheDir path----->" + appCacheDir.getAbsolutePath());
		File webviewCacheDir = new File(
				this.getCacheDir().getAbsolutePath() + "/webviewCache");
		Log.i(TAG,
				"webviewCacheDir path----->"
						+ webviewCacheDir.getAbsolutePath());
		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			// files/webcache and cache/webviewCache are each removed whole, including the
			// directory itself.
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存 缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}
	/**
	 * 递归删除 文件/文件夹
	 * 
	 * @param file
	 */
	public void deleteFile(File file) {
		Log.i(TAG, "delete file path----->" + file.getAbsolutePath());
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				// Children are deleted first because File.delete fails on a directory that is not
				// empty. The final delete below then removes the emptied directory; for a plain
				// file it is a second call after the file is gone.
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}

			}
			file.delete();
		} else {
			Log.e(TAG, "delete file no exists----->" + file.getAbsolutePath());
		}
	}

}
