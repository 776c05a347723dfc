/*
 * Plays a splash on an activity and signals the listener when it is finished.
 */
package com.dratalix.sdk.inter;

import android.app.Activity;

public interface SqSplash {

    void play(Activity mContext, SqSplashListener listener);
}
