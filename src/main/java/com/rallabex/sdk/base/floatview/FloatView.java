/*
 * Shows a draggable floating logo in its own window through the window manager, snaps it to the
 * left or right screen edge on release, and collapses it to a single edge icon after five seconds
 * without touch. The constructor finds the views, draws the full logo and adds the window, which
 * also starts the hide timer. Touch events drive the rest: down cancels the timer and restores the
 * logo, move drags the window, and up snaps it, toggles the menu on a tap, then restarts the
 * timer. The timer thread only posts messages to FloatHandler, so changeLogo and showMenu run on
 * the handler's thread. Which edge the logo is on is read from paramsFloat.x being exactly zero.
 */
package com.rallabex.sdk.base.floatview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallabex.sdk.base.bean.FloatInfo;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.ScreenUtils;
import com.rallabex.sdk.base.utils.ShowCompanyInfoUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 悬浮窗视图
 */

public class FloatView extends FloatBaseView {

    /**
     * 隐藏悬浮窗
     */
    private static final int MSG_HIDE_FLOAT_VIEW = 1;
    /**
     * 显示悬浮窗菜单
     */
    private static final int MSG_SHOW_FLOAT_MENU_VIEW = 2;

    /**
     * White fills the logo image on the menu side while the menu is open, and transparent clears
     * it again in removeMenu.
     */
    private static final int COLOR_WHITE = Color.parseColor("#ffffff");
    private static final int COLOR_TRANSPARENT = Color.parseColor("#00000000");

    private View rootView;
    private ImageView imgLogoBgLeft, imgLogoBgRight;
    private RelativeLayout rlLogoBgLeft, rlLogoBgRight;

    /**
     * Holds the view-relative getX/getY of the last down event, used both as the drag offset and
     * as the origin for the move threshold.
     */
    private float xDownInScreen = 0, yDownInScreen = 0;

    private FloatMenuView floatMenuView;
    private FloatInfo floatInfo;
    public boolean isLogoHide = false;//标记是否隐藏
    private boolean hasMove = false;//标记是否有拖动
    private boolean isMenuExpend = false;//标记是否弹出了菜单

    //悬浮窗的坐标
    private WindowManager.LayoutParams paramsFloat = baseLayoutParams;
    /**
     * Single-thread scheduler created lazily by startTimerTask and shut down only in remove.
     */
    private ScheduledExecutorService fqTimer;
    /**
     * Only the most recently scheduled hide task is kept here, so only that one can be cancelled
     * through cancelTimerTask.
     */
    ScheduledFuture future;

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that constructs this view.
     */
    public FloatHandler floatHandler = new FloatHandler();

    /**
     * initView must run before showLogo because showLogo uses the views it finds; add then places
     * the window and starts the first hide timer.
     */
    public FloatView(Context context, FloatInfo floatInfo) {
        super(context);
        this.floatInfo = floatInfo;
        initView();
        showLogo();
        add();
    }

    /**
     * 取消计时任务
     */
    public void cancelTimerTask() {
        if (future != null) {
            // Cancelling stops a hide that has not fired yet, but a hide message already posted to
            // floatHandler is still delivered.
            future.cancel(true);
        }
    }

    /**
     * 开启计时任务
     */
    public void startTimerTask() {
        if (fqTimer == null) {
            fqTimer = new ScheduledThreadPoolExecutor(1);
        }
        // Each call schedules a new task and replaces future; the task only posts a message, since
        // it runs on the executor thread and the views must be changed on their own thread.
        future = fqTimer.schedule(new Runnable() {
            @Override
            public void run() {
                //此处为5s后执行的逻辑
                if (floatHandler != null) {
                    floatHandler.sendEmptyMessage(MSG_HIDE_FLOAT_VIEW);
                }
            }
        }, 5, TimeUnit.SECONDS);

    }

    /**
     * 初始化悬浮窗view
     */
    private void initView() {
        // With this as the root, inflate attaches the layout to this view and returns this, so
        // rootView is the FloatView itself.
        rootView = LayoutInflater.from(context).inflate(getLayoutId("wan_view_float"), this);
        imgLogoBgLeft = rootView.findViewById(getResId("wan_img_float_logo_bg_left"));
        imgLogoBgRight = rootView.findViewById(getResId("wan_img_float_logo_bg_right"));
        rlLogoBgLeft = rootView.findViewById(getResId("wan_rl_float_logo_bg_left"));
        rlLogoBgRight = rootView.findViewById(getResId("wan_rl_float_logo_bg_right"));

        // The left-edge icon variants are used at first, before any snap has set a position.
        imgLogoBgLeft.setImageResource(ShowCompanyInfoUtils.getFloatLeftIcon(true));
        imgLogoBgRight.setImageResource(ShowCompanyInfoUtils.getFloatRightIcon(true));
    }

    /**
     * 处理拖动，及相关动画
     *
     * @param event motion
     * @return true
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float xInScreen = event.getRawX();
        // The status bar height is subtracted so the value matches the window y coordinate, which
        // add sets the same way.
        float yInScreen = event.getRawY() - getStatusBarHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Auto-hide is paused for as long as the finger is down and restarted on
                // ACTION_UP.
                cancelTimerTask();
                hasMove = false;
                if (isLogoHide) {
                    showLogo();
                }
                // On move the window origin becomes the raw pointer minus this offset, so the
                // touched point stays under the finger; for example, a finger 30 px into the view
                // at raw x 500 gives paramsFloat.x 470.
                xDownInScreen = event.getX();
                yDownInScreen = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean isMoveX = false;
                boolean isMoveY = false;
                // Movement of 5 px or less from the down point on both axes counts as a tap, not a
                // drag.
                int dimenOver = 5;//滑动阈值
                if (Math.abs(event.getX() - xDownInScreen) > dimenOver) {
                    isMoveX = true;
                }
                if (Math.abs(event.getY() - yDownInScreen) > dimenOver) {
                    isMoveY = true;
                }
                if (isMoveX || isMoveY) {
                    hasMove = true;
                    paramsFloat.x = (int) (xInScreen - xDownInScreen);
                    paramsFloat.y = (int) (yInScreen - yDownInScreen);
                    updateFloatView();
                    // Dragging closes an open menu; removeMenu does nothing if none is shown.
                    removeMenu();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Snapping runs on every release, taps included, so the menu always opens from a
                // snapped edge.
                setViewStopPosition();
                if (!hasMove) {//处理点击事件
                    if (isMenuExpend) {//当前正处于展开状态 隐藏菜单
                        removeMenu();
                    } else {//展开菜单
                        // The menu is opened through the handler, and showMenu ignores the request
                        // if a menu is already expanded.
                        floatHandler.sendEmptyMessage(MSG_SHOW_FLOAT_MENU_VIEW);
                    }
                }
                // Restarting here also applies with the menu open, and changeLogo closes the menu
                // when the timer fires.
                startTimerTask();
                break;
            case MotionEvent.ACTION_OUTSIDE:
                removeMenu();
                break;
            default:
                break;
        }
        // Every event is consumed, including ones not handled above.
        return true;
    }

    /**
     * 显示悬浮窗图标
     */
    public void showLogo() {
        // Only x equal to 0 counts as left; the snap sets x to either 0 or the screen width, so
        // any other value is treated as the right edge.
        boolean isLeft = paramsFloat.x == 0; //是否靠左
        rootView.setVisibility(VISIBLE);

        imgLogoBgLeft.setImageResource(ShowCompanyInfoUtils.getFloatLeftIcon(isLeft));
        imgLogoBgRight.setImageResource(ShowCompanyInfoUtils.getFloatRightIcon(isLeft));

        rlLogoBgLeft.setVisibility(View.VISIBLE);
        rlLogoBgRight.setVisibility(View.VISIBLE);
        // Both containers and both half-circle backgrounds are restored, undoing whichever half
        // changeLogo hid.
        rlLogoBgLeft.setBackgroundResource(ResourceUtil.getResDraw("wan_shape_haft_circle_left"));
        rlLogoBgRight.setBackgroundResource(ResourceUtil.getResDraw("wan_shape_haft_circle_right"));
        isLogoHide = false;
    }

    /**
     * 改变logo的显示状态
     */
    public void changeLogo() {
        boolean isLeft = paramsFloat.x == 0; //是否靠左
        removeMenu();
        // On the left edge the left half is hidden and the right image shows the left collapsed
        // icon; the right edge mirrors this with the other half.
        if (isLeft) {
            rlLogoBgLeft.setVisibility(View.GONE);
            imgLogoBgRight.setImageResource(ShowCompanyInfoUtils.getSorbLeftIcon());
        } else {
            rlLogoBgRight.setVisibility(View.GONE);
            imgLogoBgLeft.setImageResource(ShowCompanyInfoUtils.getSorbRightIcon());
        }
        isLogoHide = true;
    }

    /**
     * 悬浮窗停时处理.
     */
    private void setViewStopPosition() {
        // Worked example with a 1080 px screen: x 600 is past 540 and snaps to 1080, while x 540
        // or less snaps to 0.
        int halfWidth = getScreenWidth() / 2;
        if (paramsFloat.x > halfWidth) {
            paramsFloat.x = getScreenWidth();
        } else {
            paramsFloat.x = 0;
        }
        updateFloatView();
    }

    /**
     * 更新悬浮窗的位置view
     */
    public void updateFloatView() {
        // Pushes the current paramsFloat to the window manager, so the view must already have been
        // added by add.
        windowManager.updateViewLayout(this, paramsFloat);
    }


    /**
     * 弹出菜单
     */

    private void showMenu() {
        if (isMenuExpend) return;//可能快速多次点击，需判断防止重复添加菜单view
        boolean isLeft = paramsFloat.x == 0; //是否靠左

        // A menu reaching here has already been removed from the window manager, since removeMenu
        // is the only place that clears isMenuExpend; a new menu is built each time from
        // floatInfo.
        if (floatMenuView != null) {
            floatMenuView = null;
        }
        isMenuExpend = true;

        floatMenuView = new FloatMenuView(context, floatInfo);
        if (isLeft) {
            // On the left edge the right image gets the white background and the menu the
            // left-corner shape; on the right edge the left image and right-corner shape are used
            // instead.
            imgLogoBgRight.setBackgroundColor(COLOR_WHITE);
            imgLogoBgRight.setImageResource(ShowCompanyInfoUtils.getFloatRightIcon(isLeft));
            floatMenuView.setFloatBackground(ResourceUtil.getResDraw("wan_shape_float_corners_white_left"));
        } else {
            imgLogoBgLeft.setBackgroundColor(COLOR_WHITE);
            imgLogoBgLeft.setImageResource(ShowCompanyInfoUtils.getFloatLeftIcon(isLeft));
            floatMenuView.setFloatBackground(ResourceUtil.getResDraw("wan_shape_float_corners_white_right"));
        }
        // The menu is placed from this view's width less 4 dp and the window y plus 4 dp, with the
        // edge flag passed along.
        floatMenuView.add(getWidth() - ScreenUtils.dp2px(4),
                paramsFloat.y + ScreenUtils.dp2px(4), isLeft);
        // The menu is a separate window added with its own layoutParams, so it must be removed
        // separately.
        windowManager.addView(floatMenuView, floatMenuView.layoutParams);
    }

    /**
     * 移除菜单.
     */
    protected void removeMenu() {
        // Returns early when no menu is shown, which lets dragging, outside touches, changeLogo
        // and remove call it freely.
        if (floatMenuView == null || !isMenuExpend) {
            return;
        }
        isMenuExpend = false;
        if(imgLogoBgRight!=null){
            imgLogoBgRight.setBackgroundColor(COLOR_TRANSPARENT);
        }
        if(imgLogoBgLeft!=null){
            imgLogoBgLeft.setBackgroundColor(COLOR_TRANSPARENT);
        }
        windowManager.removeView(floatMenuView);
    }

    /**
     * Only an existing menu view is updated; if none exists the call is ignored, and the floatInfo
     * field used by the next showMenu is not changed here.
     */
    protected void refreshMenu(FloatInfo floatInfo) {
        if (floatMenuView != null) {
            floatMenuView.setData(floatInfo);
        }
    }

    /**
     * 添加悬浮窗
     */
    public void add() {
        // Starts at the left edge a quarter of the way down the screen; with a 1920 px screen and
        // a 60 px status bar, y is 420.
        paramsFloat.x = 0;
        paramsFloat.y = getScreenHeight() / 4 - getStatusBarHeight();
        paramsFloat.width = WindowManager.LayoutParams.WRAP_CONTENT;
        paramsFloat.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.addView(this, paramsFloat);
        startTimerTask();
    }

    /**
     * 移除悬浮窗
     */
    public void remove() {
        // shutdownNow drops a pending hide task, and nulling the field lets a later startTimerTask
        // build a fresh executor.
        if (fqTimer != null) {
            fqTimer.shutdownNow();
            fqTimer = null;
        }
        // The menu window is removed before this window.
        removeMenu();
        windowManager.removeView(this);
    }


    public class FloatHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MSG_HIDE_FLOAT_VIEW collapses the logo and MSG_SHOW_FLOAT_MENU_VIEW opens the menu,
            // both on the handler's thread.
            if (msg.what == MSG_HIDE_FLOAT_VIEW) {
                //logo 5秒后自动隐藏
                changeLogo();
            } else if (msg.what == MSG_SHOW_FLOAT_MENU_VIEW) {
                showMenu();
            }
        }
    }
}
