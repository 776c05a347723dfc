/*
 * Relays an animation's start and end to aCall as a touch flag: false when the animation starts,
 * true when it ends; repeats report nothing.
 */
package com.calribex.util;

import android.view.animation.Animation;

import com.calribex.inface.AnimaCall;

public class XmwAnimationListener implements Animation.AnimationListener {
	public boolean cantouch;
    public AnimaCall aCall;
    
    public XmwAnimationListener(){
    	
    }
    
    /**
     * aCall must be set before the animation runs, because both callbacks call it.
     */
    public XmwAnimationListener(boolean cantouch,AnimaCall aCall){
    	this.cantouch = cantouch;
		this.aCall = aCall;
    }

	@Override
	public void onAnimationStart(Animation animation) {
		cantouch = false;
		aCall.onCall(cantouch);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		cantouch = true;
		aCall.onCall(cantouch);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
}
