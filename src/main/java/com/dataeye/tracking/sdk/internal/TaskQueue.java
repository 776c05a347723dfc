/*
 * Serializes database work on a single HandlerThread: submit() posts a CallbackTask or SqlTask to
 * its handler, so tasks run one at a time in submission order. pendingCount caps the backlog at
 * maxPending tasks. isQueueFull reserves a slot when it accepts a task, and the count is
 * decremented in DatabaseTask.run when a task ends.
 */
package com.dataeye.tracking.sdk.internal;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskQueue {
	private static HandlerThread thread;

	private static Handler handler;

	public static android.os.HandlerThread ensureThread() {
		try {
			if (thread == null) {
				thread = new HandlerThread("DC_Tracking_Queue");
			}
			if (thread != null && !thread.isAlive()) {
				thread.start();
			}
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
		return thread;
	}

	static AtomicInteger pendingCount = new AtomicInteger(0);
	private static int maxPending = 500;

	public static void submit(ResultCallback callback) {
		if (isQueueFull()) return;
		// A full queue drops the callback without calling it.
		getHandler().post(new CallbackTask(callback));
	}

	public static void submit(String sql, Object[] params) {
		if (isQueueFull()) {
			return;
		}
		getHandler().post(new SqlTask(sql, params));
	}


	public static Handler getHandler() {
		if (handler == null) {
			handler = new Handler(ensureThread().getLooper());
		}
		return handler;
	}

	/**
	 * With 500 tasks pending, submissions are dropped silently; otherwise the slot is counted
	 * before posting, so a false result already holds a reservation.
	 */
	private static boolean isQueueFull() {
		if (pendingCount.intValue() >= maxPending) {
			return true;

		}

		pendingCount.incrementAndGet();

		return false;
	}
}
