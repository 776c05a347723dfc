/*
 * Keeps every remembered login account in six ordered maps keyed by account name: name, password,
 * phone, guest flag, timeless flag and display name. openfile fills them from a JSON file read
 * through FileService. Each update method writes them back through getStringParams and savefile.
 * initaccount must run first, since it creates the maps and stores the callback that the update
 * methods notify. On load, one account saved under "yxq_xmw_info" can also be imported, guarded by
 * the "isnewsdk" flag, and rename/repass track the last account saved.
 */
package com.calribex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.calribex.control.XmwLog;
import com.calribex.inface.ZwkCallback;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XMWUserUtils {
	private ListOrderedMap mUserNames;
	private ListOrderedMap mPasswords;
	private ListOrderedMap mMainNames;
	private ListOrderedMap mUserPhone;
	private ListOrderedMap mUsersetguest;
	private ListOrderedMap mUsertimeless;
	private SharedPreferences yxq_xmw_info;
	public String rename = "";// 最后保存的帐号
	public String repass = "";// 最后保存的密码
	public ZwkCallback call;
	public static XMWUserUtils instance;

	/**
	 * Created lazily on first call, so every caller shares the same maps and last-saved account.
	 */
	public static XMWUserUtils getInstance() {
		if (instance == null)
			instance = new XMWUserUtils();
		return instance;
	}

	/**
	 * Replaces all six maps with empty ones before reading storage, so calling it again discards
	 * in-memory changes that were never stored.
	 */
	public void initaccount(Context activity, ZwkCallback call) {
		this.call = call;
		mMainNames = new ListOrderedMap();
		mUserNames = new ListOrderedMap();
		mPasswords = new ListOrderedMap();
		mUserPhone = new ListOrderedMap();
		mUsersetguest = new ListOrderedMap();
		mUsertimeless = new ListOrderedMap();
		this.openfile(activity);
		XmwLog.i("mainnames:"+mMainNames.size());
	}

	public void storeAccounts(Context activity) {
		savefile(activity);
	}

	// 存储帐号和密码到文件
	public void savefile(Context activity) {
		new FileService(activity).saveToSDCard("xmwname", getStringParams());
	}  

	/**
	 * Walks mUserNames in order and reads the other maps by the same index i, so it relies on all
	 * maps holding the same keys in the same order; names [a, b] give entries {name:a,
	 * pass:password at 0, ...} then {name:b, ...}.
	 */
	public String getStringParams() {
		JSONObject jsono = new JSONObject();
		try {

			Iterator<String> it = mUserNames.getAllValueList().iterator();
			int i = 0;
			JSONArray array = new JSONArray();
			while (it.hasNext()) {
				String name = it.next();
				JSONObject object = new JSONObject();
				object.put("name", name);
				object.put("pass", mPasswords.getValue(i));
				object.put("phone", mUserPhone.getValue(i));
				object.put("isguest", mUsersetguest.getValue(i));
				object.put("timeless", mUsertimeless.getValue(i));
				array.put(object);
				i++;
			}

			jsono.put("name", rename);
			jsono.put("pass", repass);
			// The array goes in as a string, not a nested array, which is why openfile rebuilds it
			// with new JSONArray(optString("lists")).
			jsono.putOpt("lists", array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsono.toString();
	}

	// 更新帐号
	public void updatausers(Context activity, String name, String pass) {
		// 最后存储的账号密码
		this.rename = name;
		this.repass = pass;
		// A new name gets phone, guest and timeless set to "0"; a known name keeps its phone and
		// flags but gets the new password, and its display name is reset to the name itself.
		if (mUserNames.getValue(name) == null) {
			mUserNames.put(name, name);
			mMainNames.put(name, name);
			mPasswords.put(name, pass);
			mUserPhone.put(name, "0");
			mUsersetguest.put(name, "0");
			mUsertimeless.put(name, "0");
		} else {
			mUserNames.put(name, name);
			mMainNames.put(name, name);
			mPasswords.put(name, pass);
		}
		// The callback fires before the file write, so listeners already see the updated in-memory
		// lists.
		call.onCall(30);// 刷新数据
		storeAccounts(activity);
	}

	// 更新帐号
	public void updatausers(Context activity, String name, String pass,
			String phone) {
		// 最后存储的账号密码
		this.rename = name;
		this.repass = pass;

		// Removes the first account whose name equals the phone, ignoring case; each map drops the
		// key found at index i, and mUserNames is emptied of it last so getValue(i) still returns
		// that key for the others.
		int i = 0;
		for (Iterator<String> it = mUserNames.getAllValueList().iterator(); it.hasNext();) {
			String item = it.next();
			// 删除列表中与该号码相同的旧账号
			if (item.equalsIgnoreCase(phone)) {
				mMainNames.remove(mUserNames.getValue(i));
				mUserPhone.remove(mUserNames.getValue(i));
				mPasswords.remove(mUserNames.getValue(i));
				mUsersetguest.remove(mUserNames.getValue(i));
				mUsertimeless.remove(mUserNames.getValue(i));
				mUserNames.remove(mUserNames.getValue(i));
				break;
			}
			i++;
		}

		// Removes the first account already bound to this phone; the check is skipped when phone
		// is "0", which marks an unbound account.
		i = 0;
		for (Iterator<String> it = mUserPhone.getAllValueList().iterator(); it.hasNext();) {
			String item = it.next();
			// 删除列表中绑定了该号码的旧账号（"0"表示未绑定）
			if (!phone.equals("0") && item.equalsIgnoreCase(phone)) {
				mMainNames.remove(mUserNames.getValue(i));
				mUserPhone.remove(mUserNames.getValue(i));
				mPasswords.remove(mUserNames.getValue(i));
				mUsersetguest.remove(mUserNames.getValue(i));
				mUsertimeless.remove(mUserNames.getValue(i));
				mUserNames.remove(mUserNames.getValue(i));
				break;
			}
			i++;
		}

		//添加新账号
		mUserNames.put(name, name);
		mPasswords.put(name, pass);
		mUserPhone.put(name, phone);
		mUsersetguest.put(name, "1");
		mUsertimeless.put(name, "0");

		if (!phone.equals("0")) {
			mMainNames.put(name, phone);
		} else {
			mMainNames.put(name, name);
		}
		call.onCall(30);// 刷新数据
		storeAccounts(activity);
	}

	private void openfile(Context activity) {
		yxq_xmw_info = activity.getSharedPreferences("yxq_xmw_info", Context.MODE_PRIVATE);

		// 若存在账号则先清空
		if (mUserNames != null && mPasswords != null) {
			mMainNames.clear();
			mUserNames.clear();
			mPasswords.clear();
			mUserPhone.clear();
			mUsersetguest.clear();
			mUsertimeless.clear();
		}

		String lists = new FileService(activity).readFromSDCard("xmwname");
		// With no stored file, only the one-time import is tried.
		if (lists == null) {
			getoldname();
			return;
		}

		try {
			JSONObject jsono = new JSONObject(lists);
			rename = jsono.optString("name", "");
			repass = jsono.optString("pass", "");

			// Missing fields default to "" for name and password and "0" for the rest; a parse
			// error part way keeps the entries read so far and still runs the import.
			JSONArray json = new JSONArray(jsono.optString("lists"));

			String name, pass, phone, isguest, timeless;
			for (int i = 0; i < json.length(); i++) {
				name = json.getJSONObject(i).optString("name", "");
				pass = json.getJSONObject(i).optString("pass", "");
				phone = json.getJSONObject(i).optString("phone", "0");
				isguest = json.getJSONObject(i).optString("isguest", "0");
				timeless = json.getJSONObject(i).optString("timeless", "0");

				mUserNames.put(name, name);
				mPasswords.put(name, pass);
				mUserPhone.put(name, phone);
				mUsersetguest.put(name, isguest);
				mUsertimeless.put(name, timeless);

				if (!phone.equals("0")) {
					mMainNames.put(name, phone);
				} else {
					mMainNames.put(name, name);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		getoldname();
	}

	/**
	 * The isnewsdk flag is set only after a successful decode, so a failed decode or empty stored
	 * username leaves it unset and the import is tried again on the next load.
	 */
	private void getoldname() {
		// 判断是否已导入老版本的帐号
		if (yxq_xmw_info.getBoolean("isnewsdk", false))
			return;
		// 获取老版本保存的用户名
		String name_old = yxq_xmw_info.getString("username", "");
		if (!"".equalsIgnoreCase(name_old)) {
			try {
				byte[] decodeone = SimpleCrypto.ees3DecodeECB(Base64.decode(yxq_xmw_info
						.getString("password", "").getBytes("UTF-8"),
						Base64.DEFAULT));
				String pass_old = new String(decodeone, "UTF-8");

				// The imported account is added with "0" defaults and becomes the last-saved
				// account, but it reaches the file only on the next storeAccounts call.
				mMainNames.put(name_old, name_old);
				mUserNames.put(name_old, name_old);
				mPasswords.put(name_old, pass_old);
				mUserPhone.put(name_old, "0");
				mUsersetguest.put(name_old, "0");
				mUsertimeless.put(name_old, "0");
				this.setnamepass(name_old,pass_old);// 刷新数据
				yxq_xmw_info.edit().putBoolean("isnewsdk", true).commit();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setnamepass(String name, String pass) {
		this.rename = name;
		this.repass = pass;
		call.onCall(30);// 刷新数据
	}
}
