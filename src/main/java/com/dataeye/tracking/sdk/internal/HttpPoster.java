/*
 * Sends a POST with an empty UTF-8 form body to the given URL and reports the outcome through an
 * optional HttpCallback. The call succeeds only when the HTTP status is 200 and the response body
 * is JSON whose statusCode field is also 200; every other case, exceptions included, goes to
 * onFailure with a message. HttpClient.execute is synchronous, so the calling thread waits for the
 * response.
 */
package com.dataeye.tracking.sdk.internal;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpPoster {
	public static void post(String url) {
		post(url, null);
	}

	public static void post(String url, HttpCallback httpCallback) {
		Logger.logMessage("url:" + url);
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpClient http = new DefaultHttpClient();
			HttpResponse response = http.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			String result;
			JSONObject jsonObject;
			if (statusCode == HttpStatus.SC_OK) {
				// success  {"statusCode":200}
				result = EntityUtils.toString(response.getEntity());
				if (TextUtils.isEmpty(result)) {
					if (httpCallback != null) {
						httpCallback.onFailure("http response error , empty response");
					}
					return;
				}
				// A body that is not JSON, or that lacks statusCode, throws here and is reported
				// by the catch block as a request exception.
				jsonObject = new JSONObject(result);
				if (jsonObject.getInt("statusCode") == 200) {
					if (httpCallback != null) {
						httpCallback.onSuccess(result);
					}
					return;
				}
				// The failure text comes from the msg field; if msg is absent getString throws and
				// the catch block reports that exception instead.
				if (httpCallback != null) {
					httpCallback.onFailure("http response error , " + jsonObject.getString("msg"));
				}
				return;
			} else {
				if (httpCallback != null) {
					httpCallback.onFailure("http response error , status code:" + statusCode);
				}
			}
		} catch (Exception e) {
			if (httpCallback != null) {
				httpCallback.onFailure("http request exception , exception:" + e.getMessage());
			}
		}
	}
}
