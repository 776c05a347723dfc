/*
 * Tells the caller whether SDK initialization succeeded, or failed with a reason.
 */
package com.dratalix.sdk.inter;

/**
 * SDK初始化回调
 */
public interface SqInitCallBackListener {

    void onInitSuccess();

    void onInitFail(String result);
}
