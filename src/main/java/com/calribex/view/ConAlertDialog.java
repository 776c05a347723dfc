/*
 * Shows an exit prompt by building and showing a separate AlertDialog inside the constructor. It
 * fills that dialog's window with the exit layout, tints the two buttons from the configured light
 * and dark colours, and loads a clickable advert image. Subclasses supply texts and actions
 * through the abstract methods, and only Positivetext is read here.
 */
package com.calribex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calribex.app.lib.Rxmw;
import com.calribex.data.XmwConfigData;
import com.calribex.data.XmwTimeData;
import com.calribex.network.AsynImageLoader;

public abstract class ConAlertDialog extends Dialog {
	private Activity context;
	private AlertDialog alertDialog;
	public ConAlertDialog instance;
	public ConAlertDialog getInstance() {
		return instance;
	}
	
	private ImageView xmwexitadvert;

	public Button qiehuanView, exitBtn;
	public LinearLayout alert_close;

	public ConAlertDialog(final Activity context, int theme) {
		super(context, theme);
		this.context = context;
		
		instance =this;

		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(Rxmw.layout.xmwalert_exit_layout);

		xmwexitadvert = (ImageView) window.findViewById(Rxmw.id.xmw_exit_image);
		
		qiehuanView = (Button) window.findViewById(Rxmw.id.xmwqiehuan);
		// The casts need both buttons to have GradientDrawable backgrounds, and Color.parseColor
		// throws IllegalArgumentException when a configured colour string is not a valid colour.
		GradientDrawable myGrad = (GradientDrawable) qiehuanView
				.getBackground();
		myGrad.setColor(Color.parseColor(XmwConfigData.getInstance().light));

		exitBtn = (Button) window.findViewById(Rxmw.id.xmwtuichu);
		GradientDrawable btnGrad = (GradientDrawable) exitBtn.getBackground();
		btnGrad.setColor(Color.parseColor(XmwConfigData.getInstance().dark));

		alert_close = (LinearLayout) window.findViewById(Rxmw.id.alert_close);

		// Positivetext runs during this constructor, before a subclass's own field initializers
		// have run.
		exitBtn.setText(Positivetext());

		showImage();
	}

	public void showImage() {
		try {
			// The loader is created once and kept on the shared XmwTimeData singleton, so later
			// dialogs reuse it.
			if (XmwTimeData.getInstance().loader2 == null) {
				XmwTimeData.getInstance().loader2 = new AsynImageLoader(new Handler());// 图片缓存
			}

			// 显示退出广告图
			final String imageUrl = XmwTimeData.getInstance().exitImg;

			xmwexitadvert.setTag(imageUrl);
			// loadBitmap receives only the view, so the exit image URL is placed in the view's tag
			// first.
			XmwTimeData.getInstance().loader2.loadBitmap(xmwexitadvert);

			xmwexitadvert.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// exitUrl is read when the image is tapped, not when the listener is attached.
					Uri uri = Uri.parse(XmwTimeData.getInstance().exitUrl);
					Intent it_gg = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(it_gg);
				}

			});
		} catch (Exception e) {
			// Failures during setup are only printed, and exceptions thrown later inside the click
			// handler fall outside this try.
			System.out.println("显示退出广告图异常!");
		}
	}

	protected abstract String Title();

	protected abstract String Positivetext();

	protected abstract String Negativetext();

	@SuppressWarnings("unused")
	protected abstract String content();

	protected abstract void onPositiveButton();

	protected abstract void NegativeButton();

	/**
	 * Closes the inner AlertDialog that holds the visible layout; super.dismiss is not called.
	 */
	@Override
	public void dismiss() {
		alertDialog.dismiss();
	}

}
