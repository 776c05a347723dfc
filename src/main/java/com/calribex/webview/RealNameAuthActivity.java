/*
 * Hosts a real-name verification page in a portrait WebView and gives the page a JavaScript bridge
 * named "xmw". onCreate reads the "url" and "isMast" extras, turns on JavaScript and DOM storage
 * with caching off, and attaches clients whose callback toggles the XmwMatrix progress indicator.
 * It then loads the url with "&platform=android" appended. When isMast is true, the close icon and
 * the back key both open a confirm dialog whose positive button goes to the home screen and kills
 * the process; otherwise both just finish. The page can close the screen at once through
 * getMessage, or after two seconds through closerealnamebox.
 */
package com.calribex.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.calribex.app.lib.Rxmw;
import com.calribex.control.XmwMatrix;
import com.calribex.inface.ZwkCallback;
import com.calribex.util.AppUtilConstants;
import com.calribex.util.DeviceUtil;
import com.calribex.view.WKRealNameDialog;

import java.io.File;

public class RealNameAuthActivity extends Activity {

	private Activity ctx;
	private WebView webview;
	private String url;
	private ImageView iv_close;
	/**
	 * When true, leaving the page needs confirmation through showDialog instead of closing
	 * directly.
	 */
	private boolean isMast;
	private static final String TAG = "RealNameAuthActivity";
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	/**
	 * Created on the main thread, so a what == 1 message from closerealnamebox calls finish there
	 * and not on the JavaScript bridge thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			 if (msg.what == 1) {
				Log.e("延时关闭", "2s");
				finish();
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Rxmw.layout.xmw_c_real_name_auth);
		ctx = this;
		url = getIntent().getStringExtra("url");
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		webview = (WebView) findViewById(Rxmw.id.wb_content);
		isMast = getIntent().getBooleanExtra("isMast", false);
		iv_close = (ImageView) findViewById(Rxmw.id.iv_close);
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isMast) {
					showDialog(isMast);
				} else {
					finish();
				}

			}
		});

		initWebView();

		webview.addJavascriptInterface(new JsObject(), "xmw");
		webview.setWebViewClient(new MyWebViewClient(new ZwkCallback() {
			@Override
			public void onCall(Object obj) {
				// The client reports 0 to show the progress indicator and any other Integer to
				// hide it; obj must be an Integer or the cast throws.
				if ((Integer) obj == 0) {
					XmwMatrix.getInstance().progress();
				} else {
					XmwMatrix.getInstance().disprogress();
				}

			}
		}));
		webview.setWebChromeClient(new MyWebChromeClient(ctx));
		webview.setDownloadListener(new MyWebViewDownLoadListener(ctx));
		// The suffix begins with "&", so the url is expected to carry a query string already.
		webview.loadUrl(url+("&platform=android"));

	}

	public class JsObject {
		@JavascriptInterface
		public void getMessage(String title) {
			// Any non-null, non-empty title closes the screen; its value is not otherwise used.
			if (null != title && !"".equals(title)) {
				 finish();
			}
		}
		@JavascriptInterface
		public void QQ(String number) {
			AppUtilConstants.QQ(ctx, number);
		}
		@JavascriptInterface
		public void closerealnamebox() {
			Message msg = new Message();
			msg.what=1;
			// Delays the close by 2000 ms through handler, so the page has time to show its final
			// state.
			handler.sendMessageDelayed(msg, 2000);
		}
		@SuppressLint("MissingPermission")
		@JavascriptInterface
		public void TEL(String number) {//拨打电话
			// An empty or null number is ignored. Otherwise the dialer opens with the number
			// filled in, but only when CALL_PHONE is granted; if not, a toast asks the user to
			// enable it in settings.
			if (TextUtils.isEmpty(number)) {
				return;
			}
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+number));
			if (DeviceUtil.getInstance().selfPermissionGranted(ctx, Manifest.permission.CALL_PHONE)) {
				 startActivity(intent);
			}else {
				Toast.makeText(ctx, "请在设置中允许本软件拨打电话权限", Toast.LENGTH_SHORT).show();
			}
		}
		@JavascriptInterface
		public void thisPage(int num) {//测试js调取本地
			System.out.println("num:::::::::"+num);
		}
		@JavascriptInterface
		public void copyCard(String code) {//礼包号
			// Uses the older android.text.ClipboardManager and puts the gift code on the clipboard
			// as plain text.
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(code);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setRenderPriority(RenderPriority.HIGH);
		// LOAD_NO_CACHE makes every load go to the network, so the page always shows the current
		// verification state.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
 		webSettings.setDomStorageEnabled(true);//开启DOM storage 特性

	}

	/**
	 * 清空WebView缓存
	 */
	public void clearWebViewCache() {
		// 清空缓存
		try {
			// Errors from deleting either database are only logged, so the directory cleanup below
			// still runs.
			this.deleteDatabase("webview.db");
			this.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// WebView 缓存文件
		File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
		Log.i(TAG, "appCacheDir path----->" + appCacheDir.getAbsolutePath());

		File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
		Log.i(TAG, "webviewCacheDir path----->" + webviewCacheDir.getAbsolutePath());

		//删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
 		//删除webview 缓存 缓存目录
 		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**
	 * 递归删除 文件/文件夹
	 *
	 * @param file
	 *            文件
	 */
	public void deleteFile(File file) {
		Log.i(TAG, "delete file path----->" + file.getAbsolutePath());
		// Works depth first: a directory's children are deleted before the directory itself at the
		// shared delete below, since a non-empty directory cannot be deleted.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
				file.delete();
		} else {
			Log.e(TAG, "delete file no exists----->" + file.getAbsolutePath());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed in both branches so the default back handling never runs; other
		// keys pass to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isMast) {
				showDialog(isMast);
				return true;
			} else {
				finish();
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	private void showDialog(boolean isMast) {
		Log.e("tag", "show");
		final WKRealNameDialog dialog = new WKRealNameDialog(this, "实名认证提示", "取消实名将会退出游戏，是否确定？");
		dialog.setButtonText("继续实名", "退出游戏 ");
		// Not cancelable, so the user must press one of the two buttons.
		dialog.setCancelable(false);
		dialog.setPositiveButton(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				// Sends the app to the background before killProcess ends the whole app process,
				// not just this activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		dialog.setNegitiveButton(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dismissing keeps the user on the verification page.
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
