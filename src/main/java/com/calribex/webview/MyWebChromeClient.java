/*
 * Routes JavaScript alert() calls from a WebView into an XmwTipDialog built on the stored context
 * instead of the default alert, and both dialog buttons confirm the pending JsResult and dismiss
 * the dialog.
 */
package com.calribex.webview;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calribex.view.XmwTipDialog;

public class MyWebChromeClient extends WebChromeClient {
	public Context ctx;
	public MyWebChromeClient(Context context) {
		ctx = context;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String str,
			final JsResult result) {
			System.out.println("js str:"+str);

			/* 显示对话框 */
			final XmwTipDialog ad = new XmwTipDialog(ctx);
			// A null or empty message leaves the dialog's own message text unchanged.
			if (str!=null&&str!="") {
				ad.setMessage(str);
			}
			// Confirming releases the page script, which stays blocked on alert() until then.
			ad.setPositiveButton(new OnClickListener() {
				@Override
				public void onClick(View v) {
					result.confirm();
					ad.dismiss();
				}
			});
			ad.setcloseButton(new OnClickListener() {
				@Override
				public void onClick(View v) {
					result.confirm();
					ad.dismiss();
				}
			});
			// Returning true tells WebView the alert is handled here, so the default dialog is
			// skipped.
			return true;
	}
}
