package com.velnonex.common.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import java.util.HashMap;

/**
 * Cover frames of online videos, in the sizes of MediaStore's thumbnail kinds.
 */
public class VideoFrameUtil {
    /**
     * A key frame near the start of the video at the url; null when the video cannot be read.
     * kind MediaStore.Images.Thumbnails.MINI_KIND (1) fits the frame within 512 pixels, any
     * other kind within 96.
     */
    public static Bitmap createVideoThumbnail(String url, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame;
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            frame = retriever.getFrameAtTime(-1);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (frame == null) {
            return null;
        }
        int max = kind == MediaStore.Images.Thumbnails.MINI_KIND ? 512 : 96;
        int longer = Math.max(frame.getWidth(), frame.getHeight());
        if (longer <= max) {
            return frame;
        }
        float scale = max / (float) longer;
        return Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale), Math.round(frame.getHeight() * scale), true);
    }
}
