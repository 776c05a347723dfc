/*
 * Flat event record: toJson puts all eight fields into one JSONObject, and fromJson reads them
 * back with the base-class helpers.
 */
package com.dataeye.tracking.model;

import com.dataeye.tracking.common.TrackingRecord;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** 一个事件：EventTracker 填 eventId/params，在线事件填 eventName/properties，两组都保存。 */
public class EventRecord extends TrackingRecord {
    public String eventId;
    public String deviceId;
    public String installId;
    public Map params;
    public String eventName;
    public Map properties;
    public int timestamp;
    public int uploadTime;

    @Override
    public JSONObject toJson() {
        HashMap map = new HashMap();
        map.put("eventId", eventId);
        map.put("deviceId", deviceId);
        map.put("installId", installId);
        // The two maps become nested JSON objects; after fromJson their values come back as
        // strings.
        map.put("params", params);
        map.put("eventName", eventName);
        map.put("properties", properties);
        map.put("timestamp", timestamp);
        map.put("uploadTime", uploadTime);
        return new JSONObject(map);
    }

    @Override
    public void fromJson(JSONObject json) {
        // Missing or null string fields read back as null.
        eventId = getString(json, "eventId");
        deviceId = getString(json, "deviceId");
        installId = getString(json, "installId");
        params = getMap(json, "params");
        eventName = getString(json, "eventName");
        properties = getMap(json, "properties");
        // Missing or non-numeric values read as 0.
        timestamp = json.optInt("timestamp");
        uploadTime = json.optInt("uploadTime");
    }
}
