/*
 * Text field that shows a clear icon at its right edge only while it has focus and holds text. A
 * focus listener and a text watcher decide when the icon should show, and setClearDrawableVisible
 * keeps the shown state in isVisb so it only calls setCompoundDrawables when that state changes. A
 * touch-down inside the icon's band empties the field and notifies an optional OndelTouched
 * listener. setnextedit turns the keyboard action into Next and moves focus to a given field, and
 * setShakeAnimation plays a short shake.
 */
package com.calribex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;

public class XmwEditText extends EditText {
private Drawable mRightDrawable;
private boolean isHasFocus;
private boolean isVisb=false;
	
	
	public XmwEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public XmwEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public XmwEditText(Context context) {
		super(context);
		init();
	}
	  
	   private void init() {

		  
		   mRightDrawable=getResources().getDrawable(Rxmw.drawable.xmw_new_close);
		   // Drawables passed to setCompoundDrawables need explicit bounds; these keep the icon's
		   // minimum size but shift it 10 px to the left.
		   mRightDrawable.setBounds(-10, 0, mRightDrawable.getMinimumWidth()-10, mRightDrawable.getMinimumHeight());
			
		   setOnFocusChangeListener(new FocusChangeListenerImpl());
		   addTextChangedListener(new TextWatcherImpl());
		   // isVisb starts false, so this call returns early and no icon is drawn at first.
		   setClearDrawableVisible(false);
		   // Done as the keyboard action, and no full-screen extract editor in landscape.
		   setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_ACTION_DONE);
		
	   }
	  
	   public void setnextedit(final XmwEditText editText){
		   
		   // Replaces the options set in init, so this field's keyboard shows Next instead of
		   // Done.
		   setImeOptions(EditorInfo.IME_ACTION_NEXT|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		   
		   this.setOnEditorActionListener(new OnEditorActionListener() {
			
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		            if (actionId == EditorInfo.IME_ACTION_NEXT) {
		            	
		            	// The target is made focusable first so requestFocus can succeed even if
		            	// focus had been turned off on it.
		            	editText.setFocusable(true);
			    		editText.setFocusableInTouchMode(true);
			    		editText.requestFocus();
			    		
		            	// Returning true consumes Next so the keyboard's default focus move does
		            	// not also run; any other action returns false and keeps its default
		            	// handling.
		            	return true;
		            }

		            return false;
		            
		        }

				
			});
		}
	   
	   private class TextWatcherImpl implements TextWatcher
	   {
	    	
	    	public void afterTextChanged(Editable s) 
		   {
			   // isHasFocus is kept by the focus listener, so text set while the field is
			   // unfocused leaves the icon hidden.
			   if (isHasFocus)
			   {
				   boolean isVisible = getText().toString().length() >= 1;
				   setClearDrawableVisible(isVisible);
			   } else {
				   setClearDrawableVisible(false);
			   }
		   }
	
		   public void beforeTextChanged(CharSequence s, int start, int count, int after)
		   {
	
		   }
	
		   public void onTextChanged(CharSequence s, int start, int before, int count)
		   {
	
		   }
	   }
	  
	   private class FocusChangeListenerImpl implements OnFocusChangeListener
	   {
	    	
	    	public void onFocusChange(View v, boolean hasFocus) 
		   {
			   XmwEditText.this.isHasFocus = hasFocus;
			   if (hasFocus)
			   {
				   boolean isVisible = getText().toString().length() >= 1;
				   setClearDrawableVisible(isVisible);
			   } else {
				   setClearDrawableVisible(false);
			   }
		   }
	   }
	
	   @Override
	   public boolean onTouchEvent(MotionEvent event)
	   {
		   switch (event.getAction())
		   {
		   
		   case MotionEvent.ACTION_DOWN:
			   // A touch on the clear icon empties the field.
			   if (isVisb == true) {
				   // The band lies between the drawable's left edge and the right padding: with
				   // width 300, paddingRight 10 and totalPaddingRight 50, a touch at x between 250
				   // and 290 clears the text.
				   if (event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
					   setText("");
					   if(OndelTouched!=null){
						   OndelTouched.onItemOntouch();
					   }
				   }				  
			   }
			   // Runs on every touch-down, so after a clear the now empty text hides the icon.
			   boolean isVisible = getText().toString().length() >= 1;
			   setClearDrawableVisible(isVisible); 
			   break;
			   default:
				   break;
		   }
		
		   // The event still reaches EditText, so cursor placement and focus work as usual.
		   return super.onTouchEvent(event);
		   
	   }

	   
	   /**
	    * Null means no callback on clearing.
	    */
	   public OndelTouched OndelTouched;
	   

		public interface OndelTouched {
			void onItemOntouch( );
		}
		
		public void setOndelTouched(OndelTouched OndelTouched) {
		this.OndelTouched = OndelTouched;
	    }

	 
	   /**
	    * Passing null for the other three sides removes any left, top or bottom compound drawable
	    * each time the icon changes.
	    */
	   public void setClearDrawableVisible(boolean isVisible)
	   {
		   Drawable rightDrawable = null;
		   if (isVisible)
		   {
			   if(isVisb==true){
			   	   return;
			   }
			   rightDrawable = mRightDrawable;
			   isVisb=true;
		   }
		   else
		   {
			   if(isVisb==false){
			   	   return;
			   }
			   isVisb=false;
		   }
		   setCompoundDrawables(null, null, rightDrawable, null);
	   }
	   public void setShakeAnimation(){
	    	this.startAnimation(shakeAnimation(5));
	    }
	   /**
	    * Moves the view 10 px right and down and back over 1000 ms; CycleInterpolator repeats that
	    * CycleTimes times, so setShakeAnimation gives 5 swings of about 200 ms each.
	    */
	   public Animation shakeAnimation(int CycleTimes){
	        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
	        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
	        translateAnimation.setDuration(1000);
	        return translateAnimation;
	    }
	
}
