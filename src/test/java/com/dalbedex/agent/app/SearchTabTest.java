/*
 * Robolectric tests for the Search tab fragment and the video screen it starts. Before each test,
 * Screens.reset() destroys earlier screens and clears static app state, and then the local back
 * end is started. The tab is hosted by ComSecWithFrgActivity, which is given the fragment class by
 * name. The tab reads AppContext.staticsData, so each test fills it first, either from the back
 * end's statics/data answer or from literal JSON, and tearDown empties it again. Robolectric only
 * records started activities, so tests take the next started intent and, for the player, open it
 * themselves.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.data.StaticsData;
import com.dalbedex.agent.app.ui.MainTabSearchFragment;
import com.google.gson.Gson;
import com.velnonex.common.ComSecWithFrgActivity;
import com.velnonex.ijkplayer.IJKVideoPlayer;
import com.velnonex.ijkplayer.StandardVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 19: the Search tab; job 28 as the tab starts it: the video screen and its control panel. */
@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Reset runs first so that screens left by an earlier test are destroyed before this
        // test's back end and screens exist.
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // staticsData is static, so without this a value set here would still be seen by the next
        // test run in the same process.
        AppContext.staticsData = null;
    }

    /**
     * Screens.open registers the host activity, so the next reset() destroys it.
     */
    private Activity openTab() {
        Intent intent = new Intent(app, ComSecWithFrgActivity.class)
                .putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_NAME, MainTabSearchFragment.class.getName());
        return Screens.open(ComSecWithFrgActivity.class, intent).get();
    }

    @Test
    public void tabSwitchesGuidesPlaysTheVideoAndOpensSearch() throws Exception {
        // The statics must be in place before openTab, because the assertions below read
        // visibilities right after setup.
        AppContext.staticsData = new Gson().fromJson(
                Screens.get("statics/data", "").getJSONObject("data").toString(), StaticsData.class);
        Activity tab = openTab();
        View one = tab.findViewById(R.id.search_parent_1);
        View two = tab.findViewById(R.id.search_parent_2);
        // Each of the two buttons shows its own guide panel and hides the other, and this is
        // checked in both directions.
        tab.findViewById(R.id.search_tn_2).performClick();
        assertEquals(View.GONE, one.getVisibility());
        assertEquals(View.VISIBLE, two.getVisibility());
        tab.findViewById(R.id.search_tn_1).performClick();
        assertEquals(View.VISIBLE, one.getVisibility());
        assertEquals(View.GONE, two.getVisibility());

        View movie = tab.findViewById(R.id.search_img_movie_2);
        // With the back end's statics the second movie image is visible, which makes the click
        // below possible.
        assertEquals(View.VISIBLE, movie.getVisibility());
        movie.performClick();
        // Waits up to 500 ms, idling the main looper, for the intent the click starts.
        Intent video = Screens.nextStarted(500);
        assertEquals(StandardVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + Backend.port + "/static/search-guide.mp4", video.getStringExtra("playerUrl"));

        tab.findViewById(R.id.tv_search).performClick();
        Intent search = Screens.nextStarted(500);
        assertEquals("com.dalbedex.agent.app.ui.SearchDetailActivity", search.getComponent().getClassName());
    }

    @Test
    public void moviesAreHiddenWithoutAVideoUrl() {
        AppContext.staticsData = new Gson().fromJson("{\"imageUrl2\":\"http://127.0.0.1:8086/static/search-guide.png\"}", StaticsData.class);
        Activity tab = openTab();
        assertEquals(View.GONE, tab.findViewById(R.id.search_img_movie_1).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.search_img_movie_2).getVisibility());
    }

    @Test
    public void videoScreenFromItsRoutePlaysAndPausesFromTheControlPanel() throws Exception {
        String url = "http://127.0.0.1:8086/static/search-guide.mp4";
        // ShadowMediaPlayer prepares only data sources registered beforehand; this one has a 65000
        // ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 0));
        // greenChannel skips ARouter's interceptors, and the route starts from the application
        // context.
        ARouter.getInstance().build("/player/ijk").withString("playerUrl", url).greenChannel().navigation(app);
        Intent intent = Screens.nextStarted(500);
        assertNotNull(intent);
        // Robolectric only records the routed intent, so it is opened here as a real
        // StandardVideoActivity.
        StandardVideoActivity screen = Screens.open(StandardVideoActivity.class, intent).get();
        // Looper time lets the player prepare and start before isPlaying is checked.
        Screens.run(100);
        IJKVideoPlayer player = screen.findViewById(com.velnonex.ijkplayer.R.id.player);
        View center = screen.findViewById(com.velnonex.ijkplayer.R.id.iv_player);
        assertTrue(player.isPlaying());

        // The first tap pauses and selects the centre control; the second resumes playback and
        // clears the selection.
        center.performClick();
        assertFalse(player.isPlaying());
        assertTrue(center.isSelected());

        center.performClick();
        Screens.run(300);
        assertTrue(player.isPlaying());
        assertFalse(center.isSelected());
        // The 65000 ms duration is 65 s, shown as minutes and seconds: 01:05.
        assertEquals("01:05", ((TextView) screen.findViewById(com.velnonex.ijkplayer.R.id.tv_during)).getText().toString());
    }
}
