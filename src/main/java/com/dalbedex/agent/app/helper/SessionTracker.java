package com.dalbedex.agent.app.helper;

import android.app.Activity;

import com.dalbedex.umeng.Analytics;

/**
 * Tracks the user's sessions for the statistics service.
 */
public class SessionTracker {

    /** A screen that starts a session came to the front. */
    public static void onStart(Activity activity) {
        Analytics.onEvent(activity, "Session_Start", "screen", activity.getClass().getSimpleName());
    }
}
