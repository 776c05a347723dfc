/*
 * Lets a web page pick an image from the gallery. openAlbum launches the picker, and the host
 * activity passes onActivityResult to isSuccess, which copies the chosen image into the cache
 * directory and then exposes its path. Each getInstance call makes a new object, so the result
 * must go to the same instance that will be asked for the path. photoUri only remembers the last
 * copied source of that instance.
 */
package com.rallabex.sdk.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册选取图片（网页上传用）
 */
public class PhotoUtils {

    public static final int REQUEST_CODE_ALBUM = 0x1101;

    private final Activity activity;
    private String photoPath;
    private Uri photoUri;

    private PhotoUtils(Activity activity) {
        this.activity = activity;
    }

    public static PhotoUtils getInstance(Activity activity) {
        return new PhotoUtils(activity);
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * 选图是否成功，成功时把图片复制到缓存目录
     */
    public boolean isSuccess(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_ALBUM || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return false;
        }
        Uri uri = data.getData();
        // The same URI delivered again reuses the earlier copy instead of writing another file.
        if (uri.equals(photoUri)) {
            return true;
        }
        File file = new File(activity.getCacheDir(), "wan_photo_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks; if openInputStream returns null, the read throws and ends in
            // the catch.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Path and URI are updated only after a full copy; a failure keeps the previous values
            // and leaves any partly written file in the cache.
            photoPath = file.getAbsolutePath();
            photoUri = uri;
            return true;
        } catch (Exception e) {
            LogUtil.e("get photo error: " + e.getMessage());
            return false;
        }
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
