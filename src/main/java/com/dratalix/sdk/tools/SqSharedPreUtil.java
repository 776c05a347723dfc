/*
 * Keeps device details and the game's latest role report in one SharedPreferences file and
 * rebuilds them as maps or JSON strings for requests. The store is opened lazily from
 * AppUtils.getContext() under SqConstans.DATA_KEY and cached in a static field, so the Context
 * passed to init or getInstance is ignored. Device getters return the value saved by
 * savePhoneInfo, or a live reading when nothing was saved. saveUserInfo copies eleven role fields
 * from a JSON string, and getUserInfo and getUserData read them back with "0" for any missing key.
 */
package com.dratalix.sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.dratalix.sdk.bean.GameInfo;
import com.rallabex.sdk.base.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SqSharedPreUtil {
	/**
	 * Shared by every method. Each assignment to it stores the same instance that getInstance
	 * caches.
	 */
	private static SharedPreferences sharedPreferences;
	/**
	 * Keys for the device snapshot. Saved data is read back by these exact strings, so renaming
	 * one loses the stored value.
	 */
	private static String SQ_Phone_Brand = "brand";
	private static String SQ_Phone_Model = "model";
	private static String SQ_Phone_Version = "version";
	private static String SQ_Phone_SdkInit = "sdkInit";
	private static String SQ_Phone_Imei = "imei";
	private static String SQ_Phone_RandomId = "randomId";
	private static String SQ_Phone_NetType = "netType";
	private static String SQ_Phone_Mac = "mac";
	/**
	 * These keys are both the field names read from the JSON given to saveUserInfo and the names
	 * written into getUserInfo and getUserData output.
	 */
	public static String ROLE_ID = "roleId";
	public static String ROLE_NAME = "roleName";
	public static String ROLE_LEVEL = "roleLevel";
	public static String ROLE_ZONE_ID = "zoneId";
	public static String ROLE_ZONE_NAME = "zoneName";
	public static String ROLE_VIP = "vip";
	public static String ROLE_PARTY_NAME = "partyName";
	public static String ROLE_BALANCE = "balance";
	/**
	 * Under "_id" the saved text is compared with the ROLE_TYPE_* values in getUserData.
	 */
	public static String ROLE_TYPE = "_id";
	public static String ROLE_TIME_CREATE = "createTime";
	public static String ROLE_TIME_LEVELUP = "levelTime";

	/**
	 * getUserData maps createRole to 1 and levelUp to 2. Every other value, including enterServer,
	 * maps to 0.
	 */
	public static String ROLE_TYPE_CREATE = "createRole";
	public static String ROLE_TYPE_ENTER_SEVER = "enterServer";
	public static String ROLE_TYPE_LEVEL_UP = "levelUp";
	
	// 初始化
	public static void init(Context context) {
		// Only fills the cache. Any later getter would open the store anyway.
		sharedPreferences = getInstance();
	}

	public static SharedPreferences getInstance(Context context) {
		return getInstance();
	}
	private static SharedPreferences getInstance() {
		if (sharedPreferences != null) {
			return sharedPreferences;
		}
		// After the first open, the cached instance is returned for every call, and MODE_PRIVATE
		// keeps the file private to this app.
		sharedPreferences = AppUtils.getContext().getSharedPreferences(SqConstans.DATA_KEY, Context.MODE_PRIVATE);
		return sharedPreferences;
	}
	
	// 手机信息
	/**
	 * 保存手机信息
	 * @param context
	 */
	public static void savePhoneInfo(Activity context) {
		// Saves a snapshot. Because the getters prefer saved values, later changes such as network
		// type show up only after this runs again.
		sharedPreferences = getInstance(context);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(SQ_Phone_Brand, Build.MANUFACTURER);
		edit.putString(SQ_Phone_Model, Build.MODEL);
		edit.putString(SQ_Phone_Version, Build.VERSION.RELEASE);
		edit.putInt(SQ_Phone_SdkInit, Build.VERSION.SDK_INT);
		edit.putString(SQ_Phone_Imei, SqTool.getImei(context));
		edit.putString(SQ_Phone_Mac, SqTool.getMac(context));
		// Writes back the stored id when one exists. SqTool.getRandomId's result is used only when
		// none is stored.
		edit.putString(SQ_Phone_RandomId, getPhoneRandomId(context));
		edit.putString(SQ_Phone_NetType, SqTool.getNetType(context));
		edit.commit();
	}
	
	public static String getPhoneBrand() {
		// The default argument is evaluated before getString, so for each getter the live lookup
		// runs on every call even when a saved value is returned.
		return getInstance().getString(SQ_Phone_Brand, Build.MANUFACTURER);
	}
	public static String getPhoneModel() {
		return getInstance().getString(SQ_Phone_Model, Build.MODEL);
	}
	public static String getPhoneVersion() {
		return getInstance().getString(SQ_Phone_Version, Build.VERSION.RELEASE);
	}
	public static int getPhoneSdkInit() {
		return getInstance().getInt(SQ_Phone_SdkInit, Build.VERSION.SDK_INT);
	}
	public static String getPhoneImei(Context context) {
		return getInstance().getString(SQ_Phone_Imei, SqTool.getImei(context));
	}
	public static String getPhoneMac(Context context) {
		return getInstance().getString(SQ_Phone_Mac, SqTool.getMac(context));
	}
	public static String getPhoneRandomId(Context context) {
		return getInstance().getString(SQ_Phone_RandomId, SqTool.getRandomId(context));
	}
	public static String getPhoneNetType(Activity context) {
		return getInstance().getString(SQ_Phone_NetType, SqTool.getNetType(context));
	}
	
	
	
	// 存取用户信息
	/**
	 * 保存角色信息
	 * @param json
	 */
	public static void saveUserInfo(String json) {
		try {
			// Invalid JSON throws here and nothing is saved. Otherwise all eleven keys are
			// committed together, and a missing field overwrites its key with "".
			JSONObject jsonObject = new JSONObject(json);
			SharedPreferences preferences = getInstance();
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString(ROLE_TYPE, getJsonValue(jsonObject, ROLE_TYPE));
			edit.putString(ROLE_ID, getJsonValue(jsonObject, ROLE_ID));
			edit.putString(ROLE_NAME, getJsonValue(jsonObject, ROLE_NAME));
			edit.putString(ROLE_LEVEL, getJsonValue(jsonObject, ROLE_LEVEL));
			edit.putString(ROLE_ZONE_ID, getJsonValue(jsonObject, ROLE_ZONE_ID));
			edit.putString(ROLE_ZONE_NAME, getJsonValue(jsonObject, ROLE_ZONE_NAME));
			edit.putString(ROLE_VIP, getJsonValue(jsonObject, ROLE_VIP));
			edit.putString(ROLE_PARTY_NAME, getJsonValue(jsonObject, ROLE_PARTY_NAME));
			edit.putString(ROLE_BALANCE, getJsonValue(jsonObject, ROLE_BALANCE));
			edit.putString(ROLE_TIME_CREATE, getJsonValue(jsonObject, ROLE_TIME_CREATE));
			edit.putString(ROLE_TIME_LEVELUP, getJsonValue(jsonObject, ROLE_TIME_LEVELUP));
			edit.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * getString turns numbers into text, e.g. roleLevel 12 becomes "12". A missing key leaves ""
	 * and logs it. Both time keys keep only their first 10 characters, e.g. "1234567890123"
	 * becomes "1234567890".
	 */
	public static String getJsonValue(JSONObject json, String key) {
		String value = "";
		try {
			value = json.getString(key);
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(value)) {
			SqLog.d("上传角色信息失败： " + key + " 没有传递或者值为空");
		}
		if (key.equals(ROLE_TIME_CREATE) || key.equals(ROLE_TIME_LEVELUP)) {
			if (value.length() > 10) {
				value = value.substring(0, 10);
			}
		}
		return value;
	}
	
	/**
	 * Returns all eleven role keys, each "0" when unset, as JSON text passed to the GameInfo
	 * constructor.
	 */
	public static GameInfo getUserInfo() {
		if (sharedPreferences == null) {
			sharedPreferences = getInstance();
		}
		Map<String, Object> value = new HashMap<>(100);
		value.put(ROLE_TYPE, sharedPreferences.getString(ROLE_TYPE, "0"));
		value.put(ROLE_ID, sharedPreferences.getString(ROLE_ID, "0"));
		value.put(ROLE_NAME, sharedPreferences.getString(ROLE_NAME, "0"));
		value.put(ROLE_LEVEL, sharedPreferences.getString(ROLE_LEVEL, "0"));
		value.put(ROLE_ZONE_ID, sharedPreferences.getString(ROLE_ZONE_ID, "0"));
		value.put(ROLE_ZONE_NAME, sharedPreferences.getString(ROLE_ZONE_NAME, "0"));
		value.put(ROLE_VIP, sharedPreferences.getString(ROLE_VIP, "0"));
		value.put(ROLE_PARTY_NAME, sharedPreferences.getString(ROLE_PARTY_NAME, "0"));
		value.put(ROLE_BALANCE, sharedPreferences.getString(ROLE_BALANCE, "0"));
		value.put(ROLE_TIME_CREATE, sharedPreferences.getString(ROLE_TIME_CREATE, "0"));
		value.put(ROLE_TIME_LEVELUP, sharedPreferences.getString(ROLE_TIME_LEVELUP, "0"));

		JSONObject object= new JSONObject(value);
		return new GameInfo(object.toString());
	}

	/**
	 * A null or empty default becomes "0". A null or empty key returns that default without
	 * reading the store.
	 */
	public static String getStringValue(String key, String defValue) {
		if (TextUtils.isEmpty(defValue)) {
			defValue = "0";
		}
		if (TextUtils.isEmpty(key)) {
			return defValue;
		}
		return getInstance().getString(key, defValue);
	}

	/**
	 * Like the getters below, returns "0" when nothing has been saved under the key.
	 */
	public static String getRoleZoneName() {
		return getInstance().getString(ROLE_ZONE_NAME, "0");
	}

	public static String getRoleZoneId() {
		return getInstance().getString(ROLE_ZONE_ID, "0");
	}

	public static String getRoleLevel() {
		return getInstance().getString(ROLE_LEVEL, "0");
	}

	public static String getRoleName() {
		return getInstance().getString(ROLE_NAME, "0");
	}

	public static String getRoleId() {
		return getInstance().getString(ROLE_ID, "0");
	}
	/**
	 * 获取游戏传递过来的角色信息
	 *
	 * @return 角色信息
	 */
	public static String getUserData(int flag) {
		if (sharedPreferences == null) {
			sharedPreferences = getInstance();
		}

		Map<String, Object> value = new HashMap<>(100);

		value.put(SqSharedPreUtil.ROLE_NAME, sharedPreferences.getString(SqSharedPreUtil.ROLE_NAME, "0"));
		value.put(SqSharedPreUtil.ROLE_LEVEL, sharedPreferences.getString(SqSharedPreUtil.ROLE_LEVEL, "0"));
		value.put(SqSharedPreUtil.ROLE_ZONE_ID, sharedPreferences.getString(SqSharedPreUtil.ROLE_ZONE_ID, "0"));
		value.put(SqSharedPreUtil.ROLE_ZONE_NAME, sharedPreferences.getString(SqSharedPreUtil.ROLE_ZONE_NAME, "0"));


		// Any other flag value produces only the four fields above.
		if (flag == SqConstans.USER_INFO_PASS) {
			int type = 0;
			String infoType = sharedPreferences.getString(SqSharedPreUtil.ROLE_TYPE, "0");
			if (infoType.equals(SqSharedPreUtil.ROLE_TYPE_CREATE)) {
				type = 1;
			} else if (infoType.equals(SqSharedPreUtil.ROLE_TYPE_LEVEL_UP)) {
				type = 2;
			}
			value.put(SqSharedPreUtil.ROLE_TYPE, type);

			value.put(SqSharedPreUtil.ROLE_ID, sharedPreferences.getString(SqSharedPreUtil.ROLE_ID, "0"));
			value.put(SqSharedPreUtil.ROLE_VIP, sharedPreferences.getString(SqSharedPreUtil.ROLE_VIP, "0"));
			value.put(SqSharedPreUtil.ROLE_PARTY_NAME, sharedPreferences.getString(SqSharedPreUtil.ROLE_PARTY_NAME, "0"));
			value.put(SqSharedPreUtil.ROLE_BALANCE, sharedPreferences.getString(SqSharedPreUtil.ROLE_BALANCE, "0"));
		}
		// Every value is a string except the event type, which is an int, e.g.
		// {"roleName":"A","_id":1,...}.
		JSONObject object = new JSONObject(value);
		return object.toString();
	}
}
