/*
 * Shows a news page in a WebView, with the URL and title taken from the launching Intent's
 * titleurl and title extras. Every link is loaded inside the same WebView, and a spinner dialog
 * covers the screen from page start to page finish. JavaScript alerts are routed to an
 * XmwTipDialog. The page can close the activity through the jsObject bridge, and the toolbar back
 * button and the back key step through the web history before finishing. The WebView database and
 * app cache live under files/webcache, the same directory that clearWebViewCache removes.
 */
package com.calribex.webview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;
import com.calribex.view.XmwTipDialog;

import java.io.File;

public class HotNewsActivity extends Activity{

	private Intent intent;
	
	private final static String TAG="HotNewsActivity";
	
	private WebView inf_webhotnews;
	 
	private LinearLayout inf_hotnews_fanhui;	
	private LinearLayout inf_hotnews_fanhuiyouxi; //返回游戏
	
	private static final String APP_CACAHE_DIRNAME = "/webcache"; // web缓存目录
	private ProgressDialog m_Dialog;//加载进度条
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Rxmw.layout.informationnew_hotnews);
		
		 
		intent = getIntent();
		String url = intent.getStringExtra("titleurl");
		String title = intent.getStringExtra("title");
		
		/**
		 * 初始化标题
		 */
		TextView inf_hotnews_title =(TextView) findViewById(Rxmw.id.xmw_top_title);
		inf_hotnews_title.setText(title);
		//返回按钮
		inf_hotnews_fanhui = (LinearLayout) findViewById(Rxmw.id.inf_hotnews_fanhui);
		inf_hotnews_fanhuiyouxi = (LinearLayout) findViewById(Rxmw.id.inf_hotnews_fanhuiyouxi);
		
		inf_hotnews_fanhui.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// This listener reads inf_webhotnews, which is assigned further down in onCreate;
				// clicks can only arrive after onCreate returns, so the field is set by then.
				if(inf_webhotnews.canGoBack()){
					inf_webhotnews.goBack();
				}else{
					finish();//返回游戏
				}
				
			}
		});
		
		inf_hotnews_fanhuiyouxi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();//返回游戏
			}
		});

		inf_webhotnews = (WebView) findViewById(Rxmw.id.inf_webhotnews);
		 
		initWebView(); 
		inf_webhotnews.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this view and returning true keeps every link inside the
				// activity instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			    super.onPageStarted(view, url, favicon);
				Log.i(TAG, "----->onPageStarted");
				
				// Redirects can start several pages before one finishes. showProcess closes a
				// showing dialog before opening the next one, so only one stays up.
				showProcess("加载中");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.i(TAG, "----->onPageFinished");
				dismissProcess();
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.i(TAG, "----->onReceivedError");
			}
		});
		inf_webhotnews.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
			@Override
				public boolean onJsAlert(WebView view, String url, String str,
						final JsResult result) {
		      
		     

						/* 显示对话框 */
						final XmwTipDialog ad = new XmwTipDialog(HotNewsActivity.this);
						if (str!=null&&str!="") {
							ad.setMessage(str);
						}
					
						ad.setPositiveButton(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Returning true below tells WebView that this code handles the
								// alert, so the page's script stays paused until confirm() is
								// called here.
								result.confirm();
								ad.dismiss();
							}
						});
						return true;
				}
		});
	// The bridge name jsObject differs from the xmw name used in AccountActivity, so pages shown
	// here must call window.jsObject.getMessage.
	inf_webhotnews.addJavascriptInterface(new JsObject(), "jsObject");
		inf_webhotnews.loadUrl(url);
	}
	
	
	protected void onResume() {
		super.onResume();
		 // onResume also runs right after onCreate, so the page just requested there is reloaded
		 // at once. It is reloaded again each time the activity comes back to the foreground.
		 inf_webhotnews.reload();//加载显示链接
	}
	
	/**
	 * Back
	 *
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (inf_webhotnews.canGoBack()) {
				// 返回网页上一页
				inf_webhotnews.goBack();
				// Only the in-page case returns early. When there is no history, finish() runs and
				// the key still goes on to super.onKeyDown.
				return true;
			}
			// 关闭页面
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public class JsObject {
		@JavascriptInterface
		public void getMessage(String message) {// Html页面端使用JavaScript调用该函数  
			// Any non-empty message closes the activity; its text is not used.
			if(message != null && !"".equals(message)){
				finish();
			}
			
		}

	}

	/*
	 * 显示进度条
	 */
	public void showProcess(String tip) {

		System.out.println("sdk tip2:" + tip);
		dismissProcess();
		m_Dialog = new ProgressDialog(this);
		m_Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_Dialog.setMessage("获取游戏数据");
		m_Dialog.setIndeterminate(true);
		// The dialog is not cancelable, so the user cannot dismiss it; dismissProcess, called from
		// onPageFinished, is what removes it.
		m_Dialog.setCancelable(false);
		// A failure to show the dialog, such as when the window is already gone, is swallowed and
		// the page still loads.
		try {
			m_Dialog.show();
		} catch (Exception e) {
		}
	}

	/*
	 * 关闭进度条
	 */
	public void dismissProcess() {
		// m_Dialog is cleared only after a showing dialog is dismissed; a dialog that was never
		// shown stays referenced until the next showProcess replaces it.
		if (m_Dialog != null) {
			if (m_Dialog.isShowing()) {
				m_Dialog.dismiss();
				m_Dialog = null;
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 初始化WebView设置，数据库和缓存路径为getFilesDir().getAbsolutePath()
	 * + APP_CACAHE_DIRNAME
	 */
	private void initWebView() {
		WebSettings setting = inf_webhotnews.getSettings();
		//设置可以JS
		setting.setJavaScriptEnabled(true);
		//设置webView编码格式
		setting.setDefaultTextEncodingName("utf-8");
		//渲染优先级
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		//不使用缓存
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//数据库功能设置
		setting.setDomStorageEnabled(true);
		// LOAD_NO_CACHE above makes page loads skip the HTTP cache, while the DOM storage,
		// database and app cache enabled here are kept on disk.
		setting.setDatabaseEnabled(true);
		String cacheDirPath = this.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;

		Log.i(TAG, "cacheDirPath----->" + cacheDirPath);
		// Both paths point at files/webcache, which clearWebViewCache deletes.
		setting.setDatabasePath(cacheDirPath);
		setting.setAppCachePath(cacheDirPath);
		setting.setAppCacheEnabled(true);

	}
	/**
	 * 清除WebView缓存
	 */
	public void clearWebViewCache() {
		// 清理Webview缓存数据库
		try {
			// The cleanup matches AccountActivity: first the two WebView databases, then
			// cache/webviewCache and files/webcache.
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
				File files[] = file.listFiles();
				// Depth-first: children go before their directory, since File.delete cannot remove
				// a directory that is not empty.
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
