/*
 * Single callback signalling that splash playback has finished.
 */
package com.dratalix.sdk.inter;

public interface SqSplashListener {

    void onFinish();
}
