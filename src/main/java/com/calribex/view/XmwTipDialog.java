/*
 * Builds and at once shows a non-cancelable alert dialog with a custom layout holding a title, a
 * message, a text button and a close icon. Callers fill in the text and listeners through the
 * setters after construction. By default the close icon dismisses the dialog.
 */
package com.calribex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;

public class XmwTipDialog {
	Context context;
	AlertDialog ad;
	TextView titleView;
	TextView messageView;	
	TextView downa;
	TextView downb;
	ImageView tip_close;
	LinearLayout buttonLayout;
	
	public XmwTipDialog(Context context){
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		ad.setCancelable(false);
		// The dialog is shown before setContentView because AlertDialog installs its own content
		// on its first show, which would replace a layout set earlier.
		ad.show();
		
		Window window = ad.getWindow();
		window.setContentView(Rxmw.layout.xmwtip_layout);
		
		titleView = (TextView) window.findViewById(Rxmw.id.tip_title);
		messageView = (TextView) window.findViewById(Rxmw.id.tip_message);
		downa = (TextView)window.findViewById(Rxmw.id.xmwtipa);
		tip_close = (ImageView) window.findViewById(Rxmw.id.tip_close);
		tip_close.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setTitle(int title){
		titleView.setText(title);
	}
	
	public void setTitle(String title){
		titleView.setText(title);
	}
	
	public void setMessage(int message){
		messageView.setText(message);
	}
	
	public void setMessage(String data){
		messageView.setText(data);
	}
	
	public void setMyGravity(int gravity){
		messageView.setGravity(gravity);
	}
	
	public void setPositiveButton(View.OnClickListener listener){
		downa.setOnClickListener(listener);
	}
	
	/**
	 * This replaces the default dismiss listener, so the dialog stays open unless the given
	 * listener closes it.
	 */
	public void setcloseButton(View.OnClickListener listener){
		tip_close.setOnClickListener(listener);
	}
	

	
	/**
	 * The isShowing check means a second call does nothing.
	 */
	public void dismiss(){
		if(ad.isShowing()){
			ad.dismiss();
		}
	}
	
}
