/*
 * Receives a post outcome: response text on success, a message on failure.
 */
package com.dataeye.tracking.sdk.internal;

/** HttpPoster.post 的结果 */
public interface HttpCallback {
    void onSuccess(String result);

    void onFailure(String message);
}
