/*
 * Dialog click callback: onOk must be implemented, while onCancel does nothing unless overridden.
 */
package com.rallabex.sdk.base.callback;

import android.app.Dialog;

public abstract class DialogClickCallBack {

	public abstract void onOk();

	public void onCancel(Dialog alertDialog) {
	}
}
