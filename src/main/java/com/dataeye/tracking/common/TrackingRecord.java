/*
 * Subclasses implement toJson and fromJson; toBytes and the two read helpers build on them.
 */
package com.dataeye.tracking.common;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 记录基类：toJson 存入数据库（StringCodec.encode），fromJson 从数据库读回，toBytes 为上报的请求体。
 */
public abstract class TrackingRecord {

    public abstract JSONObject toJson();

    public abstract void fromJson(JSONObject json) throws JSONException;

    /** 上报的请求体：记录 JSON 的 UTF-8 字节 */
    public byte[] toBytes() {
        return toJson().toString().getBytes(StandardCharsets.UTF_8);
    }

    protected static String getString(JSONObject json, String key) {
        // An absent key and a JSON null both read as null rather than the text "null".
        return json.isNull(key) ? null : json.optString(key);
    }

    protected static HashMap getMap(JSONObject json, String key) {
        // A missing or non-object value gives null. Otherwise each value is flattened to its
        // string form, so {"n":1} maps n to "1".
        JSONObject object = json.optJSONObject(key);
        if (object == null) {
            return null;
        }
        HashMap map = new HashMap();
        for (Iterator it = object.keys(); it.hasNext(); ) {
            String name = (String) it.next();
            map.put(name, object.optString(name));
        }
        return map;
    }
}
