/*
 * Loads three config strings once, when the single instance is created, and exposes getters that
 * read single keys from them and cache the results in fields. For channel id and key, and for the
 * jrtt app id and name, localContent supplies a default that metaContent replaces whenever it
 * holds a non-empty value. The jrtt overrides apply only when getSdkType() is exactly "jrtt".
 * sdkInfoContent feeds the tag, base URL and version, and these return "" while it is empty.
 * Constants reads its values through instance().
 */
package com.rallabex.sdk.base.config;

import android.text.TextUtils;

import com.rallabex.sdk.base.utils.JsonUtils;

public class MetaManager {

	/**
	 * Lazily created instance that every caller of instance() shares.
	 */
	private static MetaManager metaManager;
	private static final String LOCAL_FILE_NAME = "SDKConfig";
	private static final String SDK_PARAMS_FILE = "WanConfig";
	private static final String META_FILE_NAME = "package_config";


	/**
	 * Keys read from sdkInfoContent.
	 */
	private static final String STR_SDK_TAG = "sdkTag";
	private static final String STR_SDK_BASE_URL = "sdkUrl";
	private static final String STR_SDK_VERSION = "sdkVersion";

	/**
	 * Keys read from localContent, whose values act as defaults.
	 */
	private static final String STR_LOCAL_CHANNEL_ID = "channelId";
	private static final String STR_LOCAL_CHANNEL_KEY = "channelKey";

	/**
	 * Keys read from metaContent; a non-empty value overrides the matching local channel value.
	 */
	private static final String STR_CHANNEL_ID = "channelAdId";
	private static final String STR_CHANNEL_KEY = "appKey";


	/**
	 * Keys read from metaContent, except the two local jrtt keys below, which are read from
	 * localContent.
	 */
	private static final String STR_SDK_TYPE = "sdk";
	private static final String STR_UC_APP_ID = "uc_app_id";
	private static final String STR_GDT_APP_SECRET = "gdt_app_screct";
	private static final String STR_GDT_ACTION_ID = "gdt_action_set_id";
	private static final String STR_JRTT_APP_ID = "jrtt_app_id";
	private static final String STR_LOCAL_JRTT_APP_ID = "jrttAppId";
	private static final String STR_LOCAL_JRTT_APP_NAME = "jrttAppName";
	private static final String STR_JRTT_APP_NAME = "jrtt_app_name";
	private static final String STR_JRTT_APP_AMOUNT_LIMIT = "jrtt_amount_limit";
	private static final String STR_JRTT_APP_AMOUNT_PERCENTAGE = "jrtt_amount_percentage";
	private static final String STR_KS_APP_ID = "ks_app_id";
	private static final String STR_KS_APP_NAME = "ks_app_name";
	private static final String STR_UC_APP_NAME = "uc_app_name";


	private String sdkInfoContent;
	private String localContent;
	private String metaContent;
	private String channelId;
	private String channelKey;
	private String sdkType;
	private String jrttAppId;
	private String jrttAppName;
	private String ucAppId;
	private String ucAppName;
	private String gdtAppSecret;
	private String gdtActionId;
	private String ksAppId;
	private String ksAppName;
	private String sdkTag;
	private String sdkBaseUrl;
	private String sdkVersion;
	/**
	 * These keep -1 unless metaContent is non-empty and the sdk type is "jrtt".
	 */
	private int jrttAmountLimit = -1;
	private int jrttAmountPercentage = -1;

	/**
	 * Because the method is synchronized, the first call builds the instance and loads its three
	 * contents, and every later call returns that same object.
	 */
	public static synchronized MetaManager instance() {
		if (metaManager == null) {
			synchronized (MetaManager.class) {
				if (metaManager == null) {
					metaManager = new MetaManager();
				}
			}
		}
		return metaManager;
	}

	/**
	 * Every getter parses these strings; none of them are reloaded after construction.
	 */
	private MetaManager() {
		sdkInfoContent = MetaConfig.getConfigContent(LOCAL_FILE_NAME);
		localContent = MetaConfig.getConfigContent(SDK_PARAMS_FILE);
		metaContent = MetaConfig.getMetaConfig(META_FILE_NAME);
	}

	public String getChannelId() {
		// The local value is read while the field is null. A non-null result is then kept, even
		// after it has been replaced by the override below.
		if (channelId == null) {
			channelId = JsonUtils.getStringValue(localContent, STR_LOCAL_CHANNEL_ID);
		}

		// The metaContent value is checked on every call. For example, local "A" with metaContent
		// channelAdId "B" returns "B"; if channelAdId is empty, "A" is kept.
		if (!TextUtils.isEmpty(metaContent)) {
			String severChannelId = JsonUtils.getStringValue(metaContent, STR_CHANNEL_ID);
			channelId = TextUtils.isEmpty(severChannelId) ? channelId : severChannelId;
		}

		return channelId;
	}

	public String getChannelKey() {
		if (channelKey == null) {
			channelKey = JsonUtils.getStringValue(localContent, STR_LOCAL_CHANNEL_KEY);
		}

		if (!TextUtils.isEmpty(metaContent)) {
			String severChannelKey = JsonUtils.getStringValue(metaContent, STR_CHANNEL_KEY);
			channelKey = TextUtils.isEmpty(severChannelKey) ? channelKey : severChannelKey;
		}
		return channelKey;
	}

	public String getSdkType() {
		// The field is read only from metaContent and is retried on each call while it is still
		// empty.
		if (TextUtils.isEmpty(sdkType) && !TextUtils.isEmpty(metaContent)) {
			sdkType = JsonUtils.getStringValue(metaContent, STR_SDK_TYPE);
		}
		return sdkType;
	}

	public String getUcAppId() {
		// A value that is still empty is looked up again on every call, so a missing key costs a
		// parse each time. The same pattern holds for the uc, gdt and ks getters.
		if (TextUtils.isEmpty(ucAppId)) {
			ucAppId = JsonUtils.getStringValue(metaContent, STR_UC_APP_ID);
		}
		return ucAppId;
	}

	public String getUcAppName() {
		if (TextUtils.isEmpty(ucAppName)) {
			ucAppName = JsonUtils.getStringValue(metaContent, STR_UC_APP_NAME);
		}
		return ucAppName;
	}

	public String getGdtActionId() {
		if (TextUtils.isEmpty(gdtActionId)) {
			gdtActionId = JsonUtils.getStringValue(metaContent, STR_GDT_ACTION_ID);
		}
		return gdtActionId;
	}

	public String getGdtAppSecret() {
		if (TextUtils.isEmpty(gdtAppSecret)) {
			gdtAppSecret = JsonUtils.getStringValue(metaContent, STR_GDT_APP_SECRET);
		}
		return gdtAppSecret;
	}

	public String getJrttAppId() {
		if (TextUtils.isEmpty(jrttAppId)) {
			jrttAppId = JsonUtils.getStringValue(localContent, STR_LOCAL_JRTT_APP_ID);
		}

		// The jrtt app id and name follow the channel id's default-then-override order, but the
		// override needs the sdk type to equal "jrtt" exactly.
		if (!TextUtils.isEmpty(metaContent) && !TextUtils.isEmpty(getSdkType()) && getSdkType().equals("jrtt")) {
			String severJrttAppId = JsonUtils.getStringValue(metaContent, STR_JRTT_APP_ID);
			jrttAppId = TextUtils.isEmpty(severJrttAppId) ? jrttAppId : severJrttAppId;
		}
		return jrttAppId;
	}

	public String getJrttAppName() {
		if (TextUtils.isEmpty(jrttAppName)) {
			jrttAppName = JsonUtils.getStringValue(localContent, STR_LOCAL_JRTT_APP_NAME);
		}

		if (!TextUtils.isEmpty(metaContent) && !TextUtils.isEmpty(getSdkType()) && getSdkType().equals("jrtt")) {
			String severJrttAppName = JsonUtils.getStringValue(metaContent, STR_JRTT_APP_NAME);
			jrttAppName = TextUtils.isEmpty(severJrttAppName) ? jrttAppName : severJrttAppName;
		}
		return jrttAppName;
	}

	public int getJrttAmountLimit() {
		// The value is not cached: it is parsed again from metaContent on every call while the
		// condition holds.
		if (!TextUtils.isEmpty(metaContent) && !TextUtils.isEmpty(getSdkType()) && getSdkType().equals("jrtt")) {
			jrttAmountLimit = JsonUtils.getIntValue(metaContent, STR_JRTT_APP_AMOUNT_LIMIT);
		}
		return jrttAmountLimit;
	}

	public int getJrttAmountPercentage() {
		if (!TextUtils.isEmpty(metaContent) && !TextUtils.isEmpty(getSdkType()) && getSdkType().equals("jrtt")) {
			jrttAmountPercentage = JsonUtils.getIntValue(metaContent, STR_JRTT_APP_AMOUNT_PERCENTAGE);
		}
		return jrttAmountPercentage;
	}

	public String getKsAppId() {
		if (TextUtils.isEmpty(ksAppId)) {
			ksAppId = JsonUtils.getStringValue(metaContent, STR_KS_APP_ID);
		}
		return ksAppId;
	}

	public String getKsAppName() {
		if (TextUtils.isEmpty(ksAppName)) {
			ksAppName = JsonUtils.getStringValue(metaContent, STR_KS_APP_NAME);
		}
		return ksAppName;
	}

	public String getSdkTag() {
		// Returns "" without caching while sdkInfoContent is empty. Otherwise the null check keeps
		// the first non-null result, including an empty string.
		if (TextUtils.isEmpty(sdkInfoContent)) {
			return "";
		}
		if (sdkTag == null) {
			sdkTag = JsonUtils.getStringValue(sdkInfoContent, STR_SDK_TAG);
		}
		return sdkTag;
	}

	public String getSdkBaseUrl() {
		if (TextUtils.isEmpty(sdkInfoContent)) {
			return "";
		}
		if (sdkBaseUrl == null) {
			sdkBaseUrl = JsonUtils.getStringValue(sdkInfoContent, STR_SDK_BASE_URL);
		}
		return sdkBaseUrl;
	}

	public String getSdkVersion() {
		if (TextUtils.isEmpty(sdkInfoContent)) {
			return "";
		}
		if (sdkVersion == null) {
			sdkVersion = JsonUtils.getStringValue(sdkInfoContent, STR_SDK_VERSION);
		}
		return sdkVersion;
	}
}
