/*
 * Login success, login failure and logout events, each carrying an untyped subchannel info object.
 */
package com.dratalix.sdk.inter;

import com.dratalix.sdk.bean.SqUser;

public interface SqUserCallBackListener {

	void onLoginSuccess(SqUser sqUser, Object subchannelInfo);

	void onLoginFailed(String message, Object subchannelInfo);

	void onLogout(Object subchannelInfo);

}
