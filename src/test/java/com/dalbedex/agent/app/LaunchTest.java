/*
 * Drives the app's launch screens under Robolectric against the local Backend server, following
 * the app from one screen to the next by the Intents it starts. Each test resets Screens, starts
 * the server, then opens an activity and reads what it starts next. The session is set first,
 * through Screens.signIn or by writing a token and user into User, because SplashActivity picks
 * its route from that stored session. Screens.nextStarted waits up to the given number of
 * milliseconds for the next start, and the test chains it with Screens.open to follow the flow.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalbedex.agent.app.data.AdInfo;
import com.dalbedex.agent.app.ui.activity.GuideActivity;
import com.dalbedex.agent.app.ui.activity.ImageAdActivity;
import com.dalbedex.agent.app.ui.activity.LoginActivity;
import com.dalbedex.agent.app.ui.activity.ProtcolActivity;
import com.dalbedex.agent.app.ui.activity.SplashActivity;
import com.dalbedex.agent.app.ui.widget.AgentWebActivity;
import com.velnonex.common.data.User;
import com.velnonex.common.widget.AgentInnerWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1, 2, 3 and 5: the launch with a session, the launch ad, the guide and the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * MainActivity is named by a string, not a class literal, because it is only ever compared
     * with a started component's class name.
     */
    private static final String MAIN = "com.dalbedex.agent.app.ui.MainActivity";
    private Application app;

    /**
     * Every test in the class runs these steps in this order: reset Screens, start the server, and
     * fetch the Application that the User and Screens.signIn calls use.
     */
    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the splash with no Intent and returns whatever it starts within 5000 ms. A null result
     * fails here, not later in the caller.
     */
    private Intent launch() throws Exception {
        Screens.open(SplashActivity.class, null);
        Intent next = Screens.nextStarted(5000);
        assertNotNull(next);
        return next;
    }

    @Test
    public void storedSessionGoesThroughTheLaunchAd() throws Exception {
        // With a stored session the splash starts ImageAdActivity, and the ad's AdInfo arrives in
        // the serializable "data" extra. The first content item of its first module points at the
        // server's launch-ad page on Backend.port.
        Screens.signIn(app, "wx-openid-1001");
        Intent ad = launch();
        assertEquals(ImageAdActivity.class.getName(), ad.getComponent().getClassName());
        AdInfo info = (AdInfo) ad.getSerializableExtra("data");
        assertEquals("http://127.0.0.1:" + Backend.port + "/static/launch-ad.html",
                info.getModuleList().get(0).getJsonContent().getContents().get(0).getTargetUrl());
    }

    @Test
    public void refusedTokenGoesToLogin() throws Exception {
        Screens.signIn(app, "wx-openid-1001");
        // The signed-in user is kept but the token is replaced, so login is reached because the
        // token is refused, not because no session is stored.
        User.setToken(app, "expired");
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void closedAccountsSessionGoesToLogin() throws Exception {
        // Signs in by phone through the raw API: send a code, read it back from debug/sms,
        // exchange it for a token and user, then store both as a login would. The splash still
        // routes this account to login.
        Screens.post("sms/send", "phone=13800000003");
        String code = Screens.get("debug/sms?phone=13800000003", "").getString("data");
        org.json.JSONObject data = Screens.post("login/phone", "phone=13800000003&code=" + code).getJSONObject("data");
        User.setToken(app, data.getString("token"));
        User.setUser(app, new com.google.gson.Gson().fromJson(data.getJSONObject("user").toString(), User.class));
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void splashClosesWhenTheLoginItOpenedEnds() throws Exception {
        // No session is stored here, so the splash starts LoginActivity and stays open instead of
        // finishing at once.
        SplashActivity splash = Screens.open(SplashActivity.class, null).get();
        Intent login = Screens.nextStarted(5000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(splash.isFinishing());
        // The splash finishes only after it gets a cancelled result for the login intent; the
        // assertFalse above shows it stays open until then.
        shadowOf(splash).receiveResult(login, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchAdCountsDownToMainOrOpensItsTarget() throws Exception {
        Screens.signIn(app, "wx-openid-1001");
        Intent adIntent = launch();
        // The ad screen is opened with the exact Intent the splash built, so it reads the same
        // AdInfo.
        ImageAdActivity ad = Screens.open(ImageAdActivity.class, adIntent).get();
        TextView timer = ad.findViewById(R.id.app_ad_timer);
        // After 100 ms the timer label shows 3s. Within 4500 ms the countdown ends, MainActivity
        // is started and the ad finishes itself.
        Screens.run(100);
        assertEquals("跳过广告 3s", timer.getText().toString());
        Intent main = Screens.nextStarted(4500);
        assertEquals(MAIN, main.getComponent().getClassName());
        assertTrue(ad.isFinishing());

        // A second ad instance opened from the same Intent checks the other path: a click on the
        // image opens the ad's target URL in AgentWebActivity.
        ActivityController<ImageAdActivity> second = Screens.open(ImageAdActivity.class, adIntent);
        second.get().findViewById(R.id.app_ad_img).performClick();
        Intent target = Screens.nextStarted(500);
        assertEquals(AgentWebActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + Backend.port + "/static/launch-ad.html", target.getStringExtra("url"));
        // Taking the ad through pause, stop, restart and resume, as when the user comes back from
        // the web page, makes it start MainActivity next.
        second.pause().stop().restart().resume();
        assertEquals(MAIN, Screens.nextStarted(500).getComponent().getClassName());
    }

    @Test
    public void guideClosesWhenReleasedOnTheLastPage() throws Exception {
        GuideActivity guide = Screens.open(GuideActivity.class, null).get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // The guide has five pages. An ACTION_UP on index 3 leaves it open; only the same release
        // on index 4, the last page, finishes it.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(!guide.isFinishing());
        pager.setCurrentItem(4);
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void agreementOpensInTheWebViewWithTheToken() throws Exception {
        // A stored token with no user is enough for the agreement page, and it must reach the web
        // view as a "token" request header.
        User.setToken(app, "t-123");
        LoginActivity login = Screens.open(LoginActivity.class, null).get();
        login.findViewById(R.id.tv_title_protocol).performClick();
        Intent page = null;
        // The click can be followed by other starts, so the loop drains started intents until a
        // 300 ms wait yields null, keeping the ProtcolActivity one.
        for (Intent next; (next = Screens.nextStarted(300)) != null; ) {
            if (next.getComponent().getClassName().equals(ProtcolActivity.class.getName())) {
                page = next;
            }
        }
        ProtcolActivity protocol = Screens.open(ProtcolActivity.class, page).get();
        assertEquals("用户隐私协议", ((TextView) protocol.findViewById(R.id.tv_title)).getText().toString());
        AgentInnerWebView web = protocol.findViewById(R.id.aiwv_web_view);
        // The agreement URL uses a fixed host, not Backend.port. The shadow of the inner
        // BridgeWebView reports both the loaded URL and the extra headers sent with it.
        assertEquals("http://agent.example/static/app/agreement.html", shadowOf(web.getBridgeWebView()).getLastLoadedUrl());
        assertEquals("t-123", shadowOf(web.getBridgeWebView()).getLastAdditionalHttpHeaders().get("token"));
    }
}
