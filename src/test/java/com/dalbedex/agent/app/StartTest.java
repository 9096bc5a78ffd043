/*
 * Drives the app from the splash screen to login and checks the consent dialog that login shows.
 * Agreeing stores the consent and keeps login open, and disagreeing finishes login with no consent
 * stored. launchToLogin opens the splash screen, takes the intent it starts, checks that it
 * targets LoginActivity and opens login with that intent, so each test then finds the consent
 * dialog as the latest dialog.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.dalbedex.agent.app.helper.AgentHelper;
import com.dalbedex.agent.app.ui.activity.GuideActivity;
import com.dalbedex.agent.app.ui.activity.LoginActivity;
import com.dalbedex.agent.app.ui.activity.SplashActivity;
import com.dalbedex.agent.app.ui.dialog.LoginCheckDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 4 from the launcher: splash, then login with the privacy dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, because the disagree test expects no stored consent while the
        // agree test stores it.
        Screens.reset();
    }

    private LoginActivity launchToLogin() throws Exception {
        Screens.open(SplashActivity.class, null);
        // Waits up to 3000 ms for the splash screen to start another screen; a null here means it
        // started nothing.
        Intent next = Screens.nextStarted(3000);
        assertNotNull("splash opened nothing", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Login is opened with the splash screen's own intent, so it gets whatever extras the
        // splash screen put in.
        ActivityController<LoginActivity> login = Screens.open(LoginActivity.class, next);
        return login.get();
    }

    @Test
    public void agreeingStoresConsentAndKeepsLoginOpen() throws Exception {
        LoginActivity login = launchToLogin();
        // The latest dialog is used, so this relies on login showing the consent dialog while it
        // opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginCheckDialog);
        assertTrue(dialog.isShowing());
        // A new user also gets the first-run guide over the login screen, once.
        assertEquals(GuideActivity.class.getName(), Screens.nextStarted(500).getComponent().getClassName());

        ((LoginCheckDialog) dialog).mAgree.performClick();

        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
        assertTrue(AgentHelper.isLoginAllowed(RuntimeEnvironment.getApplication()));
        // Reopening login must neither show the consent dialog again nor start the guide again;
        // nextStarted returning null within 200 ms means nothing was started.
        Screens.open(LoginActivity.class, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, Screens.nextStarted(200));
    }

    @Test
    public void disagreeingClosesLogin() throws Exception {
        LoginActivity login = launchToLogin();
        LoginCheckDialog dialog = (LoginCheckDialog) ShadowDialog.getLatestDialog();

        dialog.mNoAgree.performClick();
        // Lets the work posted by the click run before the dialog and login are checked.
        Screens.run(100);

        assertFalse(dialog.isShowing());
        assertTrue(login.isFinishing());
        assertFalse(AgentHelper.isLoginAllowed(RuntimeEnvironment.getApplication()));
    }
}
