/*
 * Receives the payment outcome: a data string on success, a message on failure.
 */
package com.dratalix.sdk.inter;

public interface SqPayCallBackListener {

	void onSuccess(String data);

	void onFail(String msg);

}
