/*
 * Single-method callback invoked with no arguments when an exit succeeds.
 */
package com.rallabex.sdk.base.callback;

public interface ExitCallback {
	void onSuccess();
}
