/*
 * Builds the expanded menu of the floating window. The constructor inflates the container, creates
 * window params through FloatBaseView and fills one row per FloatMenu through setData. add only
 * writes gravity and x/y into layoutParams and does not attach the view to a window itself. Each
 * row shows a dot while SpUtil reports an unread message for it. Clicking a row marks that message
 * read, hides the floating view and opens the row's url in WanWebActivity.
 */
package com.rallabex.sdk.base.floatview;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallabex.sdk.base.bean.FloatInfo;
import com.rallabex.sdk.base.utils.ResourceUtil;
import com.rallabex.sdk.base.utils.SpUtil;
import com.rallabex.sdk.ui.activity.WanWebActivity;

/**
 * 悬浮窗展开的菜单，点击菜单项打开对应网页
 */
public class FloatMenuView extends LinearLayout {

    /**
     * Not private: add only fills these params, and attaching them to a window is left to the
     * caller.
     */
    WindowManager.LayoutParams layoutParams;
    private final Context context;
    private final LinearLayout llMenu;

    public FloatMenuView(Context context, FloatInfo floatInfo) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("wan_view_float_menu"), this);
        llMenu = findViewById(ResourceUtil.getResId("wan_ll_view_float"));
        layoutParams = FloatBaseView.newLayoutParams();
        setData(floatInfo);
    }

    public void setFloatBackground(int drawableRes) {
        llMenu.setBackgroundResource(drawableRes);
    }

    /**
     * 菜单位置：紧挨悬浮图标，靠左时向右展开，靠右时向左展开
     */
    public void add(int x, int y, boolean isLeft) {
        // With RIGHT gravity, WindowManager counts x from the right edge, so the same x keeps the
        // menu beside the icon on either side.
        layoutParams.gravity = Gravity.TOP | (isLeft ? Gravity.LEFT : Gravity.RIGHT);
        layoutParams.x = x;
        layoutParams.y = y;
    }

    public void setData(FloatInfo floatInfo) {
        // Cleared first so that a second setData replaces the rows instead of appending to them; a
        // null info or a null list leaves the menu empty.
        llMenu.removeAllViews();
        if (floatInfo == null || floatInfo.getMenuList() == null) {
            return;
        }
        for (final FloatMenu menu : floatInfo.getMenuList()) {
            // attachToRoot is false so the row gets llMenu's layout params but is added explicitly
            // at the end of the loop.
            View item = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("wan_item_float_menu"), llMenu, false);
            ImageView imgIcon = item.findViewById(ResourceUtil.getResId("wan_img_float_menu"));
            TextView tvTitle = item.findViewById(ResourceUtil.getResId("wan_img_float_menu_txt"));
            View msg = item.findViewById(ResourceUtil.getResId("wan_img_float_menu_msg"));
            imgIcon.setImageResource(menu.getIcon());
            tvTitle.setText(menu.getTitle());
            // The dot shows when the menu time differs from the last time stored for its type; an
            // empty time never shows it.
            msg.setVisibility(SpUtil.hasFloatMenuMsg(menu.getType(), menu.getTime()) ? View.VISIBLE : View.GONE);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The read marker is stored before navigating, but the dot already on screen
                    // is only refreshed by a later setData.
                    SpUtil.readFloatMenuMsg(menu.getType(), menu.getTime());
                    FloatManager.hideFloatView();
                    Intent intent = new Intent(context, WanWebActivity.class);
                    intent.putExtra(WanWebActivity.TAG_URL, menu.getUrl());
                    context.startActivity(intent);
                }
            });
            llMenu.addView(item);
        }
    }
}
