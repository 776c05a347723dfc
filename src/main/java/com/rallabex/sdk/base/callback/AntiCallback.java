/*
 * Callback that reports either an error message or success with two boolean flags.
 */
package com.rallabex.sdk.base.callback;

public interface AntiCallback {

	void onError(String error);

	void onSuccess(boolean enterGame, boolean antiTimer);

}
