package com.velnonex.common.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window and view set-up for screens that draw under a transparent status bar.
 */
public class ViewHelper {
    /**
     * Lays the content under a transparent status bar.
     */
    public static void setupWindow(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Moves the view's content below the status bar: its top padding becomes the layout's own top
     * padding plus the status bar height. Calling it again on the same view changes nothing.
     */
    public static void fitStatusBar(Context context, View view) {
        Object original = view.getTag(com.velnonex.common.R.id.tag_status_bar_padding);
        int top = original instanceof Integer ? (Integer) original : view.getPaddingTop();
        view.setTag(com.velnonex.common.R.id.tag_status_bar_padding, top);
        view.setPadding(view.getPaddingLeft(), top + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
