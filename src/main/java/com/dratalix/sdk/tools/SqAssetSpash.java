/*
 * Splash image loader that reads a bitmap from the app's assets off the calling thread. loadImage
 * records the activity, view and callback, then starts a worker thread that decodes the asset and
 * posts the result to a handler. The handler either sets the image and reports success, or reports
 * failure.
 */
package com.dratalix.sdk.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class SqAssetSpash extends SqBaseImageSplash {
    public static int defaultCoreSize = Runtime.getRuntime().availableProcessors() + 1;
    private Activity context;
    private ImageView imageView;
    private String assetPath;
    private LoadSplashCallback callback;

    public SqAssetSpash(View layout, ImageView imagview, String assetPath) {
        super(layout, imagview);
        this.assetPath = assetPath;
    }

    @Override
    protected void loadImage(Activity context, ImageView imageView, LoadSplashCallback callback) {
        // These fields must be set before loadImages starts the worker, because both the thread
        // and the handler read them.
        this.context = context;
        this.imageView = imageView;
        this.callback = callback;
        loadImages();
    }

    /**
     * The handler binds to the looper of the thread that constructs this object, so the callbacks
     * run there. Building the object on a thread without a looper throws.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A null obj means failure: either the IOException path sent an empty message, or
            // decodeStream returned null for an asset it could not decode.
            if (msg.obj == null) {
                callback.onLoadFailed();
            } else {
                imageView.setImageBitmap((Bitmap) msg.obj);
                callback.onLoadSuccess();
            }
            return false;
        }
    });

    private void loadImages() {
        Thread t = new Thread() {
            public void run() {
                super.run();
                // 首先当然是开一个子线程啊
                try {
                    InputStream is = context.getAssets().open(assetPath);
                    Bitmap mSplashBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    Message msg = handler.obtainMessage();
                    msg.obj = mSplashBitmap;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    // 空消息通知加载失败
                    handler.sendEmptyMessage(0);
                }
            }
        };
        t.start();
    }
}
