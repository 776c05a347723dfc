/*
 * Downloads the file at the URL passed as the first execute argument into a folder on external
 * storage, replacing any file of the same name, and reports each stage to one optional listener.
 * doInBackground streams the body in 1 KB chunks and publishes a percentage. The AsyncTask
 * callbacks then pass start, progress and outcome to the listener on the main thread. A null
 * result means success and is followed by onFinish with the saved path. Any other string is an
 * error message and goes to onError.
 */
package com.rallabex.sdk.base.thread;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.rallabex.sdk.base.config.MetaManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadAsyncTask extends AsyncTask<String, Integer, String> {

    /**
     * Computed once when the instance is created: the external storage root, then the SDK tag,
     * then "Download".
     */
    private String downloadFolderName = Environment.getExternalStorageDirectory() + File.separator
            + MetaManager.instance().getSdkTag() + "Download";

    private DownloadListener downloadListener;

    /**
     * Each call builds a fresh task, which matters because an AsyncTask instance can be executed
     * only once.
     */
    public static DownloadAsyncTask getInstance(Context context) {
        return new DownloadAsyncTask(context);
    }

    private DownloadAsyncTask(Context context) {
    }

    public void setOnDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    protected String doInBackground(String... strings) {

        try {
            URL url = new URL(strings[0]);
            URLConnection conn = url.openConnection();
            /**
             * 获得文件的名字 下载的文件的名字
             */
            String filePath = conn.getURL().getFile();
            // lastIndexOf keeps the separator itself, so a URL file "/files/app.apk" gives
            // fileName "/app.apk".
            String fileName = filePath.substring(filePath.lastIndexOf(File.separator));

            /**
             * 获得下载文件的大小
             */
            /* 从网络上获取文件大小 */
            long file_size = conn.getContentLength();
            InputStream is = conn.getInputStream();
            /**
             * 判断文件目录是否存在
             */
            File file = new File(downloadFolderName);
            if (!file.exists()) {
                // mkdir creates only the last directory level, and its result is not checked. If
                // the folder cannot be made, opening the FileOutputStream below throws and the
                // catch block reports the error.
                file.mkdir();
            }
            apkPath = downloadFolderName + "/" + fileName;
            System.out.println(apkPath);
            File apkFile = new File(apkPath);
            /**
             * 判断文件是否存在 存在则删除
             */
            if (apkFile.exists()) {
                apkFile.delete();
            }
            byte[] buf = new byte[1024];// 1k
            int len = 0;
            long totalLen = 0;
            OutputStream out = new FileOutputStream(apkPath);
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
                totalLen += len;
                // 文件大小未知时不计算进度
                if (file_size > 0) {
                    // Multiplying before dividing keeps integer precision, for example 512000 of
                    // 1024000 bytes gives 50. The long type keeps totalLen * 100 from overflowing
                    // on large files.
                    long progress = totalLen * 100 / file_size;

                    publishProgress((int) progress);
                }
            }
            out.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            // 出错时返回错误信息，在主线程回调 onError
            return String.valueOf(e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(String error) {
        super.onPostExecute(error);

        if (downloadListener != null) {
            if (error != null) {
                downloadListener.onError(error);
            } else {
                // apkPath was assigned in doInBackground, and AsyncTask makes that write visible
                // here on the main thread.
                downloadListener.onFinish(apkPath);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (downloadListener != null) {
            downloadListener.onStart();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if (downloadListener != null) {
            // Only the first value is read because publishProgress is always called with a single
            // percentage.
            downloadListener.onDownload(values[0]);
        }

    }

    /**
     * Written by doInBackground just before the file is opened, and read by onPostExecute on
     * success.
     */
    String apkPath;

    public interface DownloadListener {
        void onStart();

        void onDownload(int progress);

        void onFinish(String path);

        void onError(String msg);
    }
}
