package com.velnonex.ijkplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one video URL on a TextureView centred in this view at the video's aspect ratio, with the
 * control views laid over it. Playback starts as soon as the video is prepared. Full screen turns
 * the screen to landscape.
 */
public class IJKVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    /** Reported when the URL can't be opened at all; the player screen reads it as a load error. */
    private static final int ERROR_OPEN = -10000;

    private final TextureView textureView;
    private Surface surface;
    private IMediaPlayer mediaPlayer;
    private String videoUrl;
    private boolean looping;
    /** Where playback stood when the player was released, to go on from there when reopened. */
    private long resumePosition;
    private boolean landscape;
    private PlayerEventListener listener;
    private PlayerStateListener stateListener;

    public IJKVideoPlayer(Context context) {
        this(context, null);
    }

    public IJKVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IJKVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Opens the URL, unless it is the one already open. The same URL opened again after a release
     * goes on from where it stood.
     */
    public void setVideoUrl(String url, boolean looping) {
        if (mediaPlayer != null && TextUtils.equals(url, videoUrl)) {
            return;
        }
        releasePlayer();
        if (!TextUtils.equals(url, videoUrl)) {
            resumePosition = 0;
        }
        videoUrl = url;
        this.looping = looping;
        open();
    }

    private void open() {
        final IMediaPlayer player = new IjkMediaPlayer();
        mediaPlayer = player;
        player.setLooping(looping);
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (resumePosition > 0) {
                    mp.seekTo(resumePosition);
                }
                mp.start();
                fitVideo();
            }
        });
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
                refreshLayout();
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (listener != null) listener.onCompletion(mp);
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return listener != null && listener.onError(mp, what, extra);
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return listener != null && listener.onInfo(mp, what, extra);
            }
        });
        if (surface != null) {
            player.setSurface(surface);
        }
        try {
            player.setDataSource(videoUrl);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Told after this call, as the player's own errors are: the control panel opens the
            // URL before it listens.
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onError(player, ERROR_OPEN, 0);
                }
            });
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            long position = mediaPlayer.getCurrentPosition();
            if (position > 0) {
                resumePosition = position;
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public void setStateListener(PlayerStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /** Lays a control view over the video; views added later lie on top. */
    public void addControlView(View view) {
        addView(view);
    }

    /** Starts, or reopens the URL when the player was released. */
    public void start() {
        if (mediaPlayer == null) {
            if (videoUrl != null) open();
        } else {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) mediaPlayer.seekTo(position);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    /** Enters full screen, or leaves it. */
    public void toggleScale() {
        if (landscape) {
            exitFullScreen();
        } else {
            setFullScreen(true);
        }
    }

    /** Turned to landscape by toggleScale. */
    public boolean isScaled() {
        return landscape;
    }

    /** In full screen: turned to landscape by toggleScale, until exitFullScreen. */
    public boolean isFullScreen() {
        return landscape;
    }

    public void exitFullScreen() {
        setFullScreen(false);
    }

    private void setFullScreen(boolean full) {
        landscape = full;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(full
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        refreshLayout();
    }

    /** Fits the video to the view's size again and tells the state listener. */
    public void refreshLayout() {
        fitVideo();
        if (stateListener != null) stateListener.onStateRefresh();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                fitVideo();
            }
        });
    }

    /** The largest size of the video's aspect ratio that fits in this view. */
    private void fitVideo() {
        int videoWidth = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
        LayoutParams params = (LayoutParams) textureView.getLayoutParams();
        if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        } else if ((long) videoWidth * getHeight() > (long) videoHeight * getWidth()) {
            params.width = getWidth();
            params.height = (int) ((long) getWidth() * videoHeight / videoWidth);
        } else {
            params.width = (int) ((long) getHeight() * videoWidth / videoHeight);
            params.height = getHeight();
        }
        textureView.setLayoutParams(params);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    /**
     * Releases the player. The view system calls it with the texture when the view goes away; a
     * null texture (the screen pausing) releases only the player and keeps the surface for the
     * reopen.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        releasePlayer();
        if (texture != null && surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
