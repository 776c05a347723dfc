/*
 * X5 WebView that enables JavaScript and DOM storage in its only constructor, the one used when
 * inflating from layout XML.
 */
package com.renvefen.h5.stoneage.xmw.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 游戏页面用的 X5 WebView：打开 JavaScript 和 DOM 存储。
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
