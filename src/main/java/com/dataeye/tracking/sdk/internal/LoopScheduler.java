/*
 * Runs LoopTask on its own HandlerThread: start() posts it at once in fast mode and LoopTask then
 * reposts itself, while stop() removes any pending post. The running flag turns repeated start or
 * stop calls into no-ops. LoopTask reads the handler field directly, so start() must already have
 * created it through getHandler.
 */
package com.dataeye.tracking.sdk.internal;

import android.os.Handler;
import android.os.HandlerThread;

public class LoopScheduler {
	//短周期：6秒循环
	public static int shortIntervalMs = 6 * 1000;
	//长周期：每60秒一次
	public static int longIntervalMs = 60 * 1000;
	// true表示短周期循环，false表示长周期循环
	public static boolean fastMode = true;

	private static HandlerThread thread;
	static Handler handler;
	final static Runnable loopTask = new LoopTask();
	static boolean running = false;

	/**
	 * Creates the thread lazily and starts it when not alive; returns null if starting throws.
	 */
	public static android.os.HandlerThread ensureThread() {
		try {
			if (thread == null) {
				thread = new HandlerThread("DC_Tracking_LoopThread");
			}
			if (thread != null && !thread.isAlive()) {
				thread.start();
			}
		} catch (Exception e) {
			return null;
		}

		return thread;
	}

	public static void start() {
		if (!running) {
			// Removing first leaves at most one pending copy of the task.
			getHandler().removeCallbacks(loopTask);
			getHandler().post(loopTask);
			running = true;
			fastMode = true;
		}
	}

	public static void stop() {
		if (running) {
			getHandler().removeCallbacks(loopTask);
			running = false;
		}
	}

	private static Handler getHandler() {
		if (handler == null) {
			handler = new Handler(ensureThread().getLooper());
		}
		return handler;
	}
}
