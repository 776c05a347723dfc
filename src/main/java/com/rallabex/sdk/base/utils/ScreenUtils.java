/*
 * Reads screen size, density and orientation from the shared Context, and renders views into new
 * ARGB bitmaps. screenShot captures the window's whole decor view and can cut the status bar off
 * the top. viewShot first measures and lays out a view that has no size yet.
 */
package com.rallabex.sdk.base.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * 屏幕尺寸与截图
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return AppUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppUtils.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) (dp * AppUtils.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLandscape() {
        return AppUtils.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 截取当前界面
     * @param withStatusBar 是否包含状态栏
     */
    public static Bitmap screenShot(Activity activity, boolean withStatusBar) {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        if (withStatusBar) {
            return bitmap;
        }
        // The top of the visible frame is taken as the height of the status bar.
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // Clamped to 0..height-1 so the crop keeps at least one row; frame.top 72 on a 2000-px
        // bitmap gives a 1928-px result.
        int top = Math.max(0, Math.min(frame.top, bitmap.getHeight() - 1));
        return Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), bitmap.getHeight() - top);
    }

    /**
     * 截取 view（未显示的 view 先测量布局）
     */
    public static Bitmap viewShot(View view) {
        if (view == null) {
            return null;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // Width comes from an explicit layout width, otherwise from the screen width; height
            // is unspecified so the view takes its natural height.
            int width = view.getLayoutParams() != null && view.getLayoutParams().width > 0 ? view.getLayoutParams().width : getScreenWidth();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // A view that still measures to zero, for example one with no content, gives null.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
