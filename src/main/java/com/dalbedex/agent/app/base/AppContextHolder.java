package com.dalbedex.agent.app.base;

import android.content.Context;

/**
 * Gives data classes the application context without passing it in.
 */
public class AppContextHolder {
    public static Context getContext() {
        return AppContext.getContext();
    }
}
