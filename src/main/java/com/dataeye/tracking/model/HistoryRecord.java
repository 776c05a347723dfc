/*
 * One upload batch: app and device fields plus a list of EventRecord objects. toJson nests them as
 * a JSON array, and fromJson rebuilds them one by one.
 */
package com.dataeye.tracking.model;

import com.dataeye.tracking.common.TrackingRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 一次上报的数据：应用与设备信息加一批事件 */
public class HistoryRecord extends TrackingRecord {
    public String appId;
    public String appVersion;
    public String channelId;
    public String sdkVersion;
    public String uuid;
    public Map deviceInfo;
    public List events;

    @Override
    public JSONObject toJson() {
        JSONArray array = new JSONArray();
        // A null list is written as an empty array, so after a round trip events is an empty list,
        // not null.
        if (events != null) {
            for (Object event : events) {
                // Every element must be an EventRecord; any other type fails this cast with
                // ClassCastException.
                array.put(((EventRecord) event).toJson());
            }
        }
        HashMap map = new HashMap();
        map.put("appId", appId);
        map.put("appVersion", appVersion);
        map.put("channelId", channelId);
        map.put("sdkVersion", sdkVersion);
        map.put("uuid", uuid);
        map.put("deviceInfo", deviceInfo);
        map.put("events", array);
        return new JSONObject(map);
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        appId = getString(json, "appId");
        appVersion = getString(json, "appVersion");
        channelId = getString(json, "channelId");
        sdkVersion = getString(json, "sdkVersion");
        uuid = getString(json, "uuid");
        deviceInfo = getMap(json, "deviceInfo");
        // A new list replaces any earlier one, so calling fromJson twice does not append.
        events = new ArrayList();
        // Unlike the other fields, a missing events key throws JSONException here, so stored
        // records must contain it.
        JSONArray array = json.getJSONArray("events");
        for (int i = 0; i < array.length(); i++) {
            EventRecord event = new EventRecord();
            event.fromJson(array.getJSONObject(i));
            events.add(event);
        }
    }
}
