/*
 * Static checks for login and registration input, each returning false for null or empty strings.
 */
package com.rallabex.sdk.base.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * @Description: 数据校验工具类
 */
public class DataCheckUtils {

    private static Pattern USERNAME_PATTERN = Pattern
            .compile("^[a-zA-Z0-9_]{3,50}$");
    private static Pattern PASSWORD_PATTERN = Pattern
            .compile("^[a-zA-Z0-9]{6,20}$");

    public static boolean isUserName(String userName) {
        // The pattern allows 3 to 50 characters, but the length check caps the name at 18. The
        // usable range is therefore 3 to 18 letters, digits or underscores, and a 19-character
        // name fails.
        return !(TextUtils.isEmpty(userName) || userName.length() > 18) && USERNAME_PATTERN.matcher(userName).matches();
    }

    public static boolean isPassword(String password) {
        // Accepts 6 to 20 ASCII letters or digits; any symbol or space fails.
        return !TextUtils.isEmpty(password) && PASSWORD_PATTERN.matcher(password).matches();
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        // Only the length is checked, so any 11 characters pass, including non-digits.
        return !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11;
    }

    public static boolean isPhoneCode(String phoneCode) {
        // Length-only check: exactly 6 characters of any kind.
        return !TextUtils.isEmpty(phoneCode) && phoneCode.length() == 6;
    }

    public static boolean isName(String name) {
        // Requires at least 2 characters.
        return !TextUtils.isEmpty(name) && name.length() > 1;
    }

    public static boolean isId(String id) {
        // Accepts 1 to 18 characters of any kind.
        return !TextUtils.isEmpty(id) && id.length() < 19;
    }

}
