package com.dalbedex.agent.app.util;

import java.io.File;
import java.util.Locale;

/**
 * The size of the app's cache folders, for the settings screen.
 */
public class CacheSizeUtil {
    /** The bytes of a file, or of a folder with everything in it; a missing one counts 0. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** "0K" under a kilobyte, else kilobytes, megabytes or gigabytes with two decimals. */
    public static String formatSize(long size) {
        if (size < 1024) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
