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
import com.dalbedex.agent.app.helper.GuideOverlay;
import com.dalbedex.agent.app.ui.activity.ShareAppActivity;
import com.dalbedex.agent.app.ui.adapter.PopGuideDynamic;
import com.velnonex.common.util.DensityUtil;
import com.velnonex.common.widget.PopGuide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void noticeGuideRingsItsAnchorOnce() throws Exception {
        ShareAppActivity screen = Screens.open(ShareAppActivity.class, null).get();
        View anchor = screen.findViewById(R.id.share_app_id_copy);
        GuideOverlay.attachGuide(screen, anchor);
        Screens.run(300);
        PopupWindow guide = latest();
        assertTrue(guide instanceof PopGuideDynamic && guide.isShowing());
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        ViewGroup.MarginLayoutParams ring = (ViewGroup.MarginLayoutParams) guide.getContentView().findViewById(R.id.iv_img).getLayoutParams();
        assertEquals(anchor.getWidth() + DensityUtil.dp2px(screen, 14), ring.width);
        assertEquals(at[0] - DensityUtil.dp2px(screen, 7), ring.leftMargin);
        assertEquals(at[1] - DensityUtil.dp2px(screen, 7), ring.topMargin);

        guide.getContentView().performClick();
        GuideOverlay.showGuide(screen, anchor);
        Screens.run(300);
        assertSame(guide, latest());
        // Another anchor of the screen is another guide.
        GuideOverlay.showGuide(screen, screen.findViewById(R.id.share_app_id_poster));
        Screens.run(300);
        assertNotSame(guide, latest());
    }
}
