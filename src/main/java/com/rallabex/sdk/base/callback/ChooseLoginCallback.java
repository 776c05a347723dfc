/*
 * Callback that receives an int state for the chosen login style.
 */
package com.rallabex.sdk.base.callback;

public interface ChooseLoginCallback {

	void onLoginStyle(int state);
}
