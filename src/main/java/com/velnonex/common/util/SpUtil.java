/*
 * Wraps any private preferences file chosen by name; each getSp call makes a new wrapper over it.
 */
package com.velnonex.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file.
 */
public class SpUtil {
    private final SharedPreferences preferences;

    private SpUtil(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SpUtil getSp(String name, Context context) {
        return new SpUtil(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * A missing key reads as "", so callers cannot tell it apart from a stored empty string.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
