/*
 * Collects request parameters in insertion order and joins them into one URL-encoded key=value
 * string for AsyncHttpConnection.
 */
package com.calribex.asynchttp.support;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数（按加入顺序），编码为 application/x-www-form-urlencoded。
 */
public class ParamsWrapper {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        // A null value is stored as "" so toQuery never encodes null. Putting a key again replaces
        // its value but keeps its first position in the order.
        params.put(key, value == null ? "" : value);
    }

    public void put(String key, boolean value) {
        params.put(key, String.valueOf(value));
    }

    public String toQuery() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // The separator goes only between entries, so an empty map gives "".
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Key and value are encoded separately; for example, key "a b" with value "x&y"
                // gives a+b=x%26y.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
