/*
 * Shows a draggable floating icon as a borderless, non-focusable dialog window. The touch listener
 * moves the window with the finger. On release, moveRunnable steps the window 20 px per handler
 * post toward the nearer side. slowSide then shifts the icon 20 dp past that edge at half opacity.
 * A new touch restores full opacity and cancels a pending tuck. A tap opens the user center,
 * getInstance keeps one dialog per context, and dismiss cancels both runnables.
 */
package com.calribex.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calribex.app.lib.Rxmw;
import com.calribex.control.XmwLog;
import com.calribex.control.XmwMatrix;
import com.calribex.inface.XmwIDispatcherCallback;
import com.calribex.util.DisplayUtil;
import com.calribex.util.Tools;
import com.calribex.webview.AccountActivity;
import com.calribex.calribex.XmwUserCenterActivity;

@SuppressLint("NewApi")
public class FloatDialog extends Dialog {
	private float startX;
	private float startY;
	private static volatile FloatDialog instance = null;
	private static boolean ishowfloating = false;
	private ImageView iv_float;
	private WindowManager.LayoutParams wmParams;
	private Window window;
	private View floatView;
	private RelativeLayout xmw_xmt_msg;
	private int x;
	private int y;
	private int screenWidth;
	private int mStateBarHeight;
	private Context applicationContext;
	private boolean hasShowAccount = false;
	
	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false lets the click listener see the gesture; only a long enough drag on
			// release is consumed.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {				
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_float
						.getLayoutParams();
				params.gravity = Gravity.LEFT;
				params.setMargins(0, 0, 0, 0);
				iv_float.setLayoutParams(params);
				iv_float.setAlpha(1.0f);

				// Stops a pending tuck from shrinking the icon again while it is being dragged.
				handler.removeCallbacks(slowSide);// 去除减速调用
								
				// x and y are the finger's offset inside the icon and are subtracted on move, so
				// the window keeps that offset instead of jumping its corner under the finger.
				x = (int) event.getX();
				y = (int) event.getY();
				startX = event.getRawX();
				startY = event.getRawY();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// The message panel is hidden during a drag; slowSide only tucks the icon while
				// the panel is not visible.
				xmw_xmt_msg.setVisibility(View.GONE);
				wmParams.x = (int) event.getRawX() - x;
				wmParams.y = (int) event.getRawY() - y;
								
				window.setAttributes(wmParams);
				break;
			}
			case MotionEvent.ACTION_UP: {
				lastX = event.getRawX();
				lastY = event.getRawY();
				// Snapping starts on every release, tap or drag alike.
				handler.post(moveRunnable);
				
				// A release 12 px right and 16 px down gives distance 20, above 19, so it is
				// consumed as a drag and no click fires.
				double distance= Math.sqrt((lastX-startX)*(lastX-startX)+(lastY-startY)*(lastY-startY));
				if(19<distance)return true;
				break;
			}
			}
			return false;
		}
	};
	
	Handler handler = new Handler();
	private float lastX, lastY;// 记录最后位置
	private boolean blongLeft=true;//判断是否在左边
	private Runnable moveRunnable=new Runnable() {
		@Override
		public void run() {
			Point point = new Point();
			Display display = window.getWindowManager().getDefaultDisplay();
			display.getSize(point);
			screenWidth=point.x;
			if(wmParams.x<=screenWidth/2){
				// From x = 50 the steps give 30, 10 and -10, then it stops; x is not clamped back
				// to 0.
				wmParams.x-=20;
				if(wmParams.x<=0){
	    			handler.removeCallbacks(this);
	    			window.setAttributes(wmParams);
	    			blongLeft=true;
	    			handler.postDelayed(slowSide, 2000);
	    		}else{
	    			window.setAttributes(wmParams);
	    			handler.post(this);
	    		}
			}else{
				wmParams.x+=20;
				// Once the right bound is reached, x is set to the full screen width.
				if(wmParams.x>=screenWidth-floatView.getMeasuredWidth()){
	    			handler.removeCallbacks(this);
	    			wmParams.x=screenWidth;
	    			window.setAttributes(wmParams);
	    			blongLeft=false;
	    			handler.postDelayed(slowSide, 2000);
	    		}else{
	    			window.setAttributes(wmParams);
	    			handler.post(this);
	    		}
			}
		}
	};
	
	private Runnable slowSide=new Runnable() {
		@Override
		public void run() {
			// The 20 dp negative margin pushes the icon partly out of its frame on the side it
			// docked to.
			if(xmw_xmt_msg.getVisibility()!=View.VISIBLE){
				//减速到半透明缩在边上
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_float
						.getLayoutParams();
					
				if(blongLeft){
					params.gravity = Gravity.LEFT;
					params.setMargins(-Tools.dip2px(applicationContext, 20), 0, 0, 0);
					iv_float.setLayoutParams(params);
					iv_float.setAlpha(0.5f);
				}else{
					params.gravity = Gravity.RIGHT;
					params.setMargins(0, 0, -Tools.dip2px(applicationContext, 20), 0);
					iv_float.setLayoutParams(params);
					iv_float.setAlpha(0.5f);
				}				
			}
			
		}
		
	};

	private FloatDialog(Context context, int theme) {
		super(context, theme);
	}

	private FloatDialog(Context context, boolean flag,
			DialogInterface.OnCancelListener listener) {
		super(context, flag, listener);
	}
	
	/**
	 * Contexts are compared by reference, so passing a different context builds a new dialog; the
	 * second check inside the lock, with the volatile field, keeps two threads from both building
	 * one.
	 */
	public static FloatDialog getInstance(Context c) {
		if (instance == null || instance.applicationContext != c) {
			synchronized (FloatDialog.class) {
				if (instance == null || instance.applicationContext != c)
					instance = new FloatDialog(c);
			}
		}
		return instance;
	}

	/**
	 * applicationContext must be set before initView, which inflates the layout and starts
	 * activities with it.
	 */
	public FloatDialog(Context context) {
		this(context, Rxmw.style.SDK_Mydialog);
		this.applicationContext = context;
		initView();
	}

	/**
	 * Removing both runnables keeps handler posts from touching the window after it is gone.
	 */
	@Override
	public void dismiss() {
		//dismiss时移除handler中的回调
		handler.removeCallbacks(moveRunnable);
		handler.removeCallbacks(slowSide);
		super.dismiss();
	}

	/**
	 * The window attributes are edited and set back, placing the icon at the left edge one eighth
	 * of the screen height down. FLAG_NOT_FOCUSABLE leaves key input to the window behind.
	 */
	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		window = getWindow();
		floatView = View.inflate(applicationContext, Rxmw.layout.xmt_view, null);
		window.setContentView(floatView);
		wmParams = window.getAttributes();//获取属性
		
		Point point=new Point();//确定边界阙值
		Display display=window.getWindowManager().getDefaultDisplay();
		display.getSize(point);
		screenWidth=point.x;
		int screenHeight=point.y;
		mStateBarHeight=DisplayUtil.getStatusBarHeight(applicationContext);
		
		
		window.getDecorView().setBackgroundColor(Color.TRANSPARENT);// 使背景透明
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.format=PixelFormat.RGBA_8888;
        wmParams.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity=Gravity.LEFT | Gravity.TOP;
		wmParams.x = 0;
		wmParams.y = screenHeight/8;
		
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setAttributes(wmParams);
		ishowfloating = true;
		iv_float = (ImageView) floatView.findViewById(Rxmw.id.xm_btn);
		xmw_xmt_msg = (RelativeLayout) floatView.findViewById(Rxmw.id.xmw_xmt_msg);
		iv_float.setOnTouchListener(mTouchListener);
		iv_float.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(applicationContext, XmwUserCenterActivity.class);
				applicationContext.startActivity(intent);
			}
		});
		
		// Tucks the icon to the side two seconds after creation, unless a touch cancels it first.
		handler.postDelayed(slowSide, 2000);//2秒后减速缩在边上
	}

	public void OpenWeb(String name, String url) {
		Intent intent = new Intent(applicationContext, AccountActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
		// an Activity, and CLEAR_TOP brings an existing AccountActivity forward.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("title", name);
		intent.putExtra("titleurl", url);
		applicationContext.startActivity(intent);
	}

	/**
	 * The positive listener only closes the prompt. The negative listener logs out, and only when
	 * that reports code 0 does it store "isqiehuan" = "1", close the SDK and report code 1 to
	 * changeUserCallback.
	 */
	private void showDialog() {
		final WKDialog dialog = new WKDialog(XmwMatrix.getInstance().mcontext,
				"切换账号", "是否确定切换当前登录账号？");
		dialog.setButtonText("确定", "取消");
		dialog.setCancelable(false);
		dialog.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ishowfloating = true;
				dialog.dismiss();
			}
		});
		dialog.setNegitiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				XmwMatrix.getInstance().logoutXMW(XmwMatrix.getInstance().mcontext,
						new XmwIDispatcherCallback() {
							@Override
							public void onFinished(int code, String msg) {
								if (code == 0) {
									ishowfloating = false;
										applicationContext
												.getSharedPreferences("xmw",
														Context.MODE_PRIVATE).edit()
												.putString("isqiehuan", "1").commit();
										XmwLog.e("xmt中切换账号");

										XmwMatrix.getInstance().closeXmw(
												XmwMatrix.getInstance().mcontext);
										XmwMatrix.getInstance().changeUserCallback
												.onFinished(1, "切换账号");
									}
								
							}
						});
			}
		});
		dialog.show();
	}
	
}
