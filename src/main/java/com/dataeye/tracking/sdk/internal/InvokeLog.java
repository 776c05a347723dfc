/*
 * Supplies the call log text as a single string when asked.
 */
package com.dataeye.tracking.sdk.internal;

/** 接口调用日志，上报时放进设备信息 "invokelog" */
public interface InvokeLog {
    String getLogContent();
}
