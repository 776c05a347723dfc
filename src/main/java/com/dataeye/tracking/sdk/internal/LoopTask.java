/*
 * One tick of the periodic upload cycle, run on LoopScheduler's handler thread. In fast mode, the
 * first tick where TrackingSdk.getDuration() is at least 10 uploads and leaves fast mode. Any tick
 * whose duration is at least longIntervalMs/1000, 60 by default, also uploads. The task then
 * reposts itself every 6 seconds in fast mode, otherwise every TrackingSdk.uploadInterval
 * milliseconds, or longIntervalMs when that interval is 60000.
 */
package com.dataeye.tracking.sdk.internal;

import com.dataeye.tracking.sdk.core.TrackingSdk;

class LoopTask implements Runnable {
	@Override
	public void run() {
		Logger.logMessage("LoopThread run , time:" + System.currentTimeMillis());
		Logger.logMessage("LoopThread run , duration:" + TrackingSdk.getDuration());
		if (LoopScheduler.fastMode && TrackingSdk.sdkInitialized && TrackingSdk.getDuration() >= 10) {
			DataUploader.uploadAsync(TrackingSdk.getContext());
			LoopScheduler.fastMode = false;
		}

		// Both checks can fire in one tick: with a duration of 70 in fast mode, two uploads are
		// started.
		if (TrackingSdk.getDuration() >= (LoopScheduler.longIntervalMs / 1000)) {
			Logger.logMessage("LoopThread uploadAsync , time:" + System.currentTimeMillis());
			DataUploader.uploadAsync(TrackingSdk.getContext());
		}

		if (LoopScheduler.fastMode) {
			LoopScheduler.handler.postDelayed(this, LoopScheduler.shortIntervalMs);
		} else {
			// 上报间隔不是默认的60秒时，按该间隔循环
			if (TrackingSdk.uploadInterval != 60000) {
				LoopScheduler.handler.postDelayed(this, TrackingSdk.uploadInterval);
			} else {
				LoopScheduler.handler.postDelayed(this, LoopScheduler.longIntervalMs);
			}

		}
	}
}
