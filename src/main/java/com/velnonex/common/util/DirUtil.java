package com.velnonex.common.util;

import android.content.Context;

import java.io.File;

/**
 * The app's own working folders under its external files folder (its internal one when there is
 * no external storage); each is created when asked for.
 */
public class DirUtil {
    /** Photos taken and cropped for the avatar. */
    public static File getPictureDir(Context context) {
        return dir(context, "picture");
    }

    /** Images shrunk before upload. */
    public static File getCompressDir(Context context) {
        return dir(context, "compress");
    }

    static File dir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir;
    }
}
