/*
 * Builds the payloads for four server calls and sends each through SqHttpTool.postSq, which signs
 * and posts it to that call's SqConstans endpoint. Each method adds fields to the caller's map, or
 * to a new map when it is null, and overwrites any keys with the same name. init and login add the
 * same device and app-version fields. pay and uploadInfo add ids plus cached role data from
 * SqSharedPreUtil.getUserData, each with a different flag.
 */
package com.dratalix.sdk.tools;

import android.app.Activity;

import com.dratalix.sdk.SqSubSdk;
import com.dratalix.sdk.impl.LoginImpl;
import com.dratalix.sdk.inter.SqHttpCallBackListener;

import java.util.HashMap;
import java.util.Map;

public class SqRequest {

	/**
	 * sdk初始化
	 * 
	 * @param callBackListener
	 */
	public static void init(Activity context, Map<String, Object> jsonObject, SqHttpCallBackListener callBackListener) {
		// The caller's map is changed in place, so after the call it also holds the added keys.
		if (jsonObject == null) {
			jsonObject = new HashMap<String, Object>(100);
		}
		// Each device value is the one saved by SqSharedPreUtil.savePhoneInfo, or a live reading
		// when nothing was saved.
		jsonObject.put("brand", SqSharedPreUtil.getPhoneBrand());
		jsonObject.put("imei", SqSharedPreUtil.getPhoneImei(context));
		jsonObject.put("mac", SqSharedPreUtil.getPhoneMac(context));
		jsonObject.put("model", SqSharedPreUtil.getPhoneModel());
		jsonObject.put("netType", SqSharedPreUtil.getPhoneNetType(context));
		jsonObject.put("randomId", SqSharedPreUtil.getPhoneRandomId(context));

		jsonObject.put("sdkVersion", SqConstans.SDK_VERSION);
		jsonObject.put("gameVersion", SqTool.getVersionName(context));
		jsonObject.put("packageId", SqConfig.instance(context).getAppID());
		jsonObject.put("thirdSdkVersion", SqConfig.instance(context).getSubSdkVerion());
		jsonObject.put("subGameName", SqTool.getAppName(context));
		jsonObject.put("subPackName", SqTool.getPackageName(context));
		// The result arrives only through callBackListener. A null listener makes postSq return
		// without sending.
		SqHttpTool.getInstance().postSq(context, SqConstans.INIT, jsonObject, callBackListener);
	}

	/**
	 * 登录
	 * 
	 * @param callBackListener
	 */
	public static void login(Activity context, Map<String, Object> jsonObject, SqHttpCallBackListener callBackListener) {
        // Builds exactly the same fields as init and differs only in the endpoint, so a change to
        // the device fields must be made in both methods.
        if (jsonObject == null) {
			jsonObject = new HashMap<String, Object>(100);
		}
		jsonObject.put("brand", SqSharedPreUtil.getPhoneBrand());
		jsonObject.put("imei", SqSharedPreUtil.getPhoneImei(context));
		jsonObject.put("mac", SqSharedPreUtil.getPhoneMac(context));
		jsonObject.put("model", SqSharedPreUtil.getPhoneModel());
		jsonObject.put("netType", SqSharedPreUtil.getPhoneNetType(context));
		jsonObject.put("randomId", SqSharedPreUtil.getPhoneRandomId(context));

		jsonObject.put("sdkVersion", SqConstans.SDK_VERSION);
		jsonObject.put("gameVersion", SqTool.getVersionName(context));
		jsonObject.put("packageId", SqConfig.instance(context).getAppID());
		jsonObject.put("thirdSdkVersion", SqConfig.instance(context).getSubSdkVerion());
		jsonObject.put("subGameName", SqTool.getAppName(context));
		jsonObject.put("subPackName", SqTool.getPackageName(context));
		
		SqHttpTool.getInstance().postSq(context, SqConstans.LOGIN, jsonObject, callBackListener);
	}

	/**
	 * 支付
	 * 
	 * @param callBackListener
	 */
	public static void pay(Activity context, Map<String, Object> jsonObject, SqHttpCallBackListener callBackListener) {
		if (jsonObject == null) {
			jsonObject = new HashMap<String, Object>(100);
		}
		// These puts come after the caller's entries, so they replace any caller values under
		// packageId or userId.
		jsonObject.put("packageId", SqConfig.instance(context).getAppID());
		jsonObject.put("userId", LoginImpl.getSqUid());
		
		// USER_INFO_PAY gives only role name, level, zone id and zone name. The result is a JSON
		// string, so it is nested as a quoted string value, not as an object.
		String userData = SqSharedPreUtil.getUserData(SqConstans.USER_INFO_PAY);
		jsonObject.put("userData", userData);
		SqHttpTool.getInstance().postSq(context, SqConstans.PAY, jsonObject, callBackListener);
	}

	/**
	 * 上传信息
	 * 
	 * @param callBackListener
	 */
	public static void uploadInfo(Activity context, Map<String, Object> jsonObject, SqHttpCallBackListener callBackListener) {
		 if (jsonObject == null) {
		 jsonObject = new HashMap<String, Object>(100);
		 }
		 jsonObject.put("packageId", SqConfig.instance(context).getAppID());
		
		 // Sends fewer device fields than init, only randomId.
		 jsonObject.put("randomId", SqSharedPreUtil.getPhoneRandomId(context));
		 jsonObject.put("sdkVersion", SqConstans.SDK_VERSION);
		 jsonObject.put("thirdSdkVersion", SqConfig.instance(context).getSubSdkVerion());

		 jsonObject.put("userId", LoginImpl.getSqUid());
		 jsonObject.put("sdkUserId", SqSubSdk.getSubSdkId());
		 // USER_INFO_PASS also adds role id, vip, party name, balance and a numeric event type to
		 // the four base role fields.
		 String userData = SqSharedPreUtil.getUserData(SqConstans.USER_INFO_PASS);
		 jsonObject.put("userData", userData);
		 SqHttpTool.getInstance().postSq(context, SqConstans.PASS, jsonObject, callBackListener);

	}
}
