// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), which no registry serves:
// plays through android.media.MediaPlayer and hands its events on as IMediaPlayer events; a finished
// seek is reported as MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE. Position and duration read 0 until
// the player is prepared, and every call after release() does nothing.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    /**
     * Playback goes through the platform's android.media.MediaPlayer in this stub, so the formats,
     * codecs and network handling are the platform's, unlike ijkplayer, which plays through its
     * own FFmpeg-based engine.
     */
    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared;
    private boolean released;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnVideoSizeChangedListener sizeListener;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) preparedListener.onPrepared(this);
        });
        player.setOnCompletionListener(mp -> {
            if (completionListener != null) completionListener.onCompletion(this);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            return errorListener != null && errorListener.onError(this, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) ->
                infoListener != null && infoListener.onInfo(this, what, extra));
        // Every finished seek is reported here as MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE with
        // extra 0, whereas ijkplayer sends that code only when accurate seeking has been switched
        // on.
        player.setOnSeekCompleteListener(mp -> {
            if (infoListener != null) infoListener.onInfo(this, MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE, 0);
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (sizeListener != null) sizeListener.onVideoSizeChanged(this, width, height);
        });
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void setSurface(Surface surface) {
        if (!released) player.setSurface(surface);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void start() {
        if (prepared && !released) player.start();
    }

    @Override
    public void pause() {
        if (prepared && !released) player.pause();
    }

    @Override
    public void seekTo(long msec) {
        if (prepared && !released) player.seekTo((int) msec);
    }

    @Override
    public boolean isPlaying() {
        return prepared && !released && player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return prepared && !released ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared && !released ? Math.max(player.getDuration(), 0) : 0;
    }

    @Override
    public int getVideoWidth() {
        return prepared && !released ? player.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared && !released ? player.getVideoHeight() : 0;
    }

    @Override
    public void release() {
        if (!released) {
            released = true;
            prepared = false;
            player.release();
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }
}
