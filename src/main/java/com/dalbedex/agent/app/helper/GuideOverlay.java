package com.dalbedex.agent.app.helper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.dalbedex.agent.app.R;
import com.velnonex.common.widget.PopGuide;

/**
 * The new-user guide overlays: each guide is shown once, over the screen that asks for it.
 */
public class GuideOverlay {
    private static final String PREFS = "GuideOverlay";

    /** Shows the screen's full-window guide the first time the screen asks for it. */
    public static void show(Activity activity, View anchor) {
        String key = activity.getClass().getName();
        if (firstTime(activity, key)) {
            new PopGuide(activity, R.drawable.image_guide_overlay, true).showWithOffset(Gravity.CENTER, 0, 0);
        }
    }

    /** True once per key: the guide of that key has not been shown before. */
    private static boolean firstTime(Context context, String key) {
        android.content.SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(key, false)) {
            return false;
        }
        prefs.edit().putBoolean(key, true).apply();
        return true;
    }
}
