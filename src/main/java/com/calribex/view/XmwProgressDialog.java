/*
 * Shows a loading dialog whose image plays a frame animation once the dialog is created. Without
 * an explicit theme, the xmw_AlertDialog_new style is applied.
 */
package com.calribex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.calribex.app.lib.Rxmw;

public class XmwProgressDialog extends Dialog{

	Context	context;
	
	public XmwProgressDialog(Context context,int theme){
		super(context, theme);
		this.context = context;
	}
	
	public XmwProgressDialog(Context context){
		super(context,Rxmw.style.xmw_AlertDialog_new);
		this.context = context;
	}
	
	
	protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  	setContentView(Rxmw.layout.xmwprogressdialog);
     
     ImageView imageView = (ImageView) findViewById(Rxmw.id.xmw_loadingimage);
     imageView.setImageResource(Rxmw.anim.progress_round);
     // The cast needs progress_round to be an animation-list drawable, and start runs only after
     // the image is set on the view.
     AnimationDrawable animationDrawable = (AnimationDrawable)imageView.getDrawable();
     animationDrawable.start();
	 }
}
