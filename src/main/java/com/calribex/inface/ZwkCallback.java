/*
 * Single-method callback that hands an untyped Object to its implementer.
 */
package com.calribex.inface;

public interface ZwkCallback {

    void onCall(Object obj);
}
