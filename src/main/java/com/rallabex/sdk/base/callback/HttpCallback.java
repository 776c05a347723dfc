/*
 * HTTP callback with required success and error handlers, and start and end hooks that do nothing
 * by default.
 */
package com.rallabex.sdk.base.callback;

public abstract class HttpCallback{

	public void onHttpStart(){}

	public abstract void onHttpSuccess(String response);

	public abstract void onHttpError(String error);

	public void onHttpEnd(){}
}
