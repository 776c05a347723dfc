package com.calribex.asynchttp;

import java.net.URL;

/**
 * 请求结果回调：content 永不为 null，code 为 HTTP 状态码，或 1001（超时）、1002（无法连接）。
 */
public abstract class StringResponseHandler {

    protected abstract void onResponse(String content, URL url, int code);
}
