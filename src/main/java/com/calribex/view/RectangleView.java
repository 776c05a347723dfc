/*
 * ImageView subclass with only the two-argument constructor, so it can be inflated from XML
 * layouts.
 */
package com.calribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 礼包图标（矩形图片）。
 */
public class RectangleView extends ImageView {

    public RectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
