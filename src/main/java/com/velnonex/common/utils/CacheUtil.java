package com.velnonex.common.utils;

import android.content.Context;

import java.io.File;

/**
 * The folder for files the app can make again, such as video cover frames.
 */
public class CacheUtil {
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
