/*
 * Checks that the first-visit guide popups show once and stay gone after a tap: PopGuide on
 * MainActivity's Discover tab, and PopGuideDynamic on the commission report and the order list.
 * Each test opens a screen and runs the looper so the guide can appear, then taps the popup's
 * content to dismiss it. It then reopens the screen and checks that the latest popup is still the
 * dismissed one. setUp agrees to privacy, allows start and signs in a seed user. assertRings
 * checks that the ring image's size and margins match the laid-out tv_notice button.
 */
package com.dalbedex.agent.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalbedex.agent.app.Backend;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.Screens;
import com.dalbedex.agent.app.helper.AgentHelper;
import com.dalbedex.agent.app.ui.activity.OrderDetailListActivity;
import com.dalbedex.agent.app.ui.adapter.PopGuideDynamic;
import com.velnonex.common.util.DensityUtil;
import com.velnonex.common.widget.PopGuide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 59: the guide overlays show on a screen's first visit and not again once dismissed. */
@RunWith(RobolectricTestRunner.class)
public class GuideOverlayTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        AgentHelper.setPrivacyAgreed(app, true);
        AgentHelper.setStartAllowed(app, true);
        Screens.signIn(app, "wx-openid-1001");
    }

    private PopupWindow latest() {
        // Robolectric records the last popup window shown for the app, so comparing by identity
        // tells whether a new guide appeared.
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void discoverGuideShowsOnFirstVisitOnlyAndATapDismissesIt() throws Exception {
        MainActivity main = Screens.open(MainActivity.class, null).get();
        Screens.run(300);
        main.tabLayout.getTabAt(1).select();
        Screens.run(400);
        PopupWindow guide = latest();
        assertTrue(guide instanceof PopGuide && guide.isShowing());
        guide.getContentView().performClick();
        assertFalse(guide.isShowing());

        // Switching away and back within the same activity must not bring a second guide, and
        // neither may a fresh MainActivity.
        main.tabLayout.getTabAt(0).select();
        main.tabLayout.getTabAt(1).select();
        Screens.run(400);
        Screens.reset();
        MainActivity again = Screens.open(MainActivity.class, null).get();
        again.tabLayout.getTabAt(1).select();
        Screens.run(400);
        assertSame(guide, latest());
    }

    @Test
    public void reportsAndOrdersNoticeGuidesShowOnceAndRingTheirLaidOutButtons() throws Exception {
        // The main thread runs its queue between the screen's creation and its first layout.
        ActivityController<ConsumerCommissonActivity> report = Robolectric.buildActivity(ConsumerCommissonActivity.class).create();
        // Running the queue before start and layout means a guide that measured its button too
        // early would see zero size, which assertRings rejects.
        Screens.run(300);
        report.start().postCreate(null).resume().visible();
        Screens.run(500);
        PopupWindow guide = latest();
        assertRings(guide, report.get());
        guide.getContentView().performClick();
        assertFalse(guide.isShowing());
        // The first report screen is destroyed before a second one opens, so the reopen acts as a
        // new visit.
        report.pause().stop().destroy();
        Screens.open(ConsumerCommissonActivity.class, null);
        Screens.run(500);
        assertSame(guide, latest());

        OrderDetailListActivity orders = Screens.open(OrderDetailListActivity.class, null).get();
        Screens.run(500);
        PopupWindow ring = latest();
        // The order list has its own guide, a new popup apart from the report's dismissed one.
        assertNotSame(guide, ring);
        assertRings(ring, orders);
    }

    /** The guide shows, its dashed ring around the screen's laid-out 说明 button. */
    private static void assertRings(PopupWindow ring, android.app.Activity screen) {
        assertTrue(ring instanceof PopGuideDynamic && ring.isShowing());
        View anchor = screen.findViewById(R.id.tv_notice);
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        // A positive x and width prove the button was laid out, so the checks below compare
        // against real sizes rather than zeros.
        assertTrue(at[0] > 0 && anchor.getWidth() > 0);
        ViewGroup.MarginLayoutParams image = (ViewGroup.MarginLayoutParams) ring.getContentView().findViewById(R.id.iv_img).getLayoutParams();
        // The ring is 7 dp wider on each side and starts 7 dp up and left of the button. Example:
        // at density 2, a button at x = 300 and 100 px wide gives a width of 128 and a left margin
        // of 286.
        assertEquals(anchor.getWidth() + DensityUtil.dp2px(screen, 14), image.width);
        assertEquals(at[0] - DensityUtil.dp2px(screen, 7), image.leftMargin);
        assertEquals(at[1] - DensityUtil.dp2px(screen, 7), image.topMargin);
    }
}
