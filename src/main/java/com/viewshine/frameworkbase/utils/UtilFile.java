package com.viewshine.frameworkbase.utils;

import java.io.File;

/**
 * File removal.
 */
public class UtilFile {
    /** Deletes the file, or the folder with everything in it; false if something stayed. */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
