/*
 * Saves a bitmap to the system image gallery under a timestamped title, and returns false for a
 * null or zero-sized bitmap or for any exception.
 */
package com.rallabex.sdk.base.utils;

import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * 图片保存到相册
 */
public class FileUtils {

    public static boolean saveImage(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return false;
        }
        try {
            String url = MediaStore.Images.Media.insertImage(AppUtils.getContext().getContentResolver(), bitmap,
                    "account_" + System.currentTimeMillis(), "");
            // insertImage returns null when the entry cannot be created, so this also covers
            // failure without an exception.
            return url != null;
        } catch (Exception e) {
            LogUtil.e("save image error: " + e.getMessage());
            return false;
        }
    }
}
