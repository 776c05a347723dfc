/*
 * Wraps Gson and org.json for one-shot conversions between JSON text and Java values. Each getter
 * parses the whole text again on every call. On a parse error or a missing or mistyped key, the
 * getters log the stack trace and return a fixed default instead of throwing: "" for strings, -1
 * for ints, 0 for doubles and false for booleans.
 */
package com.rallabex.sdk.base.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 工具类
 */

public class JsonUtils {

    /**
     * Json转换为Class
     *
     * @param json  Json对象
     * @param clazz 要转换的类型
     * @param <T>
     * @return
     */
    public static <T> T jsonToClass(String json, Class<T> clazz) {
        // A new Gson is built on every call. Gson returns null for null or empty input, and its
        // syntax exceptions are not caught here.
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    public static String getStringValue(String jsonText, String key) {
        if (TextUtils.isEmpty(jsonText)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            // getString coerces non-string values to text, for example a stored 5 comes back as
            // "5".
            return jsonObject.getString(key);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return "";
    }

    public static int getIntValue(String jsonText, String key) {
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            // getInt accepts numeric strings and truncates decimals, so "7" and 7.9 both give 7. A
            // stored -1 cannot be told apart from the failure default.
            return jsonObject.getInt(key);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return -1;
    }

    public static double getDoubleValue(String jsonText, String key) {
        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            return jsonObject.getDouble(key);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return 0;
    }

    public static boolean getBooleanValue(String jsonText, String key) {

        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return false;
    }

    public static List<String> jsonArrayToStringList(String jsonText) {
        List<String> list = null;
        try {

            JSONArray jsonArray = new JSONArray(jsonText);

            // An empty array returns null, the same as a parse error, so only a non-empty array
            // yields a list.
            if (jsonArray.length() == 0) {
                return null;
            }

            list = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                // getString converts numbers and nested values to their text form.
                list.add(jsonArray.getString(i));

            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }

    public static String stringListToJsonString(List<String> data) {
        String sdata = "";
        // A null list gives an empty string rather than "[]".
        if (data == null) {
            return sdata;
        }
        JSONArray jsonArray = new JSONArray(data);
        sdata = jsonArray.toString();
        return sdata;
    }

    public static String mapToJsonString(Map map) {

        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }


}
