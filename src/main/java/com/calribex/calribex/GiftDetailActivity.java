/*
 * Shows the details of one gift package passed in through Intent extras and lets the user claim
 * its code. onCreate copies the extras into fields, then initViews sizes the root layouts from the
 * screen metrics, fills the labels and progress bar, and wires the buttons. Tapping the claim
 * button calls getGiftCode, which requests "/cards/draw" on the shared host with the shared access
 * token. A non-empty "cardpass" in the reply marks the gift as drawn, notifies
 * CommentActivity.instance, relabels the button on the UI thread and opens XmwWebActivity with the
 * code.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calribex.app.lib.Rxmw;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.data.XmwTimeData;
import com.calribex.util.Tools;
import com.calribex.view.RectangleView;

import java.net.URL;
import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftDetailActivity extends Activity {

	private String title;
	private String all;
	private String resum;
	private String content;
	private String howuse;
	private String is_draw;
	/**
	 * Image address for the game icon, loaded through Tools.setUrlImg.
	 */
	private String url;
	private String time;
	/**
	 * List position of this gift, defaulting to 0, forwarded to CommentActivity.onGiftGet after a
	 * successful claim.
	 */
	private int position;
	private String giftId;
	private TextView tv_back;
	private TextView tv_close;
	private RectangleView iv_game_icon;
	private TextView tv_gift_use;
	private TextView tv_gift_content;
	private TextView tv_gift_time;
	private TextView tv_get_code;
	private TextView tv_g_content;
	private ProgressBar pb;
	private TextView tv_resume;
	private LinearLayout ll_root;
	private TextView tv_gift_title;
	private LinearLayout ll_root1;
	private Window window;
	private TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Rxmw.layout.xmw_act_gift_detail);
		title = getIntent().getStringExtra("title");
		all = getIntent().getStringExtra("all");
		resum = getIntent().getStringExtra("resum");
		content = getIntent().getStringExtra("content");
		howuse = getIntent().getStringExtra("howuse");
		is_draw = getIntent().getStringExtra("is_draw");
		url = getIntent().getStringExtra("url");
		time = getIntent().getStringExtra("time");
		position = getIntent().getIntExtra("position", 0);
		// Every extra is read before initViews, because initViews formats and parses these fields
		// right away.
		giftId = getIntent().getStringExtra("id");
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
		window = getWindow();
		ll_root = (LinearLayout) findViewById(Rxmw.id.ll_root);
		ll_root1 = (LinearLayout)findViewById(Rxmw.id.ll_root1);
		// These casts hold only while ll_root sits in a LinearLayout and ll_root1 in a
		// FrameLayout, otherwise a ClassCastException is thrown.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_root.getLayoutParams();
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) ll_root1.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect frames = new Rect();
		// frames.top is where the visible window area starts, so subtracting it leaves out the
		// status bar height.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frames);
		// Landscape with 1080 px height, top 60 and 1920 px width gives (1020*81)/100 = 826 px
		// high and 1536 px wide; portrait with 1920 height, top 60 and 1080 width gives 1283 px
		// high and 918 px wide, using integer division.
		if (XmwTimeData.getInstance().islandscape) {
			params.height = (dm.heightPixels -frames.top )*81/100;
			params.width = dm.widthPixels *8/10;
		} else {
			params.height = (dm.heightPixels -frames.top )*69/100;
			params.width = dm.widthPixels*85/100;
		}
		params1.gravity =Gravity.CENTER;
		params.gravity = Gravity.CENTER;
		ll_root.setLayoutParams(params);
		ll_root1.setLayoutParams(params1);
		tv_back = (TextView) findViewById(Rxmw.id.tv_back);
		tv_close = (TextView) findViewById(Rxmw.id.tv_close);
		tv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		tv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Result code 100 lets the caller tell this close apart from the back button,
				// which finishes with the default result.
				setResult(100);
				finish();
			}
		});
		iv_game_icon = (RectangleView) findViewById(Rxmw.id.iv_game_icon);
		tv_gift_use = (TextView) findViewById(Rxmw.id.tv_gift_use);
		tv_gift_content = (TextView) findViewById(Rxmw.id.tv_gift_content);
		tv_gift_time = (TextView) findViewById(Rxmw.id.tv_gift_time);
		tv_get_code = (TextView) findViewById(Rxmw.id.tv_get_code);
		tv_g_content = (TextView) findViewById(Rxmw.id.tv_g_content);
		tv_resume = (TextView) findViewById(Rxmw.id.tv_resume);
		tv_gift_title = (TextView)findViewById(Rxmw.id.tv_gift_title);
		pb = (ProgressBar) findViewById(Rxmw.id.pb);
		iv_game_icon = (RectangleView) findViewById(Rxmw.id.iv_game_icon);
		// "1" means already claimed and shows the grey claimed label; any other value shows the
		// claimable yellow button. The "is_draw" extra must be present, or equals throws.
		if (is_draw.equals("1")) {
			tv_get_code.setText("已领");
			tv_get_code.setBackgroundResource(Rxmw.drawable.xmw_corner_gray);
		} else {
			tv_get_code.setText("领号");
			tv_get_code.setBackgroundResource(Rxmw.drawable.slt_btn_yellow_gray);
		}
		Tools.setUrlImg(url, iv_game_icon);
		tv_gift_title.setText(title);
		tv_gift_use.setText(howuse);       
		tv_gift_content.setText(content);
		tv_g_content.setText(content);
		tv_gift_time.setText("截止日期："+time);
		// With all = 200 and resum = 50 the label reads 25%, and the bar below shows 50 out of
		// 200.
		tv_resume.setText("剩余"+getPersent(all, resum)+"%");
		pb.setMax(Integer.parseInt(all));
		pb.setProgress(Integer.parseInt(resum));
		
		tv_get_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
					getGiftCode(giftId);
			}
		});
	}
	
	/**
	 * Divides remaining by total as doubles, scales to a percentage and formats it with no
	 * fraction digits, so all = 3 and resum = 2 give 66.67 rounded to "67". Both strings must
	 * parse as integers.
	 */
	private String getPersent(String all,String resum) {
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(0);
		return numberFormat.format((Integer.parseInt(resum)*1.0/(Integer.parseInt(all)*1.0))*100);
	}

	/**
	 * Sends the token and gift id as query parameters; the callback may run off the UI thread, so
	 * every view change and toast is posted through runOnUiThread.
	 */
	private void getGiftCode(String id) {
		AsyncHttpConnection asyncHttpConnection = AsyncHttpConnection.getInstance();
		ParamsWrapper p = new ParamsWrapper();
		p.put("access_token", XmwTimeData.getInstance().access_token_new);
		p.put("id", id);
		asyncHttpConnection.Bget(XmwTimeData.getInstance().ohost + "/cards/draw", p, new StringResponseHandler() {
			@Override
			protected void onResponse(String response, URL requestUrl, int statusCode) {
				// The handler reports a timeout as the literal string "timeout", which is dropped
				// with no message to the user.
				if (response.equals("timeout")) {
					return;
				} else {
					if (statusCode == 200) {
						try {
							JSONObject jo = new JSONObject(response);
							String code = jo.optString("cardpass");
							// A missing or empty "cardpass" counts as a failed claim and only
							// shows a toast.
							if (!TextUtils.isEmpty(code)) {
								// Set before the Runnable is posted, so the Runnable always takes
								// the claimed branch.
								is_draw = "1";
								CommentActivity.instance.onGiftGet(position, id);
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										if (is_draw.equals("1")) {
											tv_get_code.setText("已领");
											tv_get_code.setBackgroundResource(Rxmw.drawable.xmw_corner_gray);
										} else {
											tv_get_code.setText("领号");
											tv_get_code.setBackgroundResource(Rxmw.drawable.slt_btn_yellow_gray);
										}
									}
								});
								// The code goes to the web screen as the "code" extra, with type
								// "gift1" selecting how that screen shows it.
								Intent intent = new Intent(GiftDetailActivity.this, XmwWebActivity.class);
								intent.putExtra("type", "gift1");
								intent.putExtra("code", code);
								startActivity(intent);
							} else {
								showMessage("领取礼包失败，请稍后再试！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// Any status other than 200 shows an error toast and closes this screen.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(GiftDetailActivity.this, "获取数据有误，请稍后再试", Toast.LENGTH_SHORT).show();
								finish();
							}
						});
					}
				}

			}
		});
	}
	
	/**
	 * Wraps the toast in runOnUiThread so it can be called from the network callback.
	 */
	private void showMessage(String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GiftDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
