package com.dalbedex.agent.app.helper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.ui.adapter.PopGuideDynamic;
import com.velnonex.common.widget.PopGuide;

/**
 * The new-user guide overlays: each guide is shown once, over the screen that asks for it, and a
 * tap anywhere on it dismisses it.
 */
public class GuideOverlay {
    private static final String PREFS = "GuideOverlay";

    /** Shows the screen's full-window guide the first time the screen asks for it. */
    public static void show(Activity activity, View anchor) {
        String key = activity.getClass().getName();
        if (firstTime(activity, key)) {
            tapToDismiss(new PopGuide(activity, R.drawable.image_guide_overlay, true)).showWithOffset(Gravity.CENTER, 0, 0);
        }
    }

    /** The full-window guide of a screen, cut to end at the anchor's bottom edge within root. */
    public static void show(Activity activity, View root, View anchor) {
        if (firstTime(activity, activity.getClass().getName())) {
            tapToDismiss(new PopGuide(activity, R.drawable.image_guide_overlay, true)).showBelowAnchor(anchor);
        }
    }

    /** Rings the anchor (a screen's "说明" button) with its explanation, once per screen, once the anchor has been laid out (its place is known only then). */
    public static void showGuide(final Activity activity, final View anchor) {
        if (anchor == null || anchor.isLaidOut()) {
            ring(activity, anchor);
            return;
        }
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ring(activity, anchor);
            }
        });
    }

    /** As showGuide. */
    public static void attachGuide(Activity activity, View anchor) {
        showGuide(activity, anchor);
    }

    private static void ring(Activity activity, View anchor) {
        if (anchor != null && firstTime(activity, activity.getClass().getName() + "#" + anchor.getId())) {
            tapToDismiss(new PopGuideDynamic(activity, R.drawable.image_guide_notice)).showBelowAnchor(anchor);
        }
    }

    private static PopGuide tapToDismiss(final PopGuide guide) {
        guide.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.dismiss();
            }
        });
        return guide;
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
