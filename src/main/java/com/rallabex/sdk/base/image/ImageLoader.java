/*
 * Downloads images over HTTP on the shared pool, keeps decoded bitmaps in a map keyed by URL, and
 * posts a circular crop into an ImageView on the main thread. downloadImage only fills the cache,
 * while loadRoundImage also displays the result. A cache hit skips the network but still goes
 * through show, so the image is always posted to the main thread rather than set immediately.
 * Nothing in this class removes entries from the cache.
 */
package com.rallabex.sdk.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.rallabex.sdk.base.thread.ThreadPoolProxyFactory;
import com.rallabex.sdk.base.utils.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 头像下载与圆形显示（内存缓存）
 */
public class ImageLoader {

    /**
     * Eagerly created singleton; its handler is bound to the main looper whichever thread first
     * touches the class.
     */
    private static final ImageLoader instance = new ImageLoader();
    /**
     * Concurrent map because pool threads write to it while callers read it.
     */
    private final Map<String, Bitmap> cache = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return instance;
    }

    public void downloadImage(final String url) {
        load(url, null);
    }

    public void loadRoundImage(final ImageView imageView, final String url) {
        load(url, imageView);
    }

    private void load(final String url, final ImageView imageView) {
        // A null or empty URL is ignored: there is no lookup and no request, and the view keeps
        // its current image.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            show(imageView, cached);
            return;
        }
        // Two loads of the same uncached URL both download; the later put replaces the earlier
        // bitmap.
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Only the connect phase is bounded at 15 seconds; reading uses the
                    // connection's default timeout.
                    conn.setConnectTimeout(15000);
                    InputStream in = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // decodeStream returns null for data it cannot decode; such a result is
                    // neither cached nor shown.
                    if (bitmap != null) {
                        cache.put(url, bitmap);
                        show(imageView, bitmap);
                    }
                } catch (Exception e) {
                    LogUtil.e("load image error: " + e.getMessage());
                }
            }
        });
    }

    private void show(final ImageView imageView, final Bitmap bitmap) {
        // A null view means a download-only call.
        if (imageView == null) {
            return;
        }
        // Posted because an ImageView must be updated on the main thread; the round copy is also
        // made on that thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(round(bitmap));
            }
        });
    }

    private static Bitmap round(Bitmap source) {
        // Crops to the shorter side: a 200x120 source gives a 120x120 output and a circle of
        // radius 60 centred at (60,60). The shader has no matrix, so source pixels start at the
        // top-left and columns 120 to 199 are cut off.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
