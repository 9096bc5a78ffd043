package com.velnonex.common.util;

import android.util.Log;

/**
 * Debug logging under a tag.
 */
public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
