/*
 * Logs debug messages under the DebugLog tag; null prints "null".
 */
package com.velnonex.common.util;

import android.util.Log;

public class DebugLog {
    public static void log(String message) {
        Log.d("DebugLog", String.valueOf(message));
    }
}
