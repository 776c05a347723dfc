/*
 * Shows a fullscreen splash sequence before handing control to a subclass. onCreate puts an
 * ImageView in a hidden RelativeLayout, queues asset images from sq_splash_images in sorted name
 * order, then queues drawables named sq_splash_image_N. onResume plays the queue and calls
 * onSqSplashStop when it finishes, and subclasses supply the background color and the follow-up.
 */
package com.dratalix.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.dratalix.sdk.inter.SqSplashListener;
import com.dratalix.sdk.tools.SqAssetSpash;
import com.dratalix.sdk.tools.SqResSplash;
import com.dratalix.sdk.tools.SqSplashSequence;

import java.io.IOException;
import java.util.Arrays;

public abstract class SqSplashActivity extends Activity {
	private RelativeLayout layout;
	private ImageView imageView;
	private SqSplashSequence sequence;

	public SqSplashActivity() {
		super();
		sequence = new SqSplashSequence();
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// requestWindowFeature has to run before setContentView, which comes last in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		layout = new RelativeLayout(this);
		layout.setBackgroundColor(getSqBackgroundColor());
		// This class never makes the layout visible.
		layout.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.FIT_CENTER);

		RelativeLayout.LayoutParams imageLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		layout.addView(imageView, imageLayoutParam);

		String assetSplashDir = "sq_splash_images";
		String[] splashNames;

		try {
			splashNames = getAssets().list(assetSplashDir);
		} catch (IOException e) {
			// A missing or unreadable asset folder yields no asset splashes, leaving only
			// drawables.
			splashNames = new String[0];
		}

		// Sorting compares strings, so 10.png plays before 2.png.
		Arrays.sort(splashNames);

		int i = 0;

		for (i = 0; i < splashNames.length; i++) {
			sequence.addSplash(new SqAssetSpash(layout, imageView, assetSplashDir + "/" + splashNames[i]));
		}

		// drawable numbering continues from the asset count
		for (;; i++) {
			int drawableId = getResources().getIdentifier("sq_splash_image_" + i, "drawable", getPackageName());
			// With three asset images the lookup starts at sq_splash_image_3 and stops at the
			// first missing number, so sq_splash_image_0 to _2 are never used.
			if (drawableId == 0) break;
			sequence.addSplash(new SqResSplash(layout, imageView, drawableId));
		}

		this.setContentView(layout, params);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so coming back to the activity calls play again on the same
		// sequence.
		sequence.play(this, new SqSplashListener() {
			@Override
			public void onFinish() {
				SqSplashActivity.this.onSqSplashStop();
			}
		});
	}

	public abstract void onSqSplashStop();
	public abstract int getSqBackgroundColor();

}
