/*
 * Caches one SharedPreferences instance in the static sp field and reads or writes string values
 * through it. The first call that finds sp null picks the file dc.tracking.<appId>.preferences,
 * taking the id from AppInfo.getAppId or from an explicit appId. After that, every overload uses
 * the same file whatever appId is passed. Read failures return the default value and write
 * failures return false, both after logging.
 */
package com.dataeye.tracking.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.dataeye.tracking.sdk.core.AppInfo;

/**
 * SharedPreferences缓存
 */
public class SpManager {

	// DESelf  Preference
	private static SharedPreferences sp;

	/**
	 * 获取 SharedPreferences 信息
	 */
	public static String getString(Context context, final String key, String defaultValue) {
		// When init fails and sp stays null, the default value is returned.
		try {
			String value = null;
			if (sp == null) {
				init(context);
			}
			if (sp != null) {
				value = sp.getString(key, defaultValue);
			} else {
				value = defaultValue;
			}
			return value;
		} catch (Exception ex) {
			Logger.logException("Get SharedPreferences Info , error" + ex.getMessage(), ex);
			return defaultValue;
		}
	}


	public static String getString(Context context, String appId, final String key, String defaultValue) {
		try {
			String value = null;
			// The appId matters only when this call is the first to initialize sp.
			if (sp == null) {
				init(context, appId);
			}
			if (sp != null) {
				value = sp.getString(key, defaultValue);
			} else {
				value = defaultValue;
			}
			return value;
		} catch (Exception ex) {
			Logger.logException("Get SharedPreferences Info , error" + ex.getMessage(), ex);
			return defaultValue;
		}
	}


	public static void init(Context context) {
		try{
			// Calling this again replaces the cached instance with the file for
			// AppInfo.getAppId(context).
			sp = context.getApplicationContext()
					.getSharedPreferences(
							String.format("dc.tracking.%1$s.preferences", AppInfo.getAppId(context)),
							Context.MODE_PRIVATE);
		}catch(Exception ex){
			Logger.logMessage("SpManager init failure!");
		}
	}


	private static void init(Context context, String appId) {
		// Unlike init(Context) this does not catch; the calling methods' catch blocks handle a
		// failure.
		sp = context.getApplicationContext()
		.getSharedPreferences(
				String.format("dc.tracking.%1$s.preferences",appId),
				Context.MODE_PRIVATE);
	}

	public static boolean putString(Context context,final String key,String value){
		try{
			// Returns true whenever no exception occurs, including when sp is still null and
			// nothing was written; commit() writes synchronously.
			if(sp==null){
				init(context);
			}
			if(sp!=null){
				SharedPreferences.Editor editor =  sp.edit();
				editor.putString(key, value);
				editor.commit();
			}
		}catch(Exception ex){
			Logger.logException("Get SharedPreferences Info , error" + ex.getMessage(), ex);
			return false;
		}
		return true;
	}



	public static boolean putString(Context context, String appId, final String key, String value) {
		try {
			if (sp == null) {
				init(context, appId);
			}
			if (sp != null) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(key, value);
				editor.commit();
			}
		} catch (Exception ex) {
			Logger.logException("Get SharedPreferences Info , error" + ex.getMessage(), ex);
			return false;
		}
		return true;
	}
}
