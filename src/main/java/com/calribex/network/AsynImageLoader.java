/*
 * Loads an image into an ImageView whose tag holds the URL. A cached Bitmap is set at once;
 * otherwise a new thread downloads and decodes the image, caches it, and posts the result through
 * the supplied Handler. The tag check on delivery keeps a reused view from showing an image
 * requested for its earlier tag.
 */
package com.calribex.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片：地址取自 ImageView 的 tag，下载后（tag 未变时）经 Handler 设置到 ImageView，并缓存在内存中。
 */
public class AsynImageLoader {

    /**
     * Runs setImageBitmap, so it must be bound to the main Looper.
     */
    private final Handler handler;
    /**
     * Shared by the calling thread and the worker threads, so every access locks on it; entries
     * are never removed.
     */
    private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

    public AsynImageLoader(Handler handler) {
        this.handler = handler;
    }

    public void loadBitmap(final ImageView imageView) {
        // A null tag becomes the text "null", which is then used as the URL and as the cache key.
        final String url = String.valueOf(imageView.getTag());
        Bitmap cached;
        synchronized (cache) {
            cached = cache.get(url);
        }
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = conn.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // Data that cannot be decoded gives null. Nothing is cached or shown, so a
                    // later call tries the download again.
                    if (bitmap == null) {
                        return;
                    }
                    synchronized (cache) {
                        cache.put(url, bitmap);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
