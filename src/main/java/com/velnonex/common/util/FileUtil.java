package com.velnonex.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saved images: posters and shared pictures kept as files for sharing.
 */
public class FileUtil {
    /** Where images made for sharing are kept. */
    public static File getImageCacheDir(Context context) {
        return DirUtil.dir(context, "image_cache");
    }

    /**
     * Saves the bitmap as a JPEG in the image cache folder, named after the url it came from, and
     * returns the file's path; null when it could not be written.
     */
    public static String saveBitmap(Context context, String url, Bitmap bitmap) {
        File file = new File(getImageCacheDir(context), Integer.toHexString(String.valueOf(url).hashCode()) + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
