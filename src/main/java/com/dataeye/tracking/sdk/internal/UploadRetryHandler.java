package com.dataeye.tracking.sdk.internal;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/** 上报出错时重试一次 */
class UploadRetryHandler implements HttpRequestRetryHandler {

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // executionCount is 1 after the first failed attempt, so one retry is allowed and the
        // request runs at most twice.
        return executionCount < 2;
    }
}
