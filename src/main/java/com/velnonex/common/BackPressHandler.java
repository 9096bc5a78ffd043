package com.velnonex.common;

import android.app.Activity;

/**
 * A fragment that takes the back press of its CommonSecondaryActivity instead of the default
 * handling.
 */
public interface BackPressHandler {
    void handleBackPress(Activity activity);
}
