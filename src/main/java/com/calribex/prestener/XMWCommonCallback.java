/*
 * Operations an adapter implements: login, logout, payment and init take a Context and report
 * through a dispatcher callback; two more show or hide a floating element.
 */
package com.calribex.prestener;

import android.content.Context;

import com.calribex.inface.XmwIDispatcherCallback;

public interface XMWCommonCallback {
	public void Login(Context context,XmwIDispatcherCallback callback);
	public void Logout(Context context,XmwIDispatcherCallback callback);
	public void pay(Context context,XmwIDispatcherCallback callback);
	public void init(Context context,XmwIDispatcherCallback callback);
	public void showFloating();
	public void dismissFloating();
}
