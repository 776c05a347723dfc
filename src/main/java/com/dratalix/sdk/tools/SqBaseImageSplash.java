/*
 * Shows one image splash. A subclass loads the image and reports through LoadSplashCallback, and
 * the base class turns that into a single onFinish for the listener. A subclass must call exactly
 * one callback method; without a call, the listener never finishes.
 */
package com.dratalix.sdk.tools;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.dratalix.sdk.inter.SqSplash;
import com.dratalix.sdk.inter.SqSplashListener;

/**
 * 图片闪屏：加载图片成功后显示一段时间，失败则直接结束
 */
public abstract class SqBaseImageSplash implements SqSplash {
    public static final long SHOW_TIME = 2000;
    private View layout;
    private ImageView imageView;

    public interface LoadSplashCallback {
        void onLoadSuccess();

        void onLoadFailed();
    }

    public SqBaseImageSplash(View layout, ImageView imageView) {
        this.layout = layout;
        this.imageView = imageView;
    }

    protected abstract void loadImage(Activity context, ImageView imageView, LoadSplashCallback callback);

    @Override
    public void play(Activity context, final SqSplashListener listener) {
        loadImage(context, imageView, new LoadSplashCallback() {
            @Override
            public void onLoadSuccess() {
                layout.setVisibility(View.VISIBLE);
                // new Handler() binds to the calling thread's Looper, so onLoadSuccess must be
                // called on a thread that has one, such as the main thread; onFinish then fires
                // 2000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish();
                    }
                }, SHOW_TIME);
            }

            @Override
            public void onLoadFailed() {
                listener.onFinish();
            }
        });
    }
}
