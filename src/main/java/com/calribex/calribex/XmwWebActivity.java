/*
 * Shows either a web page or a gift-code panel in a window sized like the user center. The "type"
 * extra picks the mode: "gift1" and "gift2" read a "code" extra, any other type reads "url", and
 * only "web" with a non-empty url loads the page. Back steps through WebView history before
 * leaving, and close returns result 100 so that XmwUserCenterActivity finishes as well.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calribex.app.lib.Rxmw;
import com.calribex.data.XmwTimeData;
import com.calribex.util.Tools;

public class XmwWebActivity extends Activity {

	private TextView tv_title;

	private LinearLayout ll_root;

	private LinearLayout ll_root1;

	private Window window;

	private TextView tv_close;

	private TextView tv_back;

	private RelativeLayout tv_change;

	private String url;

	private WebView wb;

	private String type;

	private LinearLayout ll_gift;

	private TextView tv_name;

	private TextView tv_content;

	private TextView tv_code;

	private Button btn_copy;

	private String code;

	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Rxmw.layout.act_web);
		tv_title = (TextView) findViewById(Rxmw.id.tv_title);
		// The caller must supply a "type" extra; if it is absent, the equals call below throws.
		type = getIntent().getStringExtra("type");
		if (type.equals("gift1")) {
			tv_title.setText("礼包");
			code = getIntent().getStringExtra("code");
		} else if (type.equals("gift2")) {
			tv_title.setText("礼包");
			code = getIntent().getStringExtra("code");
		} else {
			tv_title.setText("详情");
			url = getIntent().getStringExtra("url");
		}
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initViews() {
		window = getWindow(); // 得到对话框
		ll_root = (LinearLayout) findViewById(Rxmw.id.ll_root);
		ll_root1 = (LinearLayout) findViewById(Rxmw.id.ll_root1);
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) ll_root
				.getLayoutParams();
		android.widget.FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) ll_root1
				.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics(); // 得到界面宽高属性
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		// Same sizing as the user center: a 1920 px wide landscape screen gives 1920 * 8 / 10 =
		// 1536 px.
		if (XmwTimeData.getInstance().islandscape) {
			params.height = (dm.heightPixels - frame.top) * 81 / 100;
			params.width = dm.widthPixels * 8 / 10;

		} else {
			params.height = (dm.heightPixels - frame.top) * 69 / 100;
			params.width = dm.widthPixels * 85 / 100;
		}

		params1.gravity = Gravity.CENTER;
		params.gravity = Gravity.CENTER;
		ll_root.setLayoutParams(params);
		ll_root1.setLayoutParams(params1);

		tv_back = (TextView) findViewById(Rxmw.id.tv_back);
		tv_close = (TextView) findViewById(Rxmw.id.tv_close);
		tv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The WebView's history is used up first; only on its first page does the button
				// leave the activity.
				if (wb != null && wb.canGoBack()) {
					wb.goBack(); // goBack()表示返回WebView的上一页面
				} else {
					onBackPressed();
				}
			}
		});
		tv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// XmwUserCenterActivity treats result 100 as a signal to finish as well.
				setResult(100);
				finish();
			}
		});
		wb = (WebView) findViewById(Rxmw.id.wb_content);
		wb.getSettings().setJavaScriptEnabled(true);
		// Returning true after loadUrl keeps followed links inside this WebView; an empty url
		// falls back to the default handling.
		wb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url)) {
					view.loadUrl(url);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		ll_gift = (LinearLayout) findViewById(Rxmw.id.ll_gift);
		// When type is "web" but the url is empty, neither branch runs and both views keep their
		// layout visibility.
		if (type.equals("web") && !TextUtils.isEmpty(url)) {
			wb.setVisibility(View.VISIBLE);
			ll_gift.setVisibility(View.GONE);
			wb.setBackgroundColor(2);
			wb.loadUrl(url);

		} else if (type.equals("gift1") || type.equals("gift2")) {
			wb.setVisibility(View.GONE);
			ll_gift.setVisibility(View.VISIBLE);
			tv_name = (TextView) findViewById(Rxmw.id.tv_name);
			tv_content = (TextView) findViewById(Rxmw.id.tv_content);
			tv_code = (TextView) findViewById(Rxmw.id.tv_code);
			btn_copy = (Button) findViewById(Rxmw.id.btn_copy);
			tv_change = (RelativeLayout) findViewById(Rxmw.id.tv_change);
			// "gift1" reports a claimed code with the extra button hidden; "gift2" shows the
			// button, whose click only raises a toast.
			if (type.equals("gift1")) {
				tv_name.setText("领取成功");
				tv_content
						.setText("恭喜您成功领取到游戏礼包，礼包请在游戏中使用，如有疑问请随时联系客服。");
				tv_change.setVisibility(View.GONE);

			} else {
				tv_change.setVisibility(View.VISIBLE);
				tv_name.setText("淘号成功");
				tv_content.setText("礼包可能已被使用，请多多尝试。");
				tv_change.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(XmwWebActivity.this, "继续淘号", Toast.LENGTH_SHORT).show();
					}
				});
			}
			tv_code.setText(code);
			btn_copy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies the code read in onCreate, which may be null if the intent carried no
					// "code" extra.
					Tools.copyToClipboard(code, XmwWebActivity.this);
				}
			});
		}

	}

	/**
	 * Hardware back mirrors tv_back: consumed while the WebView can go back; otherwise it falls to
	 * the Activity default.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wb != null && wb.canGoBack()) {
				wb.goBack(); // goBack()表示返回WebView的上一页面
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
