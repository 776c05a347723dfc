/*
 * Callback that passes an account string on success or an error string.
 */
package com.rallabex.sdk.base.callback;

public interface VisitorCallback {

	void onSuccess(String account);

	void onError(String error);
}
