/*
 * Queues one URL with the system DownloadManager and returns its download id. It returns -1 when
 * the URL is empty or enqueueing fails.
 */
package com.rallabex.sdk.base.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.rallabex.sdk.base.utils.AppUtils;
import com.rallabex.sdk.base.utils.LogUtil;

/**
 * 用系统下载管理器下载网页中的文件
 */
public class SystemDownload {

    public static long startDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        try {
            Context context = AppUtils.getContext();
            // The name is guessed from the URL, for example ".../files/game.apk" gives "game.apk";
            // it serves as both the notification title and the file name.
            String fileName = URLUtil.guessFileName(url, null, null);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(fileName);
            // Saves under the app's own external files Downloads directory rather than in public
            // storage.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            return manager.enqueue(request);
        } catch (Exception e) {
            // Failures such as an unsupported URI scheme are logged and reported as -1.
            LogUtil.e("download error: " + e.getMessage());
            return -1;
        }
    }
}
