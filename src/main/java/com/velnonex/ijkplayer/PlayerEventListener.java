package com.velnonex.ijkplayer;

import com.velnonex.common.util.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The playback events an {@link IJKVideoPlayer} hands on; subclasses override what they need and
 * call super, which logs. An error counts as handled, so it is not followed by a completion.
 */
public class PlayerEventListener implements IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Logger.log("PlayerEventListener", "onCompletion");
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Logger.log("PlayerEventListener", "onError: " + what + " " + extra);
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return true;
    }
}
