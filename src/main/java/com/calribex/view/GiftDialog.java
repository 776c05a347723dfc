/*
 * Presents a gift dialog whose window is sized from the screen. onCreate strips the title, sets
 * the window type and layout, sizes the window through setParams, and makes the close area dismiss
 * the dialog. The nested WebViewClient keeps navigation in the same WebView and shows a progress
 * indicator through XmwMatrix while a page loads.
 */
package com.calribex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calribex.app.lib.Rxmw;
import com.calribex.control.XmwMatrix;
import com.calribex.data.XmwTimeData;

public class GiftDialog extends Dialog{
	
	private Context ctx;
	private Window window;
	
	public  XmwProgressDialog d = null;
	
	public GiftDialog(Context context) {
		super(context);
	}
	
	public GiftDialog(Context ctx,String type) {
		super(ctx,Rxmw.style.xmw_AlertDialog_new);
		// The cast throws ClassCastException unless ctx is an Activity, and the type argument is
		// ignored.
		setOwnerActivity((Activity) ctx);
		this.ctx=ctx;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		window = getWindow();
		// The feature request has to come before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
		window.setType(LayoutParams.TYPE_APPLICATION);
		window.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		window.setContentView(Rxmw.layout.xmw_gift_dialog);
		setParams(window.getAttributes());
		window.findViewById(Rxmw.id.rl_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * Writes sizes straight into the window's attribute object; with the landscape flag, a
	 * 1920x1080 screen and frame.top 60, height = (1080-60)*8/10 = 816 and width = 1920*618/1000 =
	 * 1186 after truncation.
	 */
	private void setParams(ViewGroup.LayoutParams params){
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect frame = new Rect();  
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
        if(XmwTimeData.getInstance().islandscape){
        	params.height=(dm.heightPixels-frame.top)*8/10;//高度  
            params.width=dm.widthPixels*618/1000;
        }else{
        	// A 1080x1920 screen gives an 864-pixel square from 80% of the width, while a wider
        	// screen gives a square whose side is 80% of the height below frame.top.
        	if(dm.heightPixels>dm.widthPixels){
        		params.width=dm.widthPixels*8/10;
        		params.height=params.width;
        	}else{
        		params.height=(dm.heightPixels-frame.top)*8/10;//高度  
                params.width=params.height;
        	}      	
        }
	}
	
	class MyWebViewClient extends WebViewClient{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			XmwMatrix.getInstance().progress();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			XmwMatrix.getInstance().disprogress();
		}
	};

}
