/*
 * Debug logger that writes under the shared tag only while isLogShow is true.
 */
package com.dratalix.sdk.tools;

import android.util.Log;

public class SqLog {
	public static boolean isLogShow = true;
	public static void d(String value) {
		if (isLogShow) {
			Log.d(SqConstans.TAG, "sq --> " + value);
		}
	}
}
