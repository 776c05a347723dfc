/*
 * JSONObject parsed from a string; malformed text makes the constructor throw JSONException.
 */
package com.dataeye.tracking.common;

import org.json.JSONException;
import org.json.JSONObject;

/** 从数据库读回的记录 JSON */
public class EventJson extends JSONObject {

    public EventJson(String json) throws JSONException {
        super(json);
    }
}
