/*
 * Runs once per started thread: after a one-second pause it stops the LoopScheduler cycle and
 * starts an asynchronous upload, provided a context was given, the SDK is initialized and a
 * network is reported. Each failed check only logs and ends the thread, and any exception is
 * logged rather than thrown.
 */
package com.dataeye.tracking.sdk.internal;

import android.content.Context;

import com.dataeye.tracking.sdk.core.TrackingSdk;
import com.dataeye.tracking.sdk.core.util.NetworkUtil;

public class BackgroundUploadThread extends Thread {
	private Context context;

	private BackgroundUploadThread(Context context) {
		this.context = context;
	}

	public static BackgroundUploadThread create(Context context) {
		return new BackgroundUploadThread(context);
	}

	@Override
	public void run() {
		try {
			sleep(1000); //等待1秒钟

			if (context == null) {
				Logger.logMessage("Invoke BackgroundUploadThread start, but context is null");
				return;
			}

			if (!TrackingSdk.sdkInitialized) {
				Logger.logMessage("Invoke BackgroundUploadThread start, need sdk init first");
				return;
			}

			// The loop is stopped whenever a network is found, even when the duration check below
			// then skips the upload because TrackingSdk.getDuration() is 2 or less.
			if (NetworkUtil.isNetworkAvailable(context) || NetworkUtil.isWifiConnected(context)) {
				//停止定期上报
				LoopScheduler.stop();
				//上报数据
				if (TrackingSdk.getDuration() > 2) {
					DataUploader.uploadAsync(context);
				}
			}
		} catch (Exception e) {
			Logger.logException("Invoke BackgroundUploadThread.upload() error ,reason:" + e.getMessage(), e);
		}
	}
}
