/*
 * Drives the phone-login and phone-binding screens under Robolectric, with Backend restarted after
 * Screens.reset() before each test. Every test goes through getCode, which types a number, asks
 * for an SMS code, checks the toast and the 60s countdown label, then reads the issued code from
 * the debug/sms endpoint and types it in. After that, a test taps the login button and checks one
 * of two outcomes: MainActivity starts, the screen finishes and the stored user has agent id
 * a1002, or a toast refuses the attempt and nothing starts.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbedex.agent.app.ui.activity.BindPhoneActivity;
import com.dalbedex.agent.app.ui.activity.LoginPhoneActivity;
import com.velnonex.common.data.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8: phone login with an SMS code, and binding a phone to a new WeChat user. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    /**
     * Fully qualified name that the component of the Intent started by each successful login is
     * compared with.
     */
    private static final String MAIN = "com.dalbedex.agent.app.ui.MainActivity";
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Screens is reset before Backend starts on every test, so screens started in an earlier
        // test do not carry over; app is kept for the User lookups in the assertions.
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Replaces the field's whole content; the cast throws ClassCastException if id names a view
     * that is not an EditText.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types the number, asks for the SMS code and types the code the stand-in sent. */
    private static void getCode(android.app.Activity screen, String phone) throws Exception {
        type(screen, R.id.login_id_phone, phone);
        // Pending work runs for 300 ms between typing and clicking, and for 500 ms after the
        // click, so the toast and countdown checked next have been produced.
        Screens.run(300);
        screen.findViewById(R.id.login_id_get_code).performClick();
        Screens.run(500);
        assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
        // Once a code is sent, the get-code button's own label turns into the countdown, so the
        // check reads the button's text.
        assertEquals("60s", ((TextView) screen.findViewById(R.id.login_id_get_code)).getText().toString());
        // The code Backend issued for this number is read from the data field of debug/sms and
        // typed in, so no test needs to know the code in advance.
        type(screen, R.id.login_id_valid_code, Screens.get("debug/sms?phone=" + phone, "").getString("data"));
    }

    @Test
    public void registeredNumberSignsInWithItsCode() throws Exception {
        LoginPhoneActivity login = Screens.open(LoginPhoneActivity.class, null).get();
        getCode(login, "13800000002");
        // For 13800000002 the invite-code field stays hidden; the same number later signs in as
        // agent a1002.
        assertEquals(View.GONE, login.findViewById(R.id.login_id_invite_code_container).getVisibility());
        login.findViewById(R.id.login_id_btn).performClick();
        // Waits up to 3000 ms for the next started Intent, which must be MainActivity; the login
        // screen finishing and the stored agent id show that the sign-in completed.
        Intent main = Screens.nextStarted(3000);
        assertEquals(MAIN, main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("a1002", User.getUser(app).getAgentId());
    }

    @Test
    public void wrongCodeAndMissingInviteCodeAreRefused() throws Exception {
        LoginPhoneActivity login = Screens.open(LoginPhoneActivity.class, null).get();
        // Builds an 11-digit number from 139 and the first eight digits of System.nanoTime(), so a
        // nanoTime of 123456789012 gives 13912345678; a fresh number each run is what makes the
        // invite-code field show.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        getCode(login, phone);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_id_invite_code_container).getVisibility());

        // The first tap, with the invite code still empty, is refused with a toast before the SMS
        // code matters.
        login.findViewById(R.id.login_id_btn).performClick();
        assertEquals("请输入邀请码！", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_id_invite_code, "INV1001");
        String code = ((EditText) login.findViewById(R.id.login_id_valid_code)).getText().toString();
        // Picks whichever of 000000 and 111111 differs from the issued code, so the typed code is
        // always wrong: an issued 000000 becomes 111111, and any other code becomes 000000.
        type(login, R.id.login_id_valid_code, code.equals("000000") ? "111111" : "000000");
        Screens.run(2100); // the login button takes one tap in two seconds
        login.findViewById(R.id.login_id_btn).performClick();
        // No Intent within 1500 ms and the screen not finishing show that the wrong code was
        // refused.
        assertNull(Screens.nextStarted(1500));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void newWechatUserBindsAnAlreadyRegisteredNumberAfterConfirming() throws Exception {
        // A unique openid suffix makes login/wechat create a new user each run; its data field is
        // itself a JSON string, whose userId is passed to BindPhoneActivity along with an empty
        // inviteCode.
        String pending = Screens.post("login/wechat", "code=wx:wx-openid-bind-" + System.nanoTime() + ":1").getString("data");
        String userId = new org.json.JSONObject(pending).getString("userId");
        Intent intent = new Intent(app, BindPhoneActivity.class).putExtra("userId", userId).putExtra("inviteCode", "");
        BindPhoneActivity bind = Screens.open(BindPhoneActivity.class, intent).get();
        getCode(bind, "13800000002");
        // Binding 13800000002, a number that already has an account, shows tv_phone_bind_notice.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.tv_phone_bind_notice).getVisibility());

        // The button first shows a CommonDialog, and nothing is started within 300 ms until
        // dialog_positive is tapped.
        bind.findViewById(R.id.login_id_btn).performClick();
        com.velnonex.common.dialog.CommonDialog confirm = (com.velnonex.common.dialog.CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertNull(Screens.nextStarted(300));
        confirm.findViewById(R.id.dialog_positive).performClick();

        // After confirming, the new user is signed in as a1002, the account that already holds
        // 13800000002.
        Intent main = Screens.nextStarted(3000);
        assertEquals(MAIN, main.getComponent().getClassName());
        assertTrue(bind.isFinishing());
        assertEquals("a1002", User.getUser(app).getAgentId());
    }
}
