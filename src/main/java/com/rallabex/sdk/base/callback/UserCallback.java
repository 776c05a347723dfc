/*
 * Login callback that reports a User on success, an error string, or a logout.
 */
package com.rallabex.sdk.base.callback;

import com.rallabex.sdk.base.bean.User;

/**
 * 登入回调
 */

public interface UserCallback {
	void onLoginSuccess(User user);

	void onLoginError(String error);

	void onLogout();
}
