/*
 * Shows a user-center panel, sized as a fraction of the screen, whose fields are filled from the
 * shared XmwTimeData singleton. One of two inner layouts is chosen by its landscape flag and
 * inflated into ll_content. Most entries call openPage, which starts CommentActivity with a title
 * and a type code under request code 100. onActivityResult then either finishes this screen or
 * redraws the phone number. The switch-account dialog logs out through XmwMatrix and, on success,
 * stores a flag and notifies its changeUserCallback.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;
import com.calribex.control.XmwLog;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.util.Tools;
import com.calribex.view.WKDialog;

public class XmwUserCenterActivity extends Activity {
	private LinearLayout ll_content;

	private ImageView tv_change;

	private ImageView tv_close;

	private LinearLayout ll_land;

	private ImageView iv_user_icon;

	private TextView tv_user_name;

	private TextView tv_phone;

	private TextView tv_xmb;

	private TextView tv_change_phone;

	private TextView tv_change_psw;

	private TextView tv_gg;

	private TextView tv_zx;

	private TextView tv_zd;

	private TextView tv_kf;

	private TextView tv_lb;

	private TextView tv_xmw;

	// 活动实例
	private XmwUserCenterActivity instance;

	private LinearLayout ll_port;

	private LinearLayout ll_root;

	private LinearLayout ll_root1;

	private Window window;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Rxmw.layout.xmw_user_center);
		instance = this;
		initViews();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The name is read again on every resume, so a change made in a page opened by openPage
		// shows on return; a literal "null" string counts as missing and the account is shown
		// instead.
		if (!TextUtils.isEmpty(XmwTimeData.getInstance().nickname)
				&& !XmwTimeData.getInstance().nickname.equals("null")) {
			tv_user_name.setText(XmwTimeData.getInstance().nickname);
		} else {
			tv_user_name.setText(XmwTimeData.getInstance().account);
		}
	}

	/**
	 * 加载可用界面
	 */
	private void initViews() {
		window = getWindow(); // 得到对话框
		ll_content = (LinearLayout) findViewById(Rxmw.id.ll_content);
		ll_root = (LinearLayout) findViewById(Rxmw.id.ll_root);
		ll_root1 = (LinearLayout) findViewById(Rxmw.id.ll_root1);
		// These casts assume ll_root sits in a LinearLayout and ll_root1 in a FrameLayout; any
		// other parent in the layout throws ClassCastException here.
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) ll_root
				.getLayoutParams();
		android.widget.FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) ll_root1
				.getLayoutParams();

		DisplayMetrics dm = new DisplayMetrics(); // 得到界面宽高属性
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect frame = new Rect();
		// frame.top is removed from the screen height before scaling, and the product is taken
		// before the integer divide: a 1920 px screen with frame.top 60 in portrait gives (1920 -
		// 60) * 69 / 100 = 1283.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		if (XmwTimeData.getInstance().islandscape) {
			ll_land = (LinearLayout) View.inflate(instance,
					Rxmw.layout.xmw_user_land, null);
			ll_content.addView(ll_land);
			params.height = (dm.heightPixels - frame.top) * 81 / 100;
			params.width = dm.widthPixels * 8 / 10;

		} else {
			ll_port = (LinearLayout) View.inflate(instance,
					Rxmw.layout.xmw_user_port, null);
			ll_content.addView(ll_port);
			params.height = (dm.heightPixels - frame.top) * 69 / 100;
			params.width = dm.widthPixels * 85 / 100;
		}
		params1.gravity = Gravity.CENTER;
		params.gravity = Gravity.CENTER;
		ll_root.setLayoutParams(params);
		ll_root1.setLayoutParams(params1);
		// These lookups run after addView, so any of these ids that come from the inflated inner
		// layout can already be found.
		tv_change = (ImageView) findViewById(Rxmw.id.tv_change);
		tv_close = (ImageView) findViewById(Rxmw.id.tv_close);

		iv_user_icon = (ImageView) findViewById(Rxmw.id.iv_user_icon);
		tv_user_name = (TextView) findViewById(Rxmw.id.tv_user_name);
		tv_phone = (TextView) findViewById(Rxmw.id.tv_phone);
		tv_xmb = (TextView) findViewById(Rxmw.id.tv_xmb);

		tv_change_phone = (TextView) findViewById(Rxmw.id.tv_change_phone);
		tv_change_psw = (TextView) findViewById(Rxmw.id.tv_change_psw);

		tv_gg = (TextView) findViewById(Rxmw.id.tv_gg);
		tv_zx = (TextView) findViewById(Rxmw.id.tv_zx);
		tv_zd = (TextView) findViewById(Rxmw.id.tv_zd);
		tv_kf = (TextView) findViewById(Rxmw.id.tv_kf);
		tv_lb = (TextView) findViewById(Rxmw.id.tv_lb);
		tv_xmw = (TextView) findViewById(Rxmw.id.tv_xmw);
		if (!TextUtils.isEmpty(XmwTimeData.getInstance().nickname)
				&& !XmwTimeData.getInstance().nickname.equals("null")) {
			tv_user_name.setText(XmwTimeData.getInstance().nickname);
		} else {
			tv_user_name.setText(XmwTimeData.getInstance().account);
		}
		// A number counts as bound only at exactly 11 characters; the mask keeps the first 3 and
		// the last 4, so 13812345678 shows as 138****5678.
		if (!TextUtils.isEmpty(XmwTimeData.getInstance().mobile)
				&& XmwTimeData.getInstance().mobile.length() == 11) {
			String phone = XmwTimeData.getInstance().mobile;

			// This label is also state: the phone button's listener compares against it to choose
			// between binding and verifying.
			tv_change_phone.setText("更换手机号");
			tv_phone.setText(phone.substring(0, 3) + "****"
					+ phone.substring(7, 11));
		} else {
			tv_change_phone.setText("绑定手机号");
			tv_phone.setText("未绑定手机号");
		}
		// With an empty avatar the icon keeps whatever image the layout gives it.
		if (!TextUtils.isEmpty(XmwTimeData.getInstance().avatar)) {
			Tools.setUrlImg(XmwTimeData.getInstance().avatar, iv_user_icon);
		}
		tv_xmb.setText(XmwTimeData.getInstance().coin);
		// 点击切换账号
		tv_change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		// 点击关闭用户中心界面
		tv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_change_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type "0" opens the bind flow and type "1" the verify flow for an existing
				// number.
				if (tv_change_phone.getText().toString().trim()
						.equals("绑定手机号")) {
					openPage("绑定手机号", "0");
				} else {
					openPage("验证手机号", "1");
				}
			}

		});
		tv_change_psw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the phone button, this checks the stored mobile directly: type "2" when a
				// number is bound, "3" otherwise.
				if (!TextUtils.isEmpty(XmwTimeData.getInstance().mobile)
						&& XmwTimeData.getInstance().mobile.length() == 11) {
					openPage("验证手机号", "2");
				} else {
					openPage("重置登录密码", "3");
				}
			}

		});
		// These content pages all pass type "0" and differ only in title.
		tv_gg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openPage("公告", "0");
			}
		});
		tv_zx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openPage("资讯", "0");
			}
		});
		tv_lb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openPage("礼包", "0");
			}
		});
		tv_zd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openPage("账单", "0");
			}
		});
		tv_xmw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openPage("设置", "0");
			}
		});

		tv_kf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openPage("客服", "0");
			}
		});
	}
	/**
	 * Request code 100 is the one onActivityResult checks; other codes are ignored there.
	 */
	private void openPage(String title,String type) {
		Intent intent = new Intent(instance, CommentActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		startActivityForResult(intent, 100);
	}
	/**
	 * The positive button only dismisses; the logout runs from the button set through
	 * setNegitiveButton.
	 */
	private void showDialog() {
		final WKDialog dialog = new WKDialog(instance, "切换账号", "是否确定切换当前登录账号？");
		dialog.setButtonText("确定", "取消");
		dialog.setCancelable(false);
		dialog.setPositiveButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setNegitiveButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				XmwMatrix.getInstance().logoutXMW(
						XmwMatrix.getInstance().mcontext,
						new XmwIDispatcherCallback() {
							@Override
							public void onFinished(int state, String data) {
								// Any state other than 0 does nothing further, and the dialog is
								// already gone.
								if (state == 0) {
									onBackPressed();
									SharedPreferences shared = instance
											.getSharedPreferences("xmw",
													Context.MODE_PRIVATE);
									// commit writes synchronously, so the flag is stored before
									// closeXmw and the callback run.
									shared.edit().putString("isqiehuan", "1")
											.commit();
									XmwLog.e("xmt中切换账号");
									XmwMatrix.getInstance().closeXmw(
											XmwMatrix.getInstance().mcontext);
									XmwMatrix.getInstance()
											.changeUserCallback.onFinished(1,
													"切换账号");
								}
							}
						});
			}
		});
		dialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 100 closes this screen too, so a close in the child closes both; 99 redraws the
		// phone, and the masking expects the stored mobile to hold at least 11 characters.
		if (requestCode==100&&resultCode==100) {
			finish();
		}else if (requestCode==100&&resultCode==99) {
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					String phone = XmwTimeData.getInstance().mobile;
					tv_change_phone.setText("更换手机号");
					tv_phone.setText(phone.substring(0, 3) + "****"
							+ phone.substring(7, 11));
				}
				
			});
			
		}
	}
}
