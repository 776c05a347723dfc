/*
 * Single-method callback that receives a boolean named canTouch.
 */
package com.calribex.inface;

public interface AnimaCall {

    void onCall(boolean canTouch);
}
