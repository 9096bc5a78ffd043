/*
 * Plays videos in StandardVideoActivity, which is started by ProductClickTracker.onVideoClick,
 * while Robolectric's MediaPlayer is fed by StandInMedia or by media info registered for one URL.
 * The tests cover playing and the full-screen toggle, swipes that seek or set volume and
 * brightness, and the toasts for no network, a missing file and a load error. play clicks a URL,
 * opens the activity from the intent started within 500 ms and runs the looper for 400 ms. player
 * finds the IJKVideoPlayer view inside that screen.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnonex.dynimac.ProductClickTracker;
import com.velnonex.ijkplayer.IJKVideoPlayer;
import com.velnonex.ijkplayer.StandardVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/** Job 28: the video player, from a Discover video post and from the screens that start it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private static final String STAND_IN = "http://127.0.0.1:8086/static/";
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    private StandardVideoActivity play(String url) throws Exception {
        ProductClickTracker.INSTANCE.onVideoClick(url);
        StandardVideoActivity screen = Screens.open(StandardVideoActivity.class, Screens.nextStarted(500)).get();
        // Lets the player's preparation and the events scheduled at the start of playback run
        // before the caller reads its state.
        Screens.run(400);
        return screen;
    }

    private static IJKVideoPlayer player(StandardVideoActivity screen) {
        return screen.findViewById(com.velnonex.ijkplayer.R.id.player);
    }

    @Test
    public void discoverVideoPlaysAndTogglesFullScreen() throws Exception {
        // Installed before the click, so the provider answers the data source the player sets
        // while the activity opens.
        StandInMedia.install();
        ProductClickTracker.INSTANCE.onVideoClick(STAND_IN + "d-video.mp4");
        StandardVideoActivity screen = Screens.open(StandardVideoActivity.class, Screens.nextStarted(500)).get();
        Screens.run(400);
        // Robolectric's network is the mobile one
        assertEquals("正在使用非WIFI网络，播放将会长生流量", ShadowToast.getTextOfLatestToast());
        IJKVideoPlayer player = player(screen);
        assertTrue(player.isPlaying());
        // tv_during shows the duration StandInMedia read from the file's mvhd box (length × 1000 /
        // timescale ms), here two seconds, formatted as mm:ss.
        assertEquals("00:02", ((TextView) screen.findViewById(com.velnonex.ijkplayer.R.id.tv_during)).getText().toString());
        View scale = screen.findViewById(com.velnonex.ijkplayer.R.id.iv_scale);
        assertEquals(View.VISIBLE, scale.getVisibility());

        // The first tap on the scale button turns landscape and full screen. The first back only
        // leaves full screen and returns to portrait, and only the second back finishes the
        // screen.
        scale.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertTrue(player.isFullScreen());
        screen.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /**
     * Sends a down, then a first move 40 px toward the target on each axis that changes (signum 0
     * keeps the other axis still), then the whole displacement counted from that point, then an
     * up. Example: from (240, 200) to (360, 200) the first move lands at (280, 200) and the last
     * two at (400, 200), so 120 px are measured after the slop.
     */
    private static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // the first move past the slop picks the gesture; the later ones measure from there
        float x = fromX + Math.signum(toX - fromX) * 40, y = fromY + Math.signum(toY - fromY) * 40;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x + toX - fromX, y + toY - fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x + toX - fromX, y + toY - fromY, 0));
    }

    @Test
    public void swipesSeekAndSetBrightnessAndVolume() throws Exception {
        String url = STAND_IN + "long-guide.mp4";
        // A 200000 ms duration for this URL lets Robolectric's MediaPlayer play it with no fetch,
        // and it is long enough that a 22.5 s seek stays inside the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(200000, 0));
        StandardVideoActivity screen = play(url);
        IJKVideoPlayer player = player(screen);
        int width = 480, height = 800;
        // Measured and laid out by hand at 480 × 800 so that the gesture fractions map to known
        // pixels.
        player.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        player.layout(0, 0, width, height);

        // across a quarter of the width (above the play button): 90 s a width, so 22.5 s on
        long start = player.getCurrentPosition();
        swipe(player, width / 2f, height / 4f, width * 3 / 4f, height / 4f);
        Screens.run(200);
        long position = player.getCurrentPosition();
        assertTrue(position + " from " + start, position >= start + 22000 && position <= start + 23000);
        // The seek bar counts in 2000 ms steps with rounding. If start were 0, 22500 / 2000 =
        // 11.25 would round to 11.
        assertEquals(Math.round((start + 22500) / 2000f), ((SeekBar) screen.findViewById(com.velnonex.ijkplayer.R.id.sb_progress)).getProgress());
        // a move within the slop is a tap: no seek
        player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width / 2f, height / 4f, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, width / 2f + 1, height / 4f, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, width / 2f + 1, height / 4f, 0));
        Screens.run(200);
        // A 1 px move stays inside the slop, so the position may only drift by the playback that
        // went on during the 200 ms run.
        assertTrue(Math.abs(player.getCurrentPosition() - position) < 1000);

        // up the right third: one volume step a move
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Set to 5 first, so one step up reads as exactly 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        swipe(player, width * 5 / 6f, height * 0.7f, width * 5 / 6f, height * 0.5f);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // up the left third by a fifth of the height: brightness 0.4 + 1.5 x 0.2
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        width = player.getWidth(); // as the screen has laid it out by now
        height = player.getHeight();
        swipe(player, width / 6f, height * 0.7f, width / 6f, height * 0.5f);
        assertEquals(0.7f, screen.getWindow().getAttributes().screenBrightness, 0.01f);
    }

    @Test
    public void errorsToastNoNetworkMissingVideoAndLoadError() throws Exception {
        StandInMedia.install();
        // The active mobile network is kept so it can be restored once the no-network case is
        // checked.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo mobile = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        play(STAND_IN + "gone.mp4");
        assertEquals("请确保网络连接正常", ShadowToast.getTextOfLatestToast());

        shadowOf(network).setActiveNetworkInfo(mobile);
        // gone.mp4 is expected to be absent, so StandInMedia schedules MEDIA_ERROR_UNKNOWN with
        // MEDIA_ERROR_IO 1 ms in, and the player must show its missing-video toast.
        play(STAND_IN + "gone.mp4");
        assertEquals("视频不存在或已被删除", ShadowToast.getTextOfLatestToast());

        String broken = STAND_IN + "broken.mp4";
        // Makes setting this data source throw, which is a load error with its own toast, apart
        // from the missing-file error.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("unreadable"));
        play(broken);
        assertEquals("加载视频错误", ShadowToast.getTextOfLatestToast());
    }
}
