/*
 * Reports an HTTP request's start, success data or error, each tagged by its request code.
 */
package com.dratalix.sdk.inter;

public interface SqHttpCallBackListener {

	void onHttpStart(int requestCode);

	void onHttpSuccess(int requestCode, String data);

	void onHttpError(int requestCode, String message);
}
