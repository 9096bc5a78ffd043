package com.viewshine.frameworkbase.utils;

import android.util.Log;

public class UtilLog {
    public static void d(String message) {
        Log.d("UtilLog", String.valueOf(message));
    }
}
