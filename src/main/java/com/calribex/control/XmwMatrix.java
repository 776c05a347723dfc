/*
 * Concrete XmwMatrix_all variant whose IsRH returns false and whose _OtherSDK hooks are empty. It
 * adds a login-success step that wraps login time, user name and sign into JSON. That JSON goes
 * with AppID and publickey to the inherited checkByXMWServer, using the inherited mcontext field.
 */
package com.calribex.control;

import android.content.Context;

import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.model.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class XmwMatrix extends XmwMatrix_all {
	private static XmwMatrix instance = null;

	/**
	 * The instance is created on the first call, and later calls return the same object.
	 */
	public static XmwMatrix getInstance() {
		if (instance == null)
			instance = new XmwMatrix();
		return instance;
	}

	@Override
	boolean IsRH() {
		return false;
	}

	@Override
	protected void init_OtherSDK(Context mcontext,
			XmwIDispatcherCallback mCallback) {

	}

	@Override
	protected void Login_OtherSDK(Context context,
			XmwIDispatcherCallback mCallback) {

	}

	@Override
	protected void Logout_OtherSDK(Context context,
			XmwIDispatcherCallback mCallback) {

	}

	@Override
	protected void Pay_OtherSDK(Context context,
			XmwIDispatcherCallback mCallback, PayInfo payinfo) {

	}

	@Override
	public void exit_OtherSDK() {

	}

	@Override
	public void showFloating_OtherSDK() {

	}

	@Override
	public void dismissFloating_OtherSDK() {

	}

	/*
	 * 登录成功后通过checkByXMWServer去比对sign
	 */
	public void othersdk_loginSuccess(String time, String loginname,
			String sign, String AppID, String publickey) {
		// Goes through XmwLog.i, so nothing is logged while XmwLog.debug is false.
		XmwLog.i("登录成功 sign:" + sign + " username:" + loginname);
		JSONObject jObject = new JSONObject();

		try {
			jObject.put("logintime", time);
			jObject.put("username", loginname);
			jObject.put("sign", sign);
			// Runs only if all three puts succeed; on JSONException the stack trace is printed and
			// no check is sent.
			checkByXMWServer(mcontext, jObject.toString(), AppID, publickey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
