/*
 * Treats null, empty and whitespace-only text as blank, trimming the result of toString.
 */
package com.viewshine.frameworkbase.utils;

public class UtilString {
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }
}
