/*
 * Wraps the private "settings" preferences file; each getInstance call builds a new wrapper, so
 * the file itself is the only shared state.
 */
package com.velnonex.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file ("settings"): server and page addresses that override the defaults.
 */
public class SharedPrefs {
    private final SharedPreferences preferences;

    private SharedPrefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance(Context context) {
        return new SharedPrefs(context);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        preferences.edit().putString(key, value).apply();
    }
}
