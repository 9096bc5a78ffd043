/*
 * Signs in through LoginActivity's WeChat button under Robolectric and checks where each WeChat
 * account ends up. wechatLogin stores the open id in SharedPrefs, opens the login screen, taps the
 * button, checks that WXEntryActivity was started and opens it from that intent. Each test then
 * reads the next started screen and the stored User.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.dalbedex.agent.app.helper.AgentHelper;
import com.dalbedex.agent.app.ui.activity.LoginActivity;
import com.dalbedex.agent.app.wxapi.WXEntryActivity;
import com.velnonex.common.data.User;
import com.velnonex.common.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: WeChat sign-in, through the WeChat stand-in and the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        AgentHelper.setPrivacyAgreed(app, true);
        AgentHelper.setStartAllowed(app, true);
    }

    /** Taps WeChat login as the given WeChat account and lets WeChat answer; the login screen. */
    private LoginActivity wechatLogin(String openId) throws Exception {
        // The open id is stored before the login screen opens, so WXEntryActivity answers for this
        // account.
        SharedPrefs.getInstance(app).putString("WechatOpenId", openId);
        LoginActivity login = Screens.open(LoginActivity.class, null).get();
        Screens.run(200);
        login.findViewById(R.id.rtv_wechat_login).performClick();
        Intent wechat = Screens.nextStarted(500);
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        Screens.open(WXEntryActivity.class, wechat);
        return login;
    }

    @Test
    public void knownWechatUserIsSignedInAndGoesToMain() throws Exception {
        LoginActivity login = wechatLogin("wx-openid-1001");
        Intent main = Screens.nextStarted(3000);
        assertEquals("com.dalbedex.agent.app.ui.MainActivity", main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // A known account gets a stored token and its agent id, a1001 for wx-openid-1001.
        assertFalse(User.getToken(app).isEmpty());
        assertEquals("a1001", User.getUser(app).getAgentId());
    }

    @Test
    public void newWechatUserGoesToBindPhone() throws Exception {
        // System.nanoTime makes the open id new on every run.
        wechatLogin("wx-openid-new-" + System.nanoTime());
        Intent bind = Screens.nextStarted(3000);
        assertEquals("com.dalbedex.agent.app.ui.activity.BindPhoneActivity", bind.getComponent().getClassName());
        assertNotNull(bind.getStringExtra("userId"));
        // No token is stored before a phone is bound; the intent carries the user id for binding.
        assertTrue(User.getToken(app).isEmpty());
    }

    @Test
    public void closedAccountStaysOnLogin() throws Exception {
        LoginActivity login = wechatLogin("wx-openid-1003");
        // wx-openid-1003 is a closed account: nothing starts within 2000 ms, the login screen
        // stays and the stored user has status CLOSE.
        assertNull(Screens.nextStarted(2000));
        assertFalse(login.isFinishing());
        assertEquals("CLOSE", User.getUser(app).getStatus());
    }
}
