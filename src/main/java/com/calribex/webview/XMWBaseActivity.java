/*
 * Base activity with slide animations, a touch lock held while they run, a progress dialog created
 * lazily, and a tip message handler. initAnimation loads four animations and gives them one
 * listener that clears cantouch when an animation starts and sets it again when it ends, so
 * subclasses can check cantouch to ignore input mid-animation. showMessage posts what = 5 to
 * mHandler, which calls inittip on the main thread to build a tip dialog.
 */
package com.calribex.webview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.calribex.app.lib.Rxmw;
import com.calribex.view.XmwProgressDialog;
import com.calribex.view.XmwTipDialog;

public class XMWBaseActivity extends Activity {
	/*animation*/
	public Animation leftin;
	public Animation leftout;
	public Animation rightin;
	public Animation rightout;
	/**
	 * Touch lock read by subclasses: false from an animation's start to its end, true otherwise.
	 */
	public boolean cantouch=true;
	public ProgressDialog m_Dialog;
	public XmwProgressDialog progressDialog;

    /*animation*/
	public void initAnimation(){
		leftin=AnimationUtils.loadAnimation(this, Rxmw.anim.appear_to_left);
		leftout=AnimationUtils.loadAnimation(this, Rxmw.anim.disappear_to_left);
		rightin=AnimationUtils.loadAnimation(this, Rxmw.anim.appear_to_right);
		rightout=AnimationUtils.loadAnimation(this, Rxmw.anim.disappear_to_right);
		leftin.setAnimationListener(anlistener);
		leftout.setAnimationListener(anlistener);
		rightin.setAnimationListener(anlistener);
		rightout.setAnimationListener(anlistener);
    }
	
	AnimationListener anlistener=new AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
	     cantouch=false;
     }
		@Override
		public void onAnimationRepeat(Animation animation) {
		
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			cantouch=true;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void showProcess(String msg) {
		// One dialog is created on first use and reused after; exceptions from show, such as when
		// the window is gone, are swallowed.
		if (progressDialog == null) {
			progressDialog = new XmwProgressDialog(this);
		}
		try {
			progressDialog.show();
		} catch (Exception e) {
		}

	}

	public void dismissProcess() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}
	
	Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			 // Only what = 5 does anything; 1 and every other value are ignored, whatever the
			 // order of the cases.
			 switch (msg.what) {
			 case 1:
				 
				 break;

			 default:
			
				 break;
			 case 5:
				 inittip((String)msg.obj, false);
				 break;
			 }
		};
	};
	
	public void showMessage(String msg) {
		Message message = new Message();
		message.what = 5;
		message.obj = msg;
		mHandler.sendMessage(message);
	}
	
	
	/**
	 * With isclosexmw true, both the positive and close buttons also call killMe; showMessage
	 * passes false, so its buttons only dismiss.
	 */
	private void inittip(String msg,final boolean isclosexmw){
		final XmwTipDialog tipDialog=new XmwTipDialog(this);
		System.out.println("webview tip:"+msg);
		if (msg!=null&&msg!="") {
			tipDialog.setMessage(msg);
		}
		tipDialog.setPositiveButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 tipDialog.dismiss();
				if (isclosexmw) {
					killMe();
				}
				
			}
		});
		if (isclosexmw) {
			tipDialog.setcloseButton(new OnClickListener() {
				@Override
				public void onClick(View v) {
                   tipDialog.dismiss();
                   killMe();
				}
			});
		}
		
		
	}
 
	/**
	 * Dismisses the progress dialog before finishing so it is not left attached to a finished
	 * activity.
	 */
	public void killMe(){
		dismissProcess();
		finish();
	}

}
