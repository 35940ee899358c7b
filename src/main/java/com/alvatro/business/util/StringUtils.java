/*
 * Regex checks for form input; each pattern is compiled once and must match the whole string.
 */
package com.alvatro.business.util;

import java.util.regex.Pattern;

/** Input checks used by the forms. */
public class StringUtils {
    /**
     * A 1 followed by exactly ten digits, eleven in all; a leading + or any space makes the match
     * fail.
     */
    static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    // 6 to 18 letters or digits
    static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,18}$");
    static final Pattern URL = Pattern.compile("^(https?://)?([\\w-]+\\.)+[\\w-]+(:\\d+)?(/\\S*)?$");

    public static boolean isEmpty(String s) {
        // A string of only whitespace also counts as empty, since trim() runs first.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    public static boolean isValidPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    public static boolean isUrl(String s) {
        return URL.matcher(s).matches();
    }
}
