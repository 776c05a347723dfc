/*
 * SDK-wide string constants, each read once from MetaManager when this class is first initialized.
 */
package com.rallabex.sdk.base.config;

public class Constants {

	/**
	 * These initializers run in order at class initialization and may create the MetaManager
	 * instance, so the values are fixed from then on.
	 */
	public static final String SDK_TAG = MetaManager.instance().getSdkTag();
	public static final String SDK_VERSION = MetaManager.instance().getSdkVersion();
	public static final String API_BASE = MetaManager.instance().getSdkBaseUrl();
	public static final String SDK_CHANNEL_ID = MetaManager.instance().getChannelId();
	public static final String SDK_CHANNEL_KEY = MetaManager.instance().getChannelKey();

	private Constants() {
	}
}
