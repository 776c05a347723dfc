/*
 * Base view for floating overlays. The constructor gets the WindowManager, builds default layout
 * params and reads the status bar height. Subclasses use these, together with the resource and
 * screen size helpers, to place themselves.
 */
package com.rallabex.sdk.base.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ScreenUtils;

/**
 * 悬浮窗基类：加到 Activity 窗口之上，坐标以左上角为原点
 */
public abstract class FloatBaseView extends FrameLayout {

    protected Context context;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams baseLayoutParams;
    private final int statusBarHeight;

    public FloatBaseView(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        baseLayoutParams = newLayoutParams();
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform status_bar_height dimension by name; when that resource is absent,
        // the height is 0.
        statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    static WindowManager.LayoutParams newLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A panel type is tied to an application window's token, so the view sits on top of that
        // Activity's window.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // Not focusable, so keys and the back button stay with the app. Not touch modal, so
        // touches outside the view pass to the window below. Watching outside touches still
        // reports those touches as ACTION_OUTSIDE.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    public int getLayoutId(String name) {
        return ResourceUtil.getLayoutId(name);
    }

    public int getResId(String name) {
        return ResourceUtil.getResId(name);
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }
}
