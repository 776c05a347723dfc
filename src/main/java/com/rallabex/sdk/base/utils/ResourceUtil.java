/*
 * Resolves resource ids by name and type in the host app's package at run time, instead of using
 * compile-time constants. getIdentifier returns 0 when no resource matches, and callers receive
 * that 0 unchanged.
 */
package com.rallabex.sdk.base.utils;

/**
 * 按名字查找资源 id
 */
public class ResourceUtil {

    private static int getId(String name, String type) {
        return AppUtils.getContext().getResources().getIdentifier(name, type, AppUtils.getContext().getPackageName());
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getResId(String name) {
        return getId(name, "id");
    }

    public static int getResStr(String name) {
        return getId(name, "string");
    }

    public static int getResDraw(String name) {
        return getId(name, "drawable");
    }

    public static int getResMipmap(String name) {
        return getId(name, "mipmap");
    }

    public static int getResCol(String name) {
        return getId(name, "color");
    }

    public static int getResStyle(String name) {
        return getId(name, "style");
    }
}
