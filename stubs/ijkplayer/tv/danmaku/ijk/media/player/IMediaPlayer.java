// Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player), which no registry serves:
// the player calls and events the app's video player uses; IjkMediaPlayer implements them.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

import java.io.IOException;

public interface IMediaPlayer {
    /** The first video frame is on screen (the value android.media.MediaPlayer uses too). */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    /** Playback stalls to fill its buffer, and goes on again. */
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    /** A seekTo has reached its position. */
    int MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE = 10100;

    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void setSurface(Surface surface);

    void setLooping(boolean looping);

    void start();

    void pause();

    void seekTo(long msec);

    boolean isPlaying();

    /** Both are 0 until the player is prepared. */
    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void release();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }
}
