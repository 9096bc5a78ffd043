/*
 * ControlPanel lays playback controls over an IJKVideoPlayer view. It adds a bottom bar and a
 * center button, keeps the seek bar and time labels in step with playback, and turns touches into
 * seeking, brightness, volume, tap and double-tap actions. Player info, completion and error
 * callbacks, plus lifecycle events, decide when progress polling runs and when the controls show.
 * Every timed action is posted on the player view's queue, so removing those callbacks is how
 * pending work is cancelled. Lifecycle handling only takes effect once the instance is added as an
 * observer to a LifecycleOwner.
 */
package com.velnonex.ijkplayer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.PointF;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.velnonex.common.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ControlPanel implements GenericLifecycleObserver, PlayerStateListener, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The playlist holds one entry after setDataSource, and playIndex stays 0, so
     * urls.get(playIndex) always yields the last path set.
     */
    private List<String> urls = new ArrayList<>();
    private int playIndex = 0;

    /**
     * This only replaces the stored list and does not call the player, so a new path reaches the
     * player at bindPlayer or at the next ON_RESUME.
     */
    public void setDataSource(String path) {
        urls.clear();
        urls.add(path);

    }

    private View controlView;
    private IJKVideoPlayer player;
    private TextView currentTimeView, durationView;
    private ImageView centerButton;
    /**
     * One Runnable is reused: setControlsVisibility overwrites its target visibility and reposts
     * it, so only the latest request within 200 ms is applied.
     */
    private ControlsVisibilityTask visibilityTask = new ControlsVisibilityTask();
    private Context context;
    private SeekBar seekBar;
    private ImageView scaleButton;
    private TouchGestureListener touchHandler;
    private PlayerEventListener externalListener;
    /**
     * This is set on ON_DESTROY and checked by the anonymous delayed runnables, which cannot be
     * removed by reference and so might otherwise run after destruction.
     */
    private boolean destroyed;

    private ControlPanel(IJKVideoPlayer player, String url) {
        // 时长按UTC格式化，避免时区偏移
        shortTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        longTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // setDataSource must come before bindPlayer, because bindPlayer reads urls.get(playIndex)
        // and would throw on an empty list.
        setDataSource(url);
        bindPlayer(player);
    }

    public static ControlPanel create(IJKVideoPlayer player, String url) {
        return new ControlPanel(player, url);
    }

    //绑定player，并初始化view
    private void bindPlayer(IJKVideoPlayer player) {
        this.player = player;
        player.setVideoUrl(urls.get(playIndex), false);
        player.setOnTouchListener(this);
        player.setListener(playerListener);
        player.setStateListener(this);
        this.context = player.getContext();
        touchHandler = new TouchGestureListener();
        // Both layouts are inflated without attaching, then handed to addControlView, so the
        // player decides where they go.
        controlView = LayoutInflater.from(context).inflate(R.layout.ijk_control_panel, player, false);
        centerButton = (ImageView) LayoutInflater.from(context).inflate(R.layout.ijk_control_center, player, false);
        player.addControlView(controlView);
        player.addControlView(centerButton);
        currentTimeView = controlView.findViewById(R.id.tv_current_time);
        durationView = controlView.findViewById(R.id.tv_during);
        scaleButton = controlView.findViewById(R.id.iv_scale);
        // Stays hidden until the first rendered frame shows a landscape video (see onInfo).
        scaleButton.setVisibility(View.GONE);
        scaleButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
        // Selected marks the not-playing state: togglePlayPause sets it on pause and clears it on
        // start.
        centerButton.setSelected(true);
        seekBar = controlView.findViewById(R.id.sb_progress);
        seekBar.setOnSeekBarChangeListener(this);

    }

    public ControlPanel setPlayerListener(PlayerEventListener listener) {
        externalListener = listener;
        return this;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_player) {
            togglePlayPause();
        } else if (v.getId() == R.id.iv_scale) {
            player.toggleScale();
        }
        // Any click, matched or not, re-shows the controls and restarts the 4-second hide timer.
        setControlsVisible(true);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This also fires for programmatic setProgress calls, so the current-time label follows
        // both drags and polling. For example, progress 25 with a 200000 ms duration gives 50000
        // ms, shown as "00:50".
        updateTimeText((float) progress / 100, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While dragging, the controls stay visible with no hide timer, and polling stops so it
        // does not move the thumb. Polling resumes on MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE.
        applyControlsVisibility(true, false);
        startProgressUpdates(false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = player.getDuration();
        // With zero duration there is nothing to map a percentage onto, so no seek is issued.
        if (duration == 0) return;
        Logger.log("ControlPanel", "onStopTrackingTouch: " + duration + "   " + seekBar.getProgress());
        // For example, progress 37 with a 120000 ms duration gives 0.37 × 120000 + 0.5, truncated
        // to 44400 ms.
        player.seekTo((long) ((float) seekBar.getProgress() / 100 * duration + 0.5f));
    }

    //监听事件的改变,依据life的变化刷新
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_PAUSE:
                player.removeCallbacks(hideControlsTask);
                player.onSurfaceTextureDestroyed(null);
                break;
            case ON_RESUME:
                player.setVideoUrl(urls.get(playIndex), false);
                break;
            case ON_DESTROY:
                destroyed = true;
                player.removeCallbacks(hideControlsTask);
                player.removeCallbacks(visibilityTask);
                player.removeCallbacks(progressUpdateTask);
                // Removing itself stops any further events from this owner after destruction.
                source.getLifecycle().removeObserver(this);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return touchHandler.onTouch(v, event);
    }

    /**
     * A per-gesture state machine. gestureMode 0 means not yet classified, 1 seek, 2 brightness, 3
     * volume. isHandling turns true when a second finger lands, and all moves are then ignored
     * until the gesture ends.
     */
    private class TouchGestureListener implements View.OnTouchListener {
        private PointF downPoint = new PointF();
        private final float edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
        private boolean isHandling;
        private int gestureMode;
        private float gestureValue;
        private long lastClickTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Logger.log("TouchEventDell", "onTouch: ");
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downPoint.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    isHandling = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Multi-touch moves are still consumed, so the player sees no partial gesture.
                    if (isHandling) return true;

                    switch (gestureMode) {
                        case 0:
                            // A gesture is classified only once the straight-line distance from
                            // the down point passes the scaled edge slop. With a 24 px slop, a
                            // move of (20, 15) is 25 px and qualifies.
                            if (Math.sqrt((event.getX() - downPoint.x) * (event.getX() - downPoint.x) +
                                    (event.getY() - downPoint.y) * (event.getY() - downPoint.y)) > edgeSlop) {
                                // Once the gesture is claimed, a scrolling parent is asked not to
                                // steal the rest of it.
                                if (player.getParent() != null)
                                    player.getParent().requestDisallowInterceptTouchEvent(true);
                                // A mainly horizontal drag seeks. A vertical drag seeks in the
                                // middle third, sets brightness in the left third and volume in
                                // the right third. With width 900, x < 300 is brightness and x >
                                // 600 is volume.
                                if (Math.abs(event.getX() - downPoint.x) >
                                        Math.abs(event.getY() - downPoint.y)) {
                                    gestureMode = 1;
                                    applyControlsVisibility(true, false);
                                    player.removeCallbacks(hideControlsTask);
                                } else if (event.getX() < player.getWidth() / 3) {
                                    gestureMode = 2;
                                } else if (event.getX() > player.getWidth() * 2 / 3) {
                                    gestureMode = 3;
                                } else {
                                    gestureMode = 1;
                                }
                                // Later values are measured from the point where the gesture was
                                // classified. The start call passes a gestureValue that is still
                                // 0.
                                downPoint.set(event.getX(), event.getY());
                                dispatchGesture(gestureMode, gestureValue, 1);
                            }
                            break;
                        case 1:
                            // A signed fraction of the view width, with rightward drags positive.
                            gestureValue = (event.getX() - downPoint.x) / player.getWidth();
                            dispatchGesture(gestureMode, gestureValue, 2);
                            break;
                        case 2:
                            // Screen y grows downward, so upward drags give positive values.
                            gestureValue = (downPoint.y - event.getY()) / player.getHeight();
                            dispatchGesture(gestureMode, gestureValue, 2);
                            break;
                        case 3:
                            gestureValue = (downPoint.y - event.getY()) / player.getHeight();
                            dispatchGesture(gestureMode, gestureValue, 2);
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // In mode 0 this dispatch does nothing, because dispatchGesture ignores
                    // unknown modes.
                    dispatchGesture(gestureMode, gestureValue, 3);
                    // An unclassified gesture is a tap. Two taps within 200 ms toggle playback,
                    // and a single tap toggles the controls, so the first tap of a double tap has
                    // already toggled them.
                    if (gestureMode != 1 && gestureMode != 2 && gestureMode != 3) {
                        boolean toggle = System.currentTimeMillis() - lastClickTime < 200;
                        handleTapGesture(toggle);
                        lastClickTime = System.currentTimeMillis();
                    }
                    // Reset so the next ACTION_DOWN starts unclassified.
                    isHandling = false;
                    gestureValue = 0;
                    gestureMode = 0;
                    break;
            }
            return true;
        }

    }

    // mode：1进度，2亮度，3音量；state：1开始，2移动，3结束
    private void dispatchGesture(int mode, float value, int state) {
        switch (mode) {
            case 1:
                handleSeekGesture(value, state);
                break;
            case 2:
                handleBrightnessGesture(value, state);
                break;
            case 3:
                handleVolumeGesture(value, state);
                break;
        }
    }


    /**
     * Only onError is forwarded to externalListener. Every override still calls super, so the base
     * behaviour is kept.
     */
    private final PlayerEventListener playerListener = new PlayerEventListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            super.onCompletion(mp);
            centerButton.setSelected(false);
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (externalListener != null) {
                externalListener.onError(mp, what, extra);
            }
            return super.onError(mp, what, extra);
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            Logger.log("ControlPanel", "onInfo: " + what);
            switch (what) {
                // Polling that a seek gesture or a seek-bar drag stopped is restarted here.
                case IMediaPlayer.MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE:
                    setControlsVisible(true);
                    startProgressUpdates(true);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // The scale button appears only for landscape video, and is never hidden again
                    // here.
                    if (mp.getVideoWidth() > mp.getVideoHeight()) {
                        scaleButton.setVisibility(View.VISIBLE);
                    }
                    centerButton.setSelected(false);
                    startProgressUpdates(true);
                    setControlsVisible(true);
                    break;
                // Polling pauses while buffering and restarts, with the controls shown, when
                // buffering ends.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    startProgressUpdates(false);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    setControlsVisible(true);
                    startProgressUpdates(true);
                    break;
            }
            return super.onInfo(mp, what, extra);
        }
    };

    @Override
    public void onStateRefresh() {
        updateScaleState();
    }

    /**
     * Shared by the volume and brightness handlers. Each gesture uses only one mode, so they never
     * clash. Volume uses it as the anchor of the last step, brightness as the brightness at
     * gesture start.
     */
    private float gestureStartValue;

    /**
     * Volume moves one unit per threshold crossed, where the threshold is 3/(4·max) of the view
     * height. With a maximum of 15, diff = delta × 20, so one step comes every 0.05 of the height.
     * Flag 0 shows no system volume UI.
     */
    private void handleVolumeGesture(float value, int state) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (state == 1) {
            gestureStartValue = value;
            return;
        }
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float diff = (value - gestureStartValue) * maxVolume * 4f / 3f;
        if (Math.abs(diff) > 1) {
            if (diff > 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, 0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, 0);
            }
            // Re-anchoring after each step means a long drag in one event still changes the volume
            // by a single unit.
            gestureStartValue = value;
        }

    }

    private void handleBrightnessGesture(float value, int state) {
        // Nothing happens when the context is not an Activity, because the window is needed.
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            WindowManager.LayoutParams params = act.getWindow().getAttributes();
            // A negative screenBrightness means the window follows the system, so the system
            // setting (0–255) is read and scaled, e.g. 128 becomes about 0.5.
            if (params.screenBrightness < 0) {
                ContentResolver resolver = act.getContentResolver();
                try {
                    params.screenBrightness = Settings.System.getFloat(resolver, Settings.System.SCREEN_BRIGHTNESS) / 255f;
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

            }
            if (state == 1) {
                gestureStartValue = params.screenBrightness;
                return;
            }
            // Brightness is absolute relative to the gesture start: start + 1.5 × drag, clamped to
            // [0, 1]. A start of 0.4 with an upward drag of 0.2 of the height gives 0.7.
            params.screenBrightness = (float) Math.max(Math.min(1, gestureStartValue + 1.5 * value), 0);
            act.getWindow().setAttributes(params);
        }
    }


    private class ControlsVisibilityTask implements Runnable {

        private int visibility = View.VISIBLE;

        @Override
        public void run() {
            controlView.setVisibility(visibility);
            centerButton.setVisibility(visibility);
        }
    }


    /**
     * Selected while the player is not scaled; refreshed whenever the player reports
     * onStateRefresh.
     */
    private void updateScaleState() {
        if (player.isScaled()) {
            scaleButton.setSelected(false);
        } else {
            scaleButton.setSelected(true);
        }
    }


    //同步播放的进度
    private boolean syncProgress() {
        // Returns false at zero duration, which stops progressUpdateTask from rescheduling itself.
        return updateProgress(player.getCurrentPosition(), player.getDuration());

    }

    private void setProgressUpdatingDelayed(final boolean update, long delay) {
        player.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                startProgressUpdates(update);
            }
        }, delay);
    }

    private void setControlsVisibleDelayed(final boolean visible, long delay) {
        player.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                setControlsVisible(visible);
            }
        }, delay);
    }

    private void setControlsVisible(boolean visible) {
        applyControlsVisibility(visible, true);
    }

    private int getControlVisibility() {
        return controlView.getVisibility();
    }


    //拖动手势开始时的播放位置
    long seekStartPosition;

    /**
     * Pausing stops polling and shows the controls with no hide timer, since hiding is only
     * scheduled while playing. On start, both follow-up calls test isPlaying, so they are deferred
     * 100 ms instead of running immediately.
     */
    private void togglePlayPause() {
        if (player.isPlaying()) {
            player.pause();
           startProgressUpdates(false);
            setControlsVisible(true);
            centerButton.setSelected(true);
        } else {
            player.start();
            setControlsVisibleDelayed(true, 100);
            setProgressUpdatingDelayed(true, 100);
            centerButton.setSelected(false);
        }
    }

    /**
     * A full-width drag moves the position by 90 seconds. From 30000 ms, a drag of half the width
     * gives 45000 + 30000 = 75000 ms, clamped to [0, duration]. Moves only preview the bar and
     * label; the real seek happens on release (state 3).
     */
    private void handleSeekGesture(float value, int state) {
        if (player.getDuration() == 0) return;
        if (state == 1) {
            seekStartPosition = player.getCurrentPosition();
            startProgressUpdates(false);
            return;
        }
        long duration = player.getDuration();
        long time = Math.max(Math.min((long) (90 * value * 1000) + seekStartPosition, duration), 0);
        float percent = (float) time / duration;
        seekBar.setProgress((int) (percent * 100 + 0.5f));
        updateTimeText(percent, 0);
        if (state == 3) {
            player.seekTo(time);
        }
    }

    /**
     * Type 0 writes percent × duration to the current-time label. Type 1 writes the full duration
     * to the duration label and ignores percent. The compound assignment truncates to whole
     * milliseconds. Values under one hour use mm:ss, so 3725000 ms shows as 01:02:05.
     */
    private void updateTimeText(float percent, int type) {
        //0，需要跳转到progress长度。1，仅刷新。
        long duration = player.getDuration();
        if (duration < 0) return;
        if (type == 0) {
            duration *= percent;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(duration);
        String fomatTime;
        if (duration < 60 * 60 * 1000) {
            fomatTime = shortTimeFormat.format(calendar.getTime());
        } else {
            fomatTime = longTimeFormat.format(calendar.getTime());
        }
        if (type == 0) {
            currentTimeView.setText(fomatTime);
        } else {
            durationView.setText(fomatTime);
        }
    }

    /**
     * Set to UTC in the constructor, so millisecond counts format as elapsed time rather than
     * clock time.
     */
    private SimpleDateFormat shortTimeFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
    private SimpleDateFormat longTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    //handler工具方法
    private void startProgressUpdates(boolean update) {
        // Polling starts only while playing. The callback is removed before posting so two chains
        // never run at once. The duration label is refreshed either way.
        if (update) {
            if (player.isPlaying()) {
                player.removeCallbacks(progressUpdateTask);
                player.post(progressUpdateTask);
            }
            updateTimeText(-1, 1);
        } else {
            player.removeCallbacks(progressUpdateTask);

        }
    }

    /**
     * Any pending hide is cancelled first. Hiding is skipped while paused, so paused controls stay
     * up. resetHideTask false keeps them up during drags.
     */
    private void applyControlsVisibility(boolean visible, boolean resetHideTask) {
        player.removeCallbacks(hideControlsTask);
        if (visible) {
            setControlsVisibility(View.VISIBLE);
            if (resetHideTask && player.isPlaying()) {
                player.postDelayed(hideControlsTask, 4000);
            }
        } else {
            if (player.isPlaying()) {
                setControlsVisibility(View.GONE);
            }
        }
    }

    private void handleTapGesture(boolean needPause) {
        if (needPause) {
            togglePlayPause();
        } else {
            setControlsVisible(!(getControlVisibility() == View.VISIBLE));
        }
    }


    /**
     * Routed through setControlsVisibility, so the hide lands 200 ms after this runs.
     */
    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            setControlsVisibility(View.GONE);
        }
    };
    /**
     * Polls every second. The chain stops when syncProgress fails, when the position reaches the
     * duration, or when playback is past 80% but not playing. The last two snap the bar to the end
     * and show the paused state. For example, at duration 100000, a paused position of 85000
     * counts as finished.
     */
    private final Runnable progressUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (syncProgress()) {
                long position = player.getCurrentPosition();
                long duration = player.getDuration();
                if (position >= duration) {
                    centerButton.setSelected(true);
                    updateProgress(player.getDuration(), player.getDuration());
                    setControlsVisible(true);
                } else if (position > duration * 4 / 5 && !player.isPlaying()) {
                    centerButton.setSelected(true);
                    updateProgress(player.getDuration(), player.getDuration());
                    setControlsVisible(true);
                } else {
                    player.postDelayed(this, 1000);
                }
            }

        }
    };


    /**
     * Zero is checked on player.getDuration(), but the division uses the duration argument. The
     * rounded percent becomes a seek-bar position from 0 to 100.
     */
    private boolean updateProgress(long position, long duration) {
        if (player.getDuration() == 0) {
            return false;
        }
        float percent = (float) position / duration;
        seekBar.setProgress((int) (percent * 100 + 0.5f));
        updateTimeText(percent, 0);
        return true;
    }

    /**
     * Visibility changes are debounced: each call replaces any pending one and applies after 200
     * ms.
     */
    private void setControlsVisibility(int visibility) {
        player.removeCallbacks(visibilityTask);
        visibilityTask.visibility = visibility;
        player.postDelayed(visibilityTask, 200);

    }
}
