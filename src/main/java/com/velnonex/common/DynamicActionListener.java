package com.velnonex.common;

import android.content.Context;
import android.util.SparseBooleanArray;

/**
 * A tab page of the main screen; it takes the host's requests as a {@link BundleHandler}. Also
 * keeps the red dots of the "mine" tab: key 2 is the dot on the ad campaigns entry, shown until
 * the campaigns page has been opened.
 */
public interface DynamicActionListener extends BundleHandler {
    String PREFS = "AgentApp";
    String KEY_AD_OPENED = "ad_activity_opened";

    /** The red-dot flags by key; a missing key is a dot that is off. */
    static void loadRedDots(DataCallback<SparseBooleanArray> callback) {
        SparseBooleanArray dots = new SparseBooleanArray();
        boolean adOpened = AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_AD_OPENED, false);
        dots.put(2, !adOpened);
        callback.onSuccess(dots, 1, "");
    }

    /** The ad campaigns page was opened, so its dot goes off. */
    static void onAdActivityOpened(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AD_OPENED, true).apply();
    }
}
