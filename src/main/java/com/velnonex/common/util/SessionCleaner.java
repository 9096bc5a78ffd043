package com.velnonex.common.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.velnonex.common.AppContext;
import com.viewshine.frameworkbase.utils.UtilFile;

import java.io.File;

/**
 * Clears what a signed-in session left on the device when the user signs out.
 */
public class SessionCleaner {
    /** The account preferences: the token and the last signed-in agent. */
    public static void clearAccount() {
        AppContext.getContext().getSharedPreferences("AgentApp", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** The app's default preferences. */
    public static void clearPreferences() {
        PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit().clear().apply();
    }

    /** Everything in the cache folder. */
    public static void clearCache() {
        File[] files = AppContext.getContext().getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                UtilFile.deleteFile(file.getAbsolutePath());
            }
        }
    }
}
