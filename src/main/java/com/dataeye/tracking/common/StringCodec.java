/*
 * Converts any object's string form to UTF-8 Base64 and back, and formats bytes as lowercase hex.
 */
package com.dataeye.tracking.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 记录 JSON 与数据库字符串（Base64）之间的转换。
 */
public class StringCodec {

    public static String encode(Object json) {
        // null becomes the text "null"; NO_WRAP keeps the whole result on one line.
        return Base64.encodeToString(String.valueOf(json).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String str) {
        return new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Two unsigned digits per byte: 10 gives 0a and -1 gives ff.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
