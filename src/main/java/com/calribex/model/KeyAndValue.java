/*
 * Holds one private key string, exposed read-only through getKey.
 */
package com.calribex.model;

/**
 * 键值对。
 */
public class KeyAndValue {

    private String key;

    public String getKey() {
        return key;
    }
}
