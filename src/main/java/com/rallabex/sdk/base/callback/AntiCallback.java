package com.rallabex.sdk.base.callback;

public interface AntiCallback {

	void onError(String error);

	void onSuccess(boolean verifiedAuth, boolean adult);

}
