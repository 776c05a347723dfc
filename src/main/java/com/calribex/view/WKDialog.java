/*
 * Two-button confirm dialog built from a layout id. The constructor stores title, message, theme
 * and layout; the setters store button texts and listeners; onCreate copies all of them into the
 * views. Subclasses choose another theme and layout through the protected constructor.
 */
package com.calribex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calribex.app.lib.Rxmw;

/**
 * 两个按钮的确认框：setButtonText 的第一个文字属于 setNegitiveButton 的按钮（左），第二个属于 setPositiveButton 的按钮（右）。
 * 按钮不自动关闭对话框。
 */
public class WKDialog extends Dialog {

    private final String title;
    private final String message;
    private final int layout;
    /**
     * Default labels used when setButtonText is never called.
     */
    private String negativeText = "取消";
    private String positiveText = "确定";
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    public WKDialog(Context context, String title, String message) {
        this(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar, Rxmw.layout.xmw_c_wkdialog, title, message);
    }

    protected WKDialog(Context context, int theme, int layout, String title, String message) {
        super(context, theme);
        this.layout = layout;
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        ((TextView) findViewById(Rxmw.id.dialog_title)).setText(title);
        ((TextView) findViewById(Rxmw.id.dialog_message)).setText(message);
        // The layout must contain dialog_title, dialog_message, left_button and right_button; for
        // a missing id, findViewById returns null and the next call on it throws.
        TextView left = (TextView) findViewById(Rxmw.id.left_button);
        TextView right = (TextView) findViewById(Rxmw.id.right_button);
        left.setText(negativeText);
        right.setText(positiveText);
        // Texts and listeners are read only here, so the setters must be called before the first
        // show; calls after that do not change the views. A null listener leaves its button doing
        // nothing.
        left.setOnClickListener(negativeListener);
        right.setOnClickListener(positiveListener);
    }

    public void setButtonText(String negative, String positive) {
        negativeText = negative;
        positiveText = positive;
    }

    public void setPositiveButton(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegitiveButton(View.OnClickListener listener) {
        negativeListener = listener;
    }
}
