/*
 * Writes debug and error messages under the fixed tag UtilLog; a null message is logged as the
 * text null.
 */
package com.viewshine.frameworkbase.utils;

import android.util.Log;

/**
 * Logging under one tag.
 */
public class UtilLog {
    public static void d(String message) {
        Log.d("UtilLog", String.valueOf(message));
    }

    public static void e(String message) {
        Log.e("UtilLog", String.valueOf(message));
    }
}
