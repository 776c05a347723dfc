/*
 * Public entry points for custom events: each trackEvent overload funnels into sendEvent, which
 * builds an EventRecord and hands it to LogStore.insertAgendaLog, which queues the write on the
 * TaskQueue thread. Count and duration enter the parameter map only when positive, so passing 0
 * means not set.
 */
package com.dataeye.tracking.sdk.internal;

import android.text.TextUtils;

import com.dataeye.tracking.model.EventRecord;
import com.dataeye.tracking.sdk.core.TrackingSdk;
import com.dataeye.tracking.sdk.core.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
	public static void trackEvent(String yourEventId) {
		sendEvent(yourEventId, 0, 0L, null);
	}

	public static void trackEvent(String yourEventId, int count) {
		sendEvent(yourEventId, count, 0L, null);
	}

	public static void trackEvent(String yourEventId, long duration) {
		sendEvent(yourEventId, 0, duration, null);
	}

	private static void sendEvent(String yourEventId, Integer count , Long duration , Map userParams) {
		if (TextUtils.isEmpty(yourEventId)) {
			Logger.logInfo("Invoke DCEvent.onEvent() fail , eventId is null !");
			return;
		}

		EventRecord event = new EventRecord();
		event.eventId = NetworkUtil.formatEventId(yourEventId);
		event.deviceId = NetworkUtil.getDeviceId();
		event.installId = NetworkUtil.getDeviceId();
		// When the caller supplies a map, that same map is used and the _DES_ keys are written
		// into it.
		Map params = new HashMap();
		if(userParams != null){
			params = userParams;
		}

		// For example trackEvent("buy", 3) adds _DES_Count = "3", while a count of 0 adds nothing
		// and only logs.
		if(count > 0){
			params.put("_DES_Count", "" + count.toString());
		}else{
			Logger.logMessage("Invoke Event msg, count < 0 ");
		}

		if(duration > 0){
			params.put("_DES_Duration", "" + duration.toString());
		}else{
			Logger.logMessage("Invoke Event msg, duration < 0 ");
		}
		event.params = params;

		Logger.logMessage("EventHelper eventId:"+event.eventId+"; event:" + event.params.toString());
		Logger.logMessage("SdkFactory.getContext():"+ TrackingSdk.getContext());
		// LogStore.getInstance() returns null until LogStore.init has run, so init must come
		// first.
		LogStore.getInstance().insertAgendaLog(TrackingSdk.getContext(), event);
	}

	public static void trackEvent(String yourEventId, Map params) {
		sendEvent(yourEventId, 0, 0L, params);
	}
}
