/*
 * Splash image loader that shows a drawable resource synchronously.
 */
package com.dratalix.sdk.tools;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public class SqResSplash extends SqBaseImageSplash {
    private int resourceId;

    public SqResSplash(View layout, ImageView imagview, int resourceId) {
        super(layout, imagview);
        this.resourceId = resourceId;
    }

    @Override
    protected void loadImage(Activity context, ImageView imageView, LoadSplashCallback callback) {
        // Loading is immediate and has no failure path, so success is reported right after the
        // image is set.
        imageView.setImageResource(resourceId);
        callback.onLoadSuccess();
    }

}
