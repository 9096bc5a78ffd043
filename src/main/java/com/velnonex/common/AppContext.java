package com.velnonex.common;

import android.content.Context;

/**
 * The common module's hold on the application context, set when the app starts.
 */
public class AppContext {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
