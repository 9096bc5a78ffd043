package com.velnonex.pullrefreshlayout;

import android.content.Context;
import android.view.View;

/**
 * Density and scroll helpers of the pull-to-refresh module.
 */
public class PullRefreshUtil {

    /** dp to whole pixels, rounded. */
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Height of the display in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Whether the view can still scroll towards its top (its content is not at the start). */
    public static boolean canChildScrollUp(View view) {
        return view != null && view.canScrollVertically(-1);
    }

    /** Whether the view can still scroll towards its bottom (its content is not at the end). */
    public static boolean canChildScrollDown(View view) {
        return view != null && view.canScrollVertically(1);
    }
}
