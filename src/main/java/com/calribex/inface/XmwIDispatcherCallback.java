package com.calribex.inface;

/**
 * SDK 结果回调：code 0 成功，1 异常，99 取消或失败。
 */
public interface XmwIDispatcherCallback {

    void onFinished(int code, String data);
}
