/*
 * Shared SDK constants: the log tag, a storage key, the version string and the server endpoints.
 */
package com.dratalix.sdk.tools;

public class SqConstans {

    public static final String TAG = "DrataLix";
    public static final String DATA_KEY = "sq_sdk_info";
    public static final int USER_INFO_PASS = 0;
    public static final int USER_INFO_PAY = 1;
    public static final String SDK_VERSION = "4.0";
    public static final String BASE_URL = "http://sdkapi.example/api";
    /**
     * Each endpoint is BASE_URL plus a path ending in a sign query parameter, so callers must
     * append the signature value.
     */
    public static final String INIT = BASE_URL + "/init?sign=";
    public static final String LOGIN = BASE_URL + "/login?sign=";
    public static final String PAY = BASE_URL + "/payinit?sign=";
    public static final String PASS = BASE_URL + "/player/upgrade?sign=";
}
