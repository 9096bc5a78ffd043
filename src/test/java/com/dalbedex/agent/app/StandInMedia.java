package com.dalbedex.agent.app;

import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

/**
 * Robolectric's MediaPlayer plays nothing by itself: this hands it what the back-end stand-in
 * serves. A video the stand-in serves plays for the file's own duration at its own size (read from
 * the mp4's mvhd and tkhd boxes) and reports its first frame as playback starts; one it doesn't
 * serve fails as a missing file does (MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO). Seed URLs name port 8086; the file is
 * fetched from this checkout's stand-in.
 */
final class StandInMedia {
    private StandInMedia() {
    }

    static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String url = ReflectionHelpers.getField(source, "dataSource");
            final byte[] file = fetch(url.replace("127.0.0.1:8086", "127.0.0.1:" + Backend.port));
            if (file == null) {
                ShadowMediaPlayer.MediaInfo missing = new ShadowMediaPlayer.MediaInfo(1000, 0);
                missing.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                return missing;
            }
            ByteBuffer mp4 = ByteBuffer.wrap(file);
            int mvhd = find(file, "mvhd", 0);
            boolean v1 = file[mvhd + 4] == 1;
            long scale = mp4.getInt(mvhd + (v1 ? 24 : 16)) & 0xffffffffL;
            long length = v1 ? mp4.getLong(mvhd + 28) : mp4.getInt(mvhd + 20) & 0xffffffffL;
            int width = 0, height = 0;
            for (int at = find(file, "tkhd", 0); at > 0 && width == 0; at = find(file, "tkhd", at + 4)) {
                int end = at - 4 + mp4.getInt(at - 4);
                width = mp4.getInt(end - 8) >>> 16;
                height = mp4.getInt(end - 4) >>> 16;
            }
            final int w = width, h = height;
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo((int) (length * 1000 / scale), 0);
            info.scheduleEventAtOffset(1, (player, shadow) -> {
                ReflectionHelpers.setField(shadow, "videoWidth", w);
                ReflectionHelpers.setField(shadow, "videoHeight", h);
                shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            });
            return info;
        });
    }

    private static int find(byte[] data, String box, int from) {
        byte[] name = box.getBytes();
        outer:
        for (int i = Math.max(from, 4); i <= data.length - name.length; i++) {
            for (int j = 0; j < name.length; j++) {
                if (data[i + j] != name[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != 200) return null;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                return out.toByteArray();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
