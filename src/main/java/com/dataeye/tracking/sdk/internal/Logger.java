/*
 * Static logging used across the SDK, controlled by two switches. debugEnabled gates logcat output
 * from logMessage and logException, while fileLogEnabled, set by checkLogFile when a tag file
 * exists in the StorageUtil log directory, adds appended copies to that same file. logInfo,
 * logWarn and logError always write a logcat warning whatever the switches. reportDebugEvent
 * instead turns a debug note into a tracked _DESelf_Debug event, so it passes through EventTracker
 * and the event store.
 */
package com.dataeye.tracking.sdk.internal;

import android.text.TextUtils;
import android.util.Log;

import com.dataeye.tracking.sdk.core.util.StorageUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Logger {
	public static boolean debugEnabled = false;
	private static boolean fileLogEnabled = false;
	public static boolean eventDebugEnabled = true;

	/**
	 * The first value is appended even when null and later nulls are skipped, so (",", "a", null,
	 * 3) gives "a,3" and (",", null, "b") gives "null,b".
	 */
	private static String joinArgs(String sep, Object... values) {
		String joinedValue = "";
		if(values == null || values.length == 0){
			return joinedValue;
		}
		StringBuilder builder = new StringBuilder();
		builder.append(values[0]);
		for (int i = 1; i < values.length; ++i) {
			if (values[i] == null) {
				continue;
			}
			builder.append(sep).append(values[i].toString());
		}
		return builder.toString();
	}

	/**
	 * File logging stays off until this runs and finds the tag file; finding it also turns
	 * debugEnabled on, but a missing file never turns it off.
	 */
	public static void checkLogFile() {
		String logPath = StorageUtil.getLogDirectory();
		if (TextUtils.isEmpty(logPath)) {
			fileLogEnabled = false;
			return;
		}
		//存在该标记文件时开启文件日志
		String logFileName = "AbcDEfghijklmnopqrsTuvwxYz.tag";
		logPath += File.separator + logFileName;

		File file = new File(logPath);
		if (file.exists()) {
			fileLogEnabled = true;
			debugEnabled = debugEnabled || fileLogEnabled;
		} else {
			fileLogEnabled = false;
		}
	}

	public static void logInfo(String str) {
		logWarn("DCLOG", str, null);
	}

	/**
	 * Runs only while eventDebugEnabled is true, which is its initial value.
	 */
	public static void reportDebugEvent(String className, String methodName, String logName, Object... logValue) {
		if (!eventDebugEnabled) {
			return;
		}

		Map<String, Object> eventAttrs = new HashMap<>();
		eventAttrs.put("clz", className);
		eventAttrs.put("method", methodName);
		eventAttrs.put("logName", logName);
		eventAttrs.put("args", joinArgs(",", logValue));
		EventTracker.trackEvent("_DESelf_Debug", eventAttrs);
	}

	public static void logWarn(String clz, String msg, Throwable t) {
		Log.w("DCLOG", msg, t);
		if (fileLogEnabled) {
			writeLogFile(clz, msg, t);
		}
	}

	public static void logError(String msg, Throwable t) {
		logWarn("DCLOG", msg, t);
	}

	public static String getThreadInfo() {
		Thread thread = Thread.currentThread();
		long threadId = thread.getId();
		String threadName = thread.getName();
		return "pname:" + threadName + " ; pid:" + threadId;
	}

	public static void logMessage(String msg) {
		logException(msg, null);
	}

	/**
	 * Each entry is the timestamp, tag and message separated by four spaces, followed by the stack
	 * trace when one is given; the file is reopened in append mode on every call.
	 */
	private static void writeLogFile(String clz, String msg, Throwable t) {

		String dirPath = StorageUtil.getLogDirectory();
		if (TextUtils.isEmpty(dirPath)) {
			return;
		}

		String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm:ss:SSS", Locale.CHINA).format(new Date());
		StringBuffer sb = new StringBuffer();
		sb.append(time);
		sb.append("    ");
		sb.append(clz);
		sb.append("    ");
		sb.append(msg);
		sb.append("\n");
		// 获取 stacktrace
		if (t != null) {
			StringBuffer error = new StringBuffer();
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			t.printStackTrace(printWriter);
			error = writer.getBuffer();
			// 添加到日志信息中
			sb.append("StackTrace:");
			sb.append(error);
			sb.append("\n");
		}

		FileWriter fileWriter = null;
		try {
			String filePath = dirPath + File.separator + "AbcDEfghijklmnopqrsTuvwxYz.tag";
			fileWriter = new FileWriter(filePath, true);
			fileWriter.write(sb.toString());
			fileWriter.close();
		} catch (Exception e) {

		} finally {
			try {
				fileWriter.close();
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Messages carry the calling thread's name and id from getThreadInfo.
	 */
	public static void logException(String msg, Throwable t) {
		String threadInfo = getThreadInfo();
		if (debugEnabled) {
			Log.e("DESELF", threadInfo + " : " + msg, t);
		}
		if (fileLogEnabled) {
			writeLogFile("DESELF", msg + "\n" + threadInfo, t);
		}
	}
}
