/*
 * Lets a user upgrade the current account to a regular account by choosing a new username and
 * password. On creation, initViews sizes the dialog-like root panel to a share of the screen and
 * wires the back, close and submit controls. Submitting runs doUpdateUser, which checks the fields
 * and then posts the current account with the new credentials to the shared host's transfer
 * endpoint. A successful reply updates the login screen and the shared XmwTimeData singleton, then
 * finishes with result 99. The close button finishes with result 100. All user feedback goes
 * through showMessage as short toasts.
 */
package com.calribex.calribex;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calribex.app.lib.Rxmw;
import com.calribex.asynchttp.AsyncHttpConnection;
import com.calribex.asynchttp.StringResponseHandler;
import com.calribex.asynchttp.support.ParamsWrapper;
import com.calribex.data.XmwTimeData;
import com.calribex.view.XmwEditText;

import java.net.URL;

import org.json.JSONObject;

public class UpdataUserActivity extends Activity {

	private ImageView tv_close,tv_back;
	private LinearLayout ll_root, ll_root1;
	private LinearLayout ll_content;
	private RelativeLayout change_phone_btn,update_user_btn;
	private Window window;
	private Button cre_getcode;

	/**
	 * Three input fields: the new username, the new password and its confirmation; doUpdateUser
	 * reads all three.
	 */
	private XmwEditText xmw_new_user,xmw_new_psw,xmw_new_psw_again;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(Rxmw.layout.xmw_user_update);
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

	/**
	 * Must run after setContentView, because every findViewById here relies on the inflated
	 * xmw_user_update layout.
	 */
	private void initViews() {
		window = this.getWindow();
		
		ll_root = (LinearLayout) findViewById(Rxmw.id.ll_root);
		ll_root1 = (LinearLayout) findViewById(Rxmw.id.ll_root1);
		// These casts require ll_root to sit in a LinearLayout and ll_root1 in a FrameLayout; any
		// other parent throws ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_root.getLayoutParams();
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) ll_root1.getLayoutParams();
		// 获取屏幕的高宽
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect();
		// rect.top is the top of the visible frame, so it is subtracted to leave out the status
		// bar.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Example with a 1920x1080 landscape display and top 60: height is 1020*81/100 = 826 after
        // integer division, and width is 1920*8/10 = 1536.
        if (XmwTimeData.getInstance().islandscape) {
            params.height = (dm.heightPixels - rect.top)*81/100;
            params.width = dm.widthPixels*8/10;
        }else {
            params.height = (dm.heightPixels - rect.top)*69/100;
            params.width = dm.widthPixels*85/100;
        }
        params1.gravity = Gravity.CENTER;
        params.gravity = Gravity.CENTER;
        ll_root.setLayoutParams(params);
        ll_root1.setLayoutParams(params1);
        ll_content = (LinearLayout) findViewById(Rxmw.id.ll_content);
		tv_back = (ImageView) findViewById(Rxmw.id.tv_back);
        tv_close = (ImageView) findViewById(Rxmw.id.tv_close);
        tv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	onBackPressed();
            }
        });
        // Back uses the default back handling, while close explicitly sets result 100 before
        // finishing.
        tv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	setResult(100);
            	finish();
            }
        });
		update_user_btn = (RelativeLayout) findViewById(Rxmw.id.update_user_btn);
		xmw_new_user = (XmwEditText) findViewById(Rxmw.id.xmw_new_user);
		xmw_new_psw = (XmwEditText) findViewById(Rxmw.id.xmw_new_psw);
		xmw_new_psw_again = (XmwEditText) findViewById(Rxmw.id.xmw_new_psw_again);

        update_user_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	doUpdateUser();
            }
        });
    }
	/**
	 * The checks run in order (empty username, then either password empty, then mismatch); the
	 * first failure shows a toast and stops before any request is sent.
	 */
	protected void doUpdateUser() {
		final String user = xmw_new_user.getText().toString().trim();
		final String psw = xmw_new_psw.getText().toString().trim();
		String pswagain = xmw_new_psw_again.getText().toString().trim();

		if (TextUtils.isEmpty(user)) {
			showMessage("新用户名不能为空");
			return;
		}
		if (TextUtils.isEmpty(psw) || TextUtils.isEmpty(pswagain)) {
			showMessage("新密码或确认密码不能为空");
			return;
		}
		if (!psw.equals(pswagain)) {
			showMessage("新密码和确认密码不相同");
			return;
		}

		AsyncHttpConnection conn = AsyncHttpConnection.getInstance();
		ParamsWrapper params = new ParamsWrapper();
		// The server receives the existing account together with the new username and password.
		params.put("account", XmwTimeData.getInstance().account);
		params.put("username", user);
		params.put("password", psw);

		conn.Bpost(XmwTimeData.getInstance().ahost + "/users/transfer"
				, params,
				new StringResponseHandler() {

                    @Override
                    protected void onResponse(String response, URL url, int resultCode) {
                        // A "timeout" response is dropped without any message to the user.
                        if (response.equals("timeout")) {
                            return;
                        }
                        try {
                            JSONObject jObject = new JSONObject(response);
                            // A missing is_guest field defaults to "1", so only an explicit "0"
                            // counts as success.
                            String is_guest = jObject.optString("is_guest", "1");
                            // On success, the login screen's stored users are updated, the shared
                            // data becomes a non-guest account named after the new username, and
                            // the activity returns result 99.
                            if (!TextUtils.isEmpty(is_guest) && is_guest.equals("0")) {

								((XmwLoginActivity) XmwLoginActivity.con).updatausers(user, psw);
								XmwTimeData.getInstance().IS_GUEST = false;
								XmwTimeData.getInstance().account = user;
								showMessage("升级正式账号成功");
								setResult(99);
								finish();
							}else {
								// The server's error_description is shown when present; otherwise
								// a generic failure text is used.
								String errorMessage = jObject.optString("error_description", "升级正式账号失败,请稍后再试");
								showMessage(errorMessage);
							}
                        } catch (Exception e) {
                            // JSON parse errors and other exceptions end up here and show the
                            // generic failure text.
                            e.printStackTrace();
							showMessage("升级正式账号失败,请稍后再试");
                        }
                    }

                });
	}

	/**
	 * Posts the toast to the UI thread, so the HTTP callback can call it from any thread.
	 */
	private void showMessage(final String msg) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(UpdataUserActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
