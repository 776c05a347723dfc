/*
 * Hands login result parameters back from a sub-SDK as a key-value map.
 */
package com.dratalix.sdk.inter;

import java.util.Map;

public interface SqSubSdkLoginCallBack {

    void loginSuccess(Map<String, Object> params);

}
