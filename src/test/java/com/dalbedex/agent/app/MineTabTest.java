/*
 * Checks what the Mine tab shows for three kinds of account and where its controls lead: an agent
 * signed in by WeChat openid, a plain user signed in by phone, and an operator. Each test signs in
 * first. openMine then hosts the fragment, marks it visible and runs 1500 ms so the server's
 * replies are bound before the screen is read. Small helpers read a view's text, its visibility,
 * the badge's drawable resource, and the title of a showing CommonDialog.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbedex.agent.app.ui.MineFragment;
import com.dalbedex.agent.app.ui.dialog.AgentApplyDialog;
import com.dalbedex.agent.app.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.velnonex.common.ComSecWithFrgActivity;
import com.velnonex.common.data.User;
import com.velnonex.common.dialog.CommonDialog;
import com.velnonex.common.util.SharedPrefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 31: the Mine tab against the back-end stand-in, with its role gates, shortcuts and notices. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // ShadowDialog is reset so dialogTitle sees only dialogs opened in this test.
        ShadowDialog.reset();
    }

    /** Hosts the Mine tab the way the app hosts any fragment, shows it, and lets the stand-in answer. */
    private Activity openMine() throws Exception {
        Intent intent = new Intent(app, ComSecWithFrgActivity.class)
                .putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_NAME, MineFragment.class.getName());
        ComSecWithFrgActivity mine = Screens.open(ComSecWithFrgActivity.class, intent).get();
        // The main screen's pager shows the tab this way when it is selected.
        mine.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).setUserVisibleHint(true);
        Screens.run(1500);
        return mine;
    }

    /** Phone login, for users without WeChat; a new number signs up with the invite code. */
    private void signInByPhone(String phone, String inviteCode) throws Exception {
        // The code comes back from the server's debug/sms endpoint, so no real SMS is needed. The
        // invite code is appended even when it is empty.
        Screens.post("sms/send", "phone=" + phone + "&isRegister=0&appId=");
        String code = Screens.get("debug/sms?phone=" + phone, "").getString("data");
        JSONObject login = Screens.post("login/phone", "phone=" + phone + "&code=" + code + "&inviteCode=" + inviteCode)
                .getJSONObject("data");
        User.setToken(app, login.getString("token"));
        User.setUser(app, new Gson().fromJson(login.getJSONObject("user").toString(), User.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int roleBadge(Activity activity) {
        // Compares the resource id the role icon's drawable was created from, as the Robolectric
        // shadow records it, so each role is checked against one drawable id.
        return shadowOf(((ImageView) activity.findViewById(R.id.mine_id_role)).getDrawable()).getCreatedFromResId();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a CommonDialog that is still showing, so a
        // dismissed dialog or another kind counts as no notice.
        return dialog instanceof CommonDialog && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString() : null;
    }

    @Test
    public void agentSeesProfileFiguresAndShortcutsOpenTheirScreens() throws Exception {
        Screens.signIn(app, "wx-openid-1001");
        Activity mine = openMine();

        // The values are compared as the exact strings the tab shows, so any change in decimals,
        // prefixes or badge wording breaks these asserts.
        assertEquals("小美", text(mine, R.id.mine_id_nickname));
        assertEquals(R.drawable.user_daili_icon, roleBadge(mine));
        assertEquals("邀请码: INV1001", text(mine, R.id.tv_invite_code));
        assertEquals("598.00", text(mine, R.id.tv_money_get));
        assertEquals("498.00", text(mine, R.id.tv_income_today));
        assertEquals("183.12", text(mine, R.id.tv_income_month));
        assertEquals("4", text(mine, R.id.tv_num_myteam));
        assertEquals("待通过1人", text(mine, R.id.tv_agent_request_count));
        assertTrue(shown(mine, R.id.tv_agent_request_count));
        assertEquals(1, ((ViewGroup) mine.findViewById(R.id.ll_activity_layout)).getChildCount());
        // A former operator is told of the downgrade.
        assertEquals("您已降级为代理商", dialogTitle());

        ViewGroup shortcuts = mine.findViewById(R.id.fl_dynamic_enter);
        // The first four children of the dynamic entry layout are the shortcuts, in this order.
        // Each click must start the class of that name under com.dalbedex.agent.app.ui.
        String[] screens = {"activity.OrderDetailListActivity", "activity.MyTeamActivity",
                "activity.TiXianActivity", "ConsumerCommissonActivity"};
        for (int i = 0; i < screens.length; i++) {
            shortcuts.getChildAt(i).performClick();
            Intent next = Screens.nextStarted(500);
            assertEquals("com.dalbedex.agent.app.ui." + screens[i], next.getComponent().getClassName());
        }
        mine.findViewById(R.id.tv_copy).performClick();
        assertEquals("INV1001", ((android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void rowsAndBadgesFollowTheRole() throws Exception {
        // A plain user gets the consumer badge, the upgrade row with the add-agent title, no
        // request count and no notice dialog.
        signInByPhone("13800000002", "");
        Activity common = openMine();
        assertEquals(R.drawable.mine_consume_icon, roleBadge(common));
        assertTrue(shown(common, R.id.agent_up_list));
        assertEquals(app.getString(R.string.title_add_to_agent), text(common, R.id.tv_title_add_agent));
        assertFalse(shown(common, R.id.tv_agent_request_count));
        assertNull(dialogTitle());

        // Screens.reset between the two accounts clears what Screens kept from the first pass
        // before the operator signs in.
        Screens.reset();
        Screens.signIn(app, "wx-openid-1004");
        Activity operator = openMine();
        assertEquals(R.drawable.mine_oper_icon, roleBadge(operator));
        assertFalse(shown(operator, R.id.agent_up_list));
        // The operator hides the upgrade row and shows its super invite code in place of a plain
        // one.
        assertEquals("超级邀请码: SUP1004", text(operator, R.id.tv_invite_code));
        // Requests of the operator's team: a badge that opens the review list.
        assertEquals("待通过2人", text(operator, R.id.tv_agent_request_count));
        operator.findViewById(R.id.agent_up_request).performClick();
        Intent list = Screens.nextStarted(500);
        // The review list is a fragment, so the started intent names it in EXTRA_FRAGMENT_NAME for
        // the host activity.
        assertEquals("com.dalbedex.agent.app.ui.AgentUpRequestListFragment",
                list.getStringExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_NAME));
        assertNull(dialogTitle());
    }

    @Test
    public void bindWechatRefusesAnAccountOfAnotherUserAndBindsAFreeOne() throws Exception {
        // A number built from the clock signs up under INV1004 with no WeChat bound. It is 139
        // plus the first eight digits of System.nanoTime; for example, 123456789012345 gives
        // 13912345678.
        signInByPhone("139" + String.valueOf(System.nanoTime()).substring(0, 8), "INV1004");
        Activity mine = openMine();
        assertTrue(shown(mine, R.id.tv_bind_wechat));
        // The openid is placed in WechatOpenId before binding. 1004's openid already belongs to
        // another account, so the bind is refused with a toast and the row stays visible.
        SharedPrefs.getInstance(app).putString("WechatOpenId", "wx-openid-1004");
        bindWechat(mine);
        assertEquals("该微信已绑定其他账号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(shown(mine, R.id.tv_bind_wechat));

        // An openid made from nanoTime belongs to nobody, so the bind goes through: an
        // AgentApplyDialog appears, the bind row hides, and the stored user has a user id.
        SharedPrefs.getInstance(app).putString("WechatOpenId", "wx-mine-" + System.nanoTime());
        bindWechat(mine);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgentApplyDialog);
        assertFalse(shown(mine, R.id.tv_bind_wechat));
        assertFalse(User.getUser(app).getUserId().isEmpty());
    }

    /**
     * Clicks the bind row and opens the started intent as WXEntryActivity to play WeChat's reply.
     * It then runs 1500 ms so the bind request and the screen's update can finish.
     */
    private void bindWechat(Activity mine) throws Exception {
        mine.findViewById(R.id.tv_bind_wechat).performClick();
        Intent wechat = Screens.nextStarted(500);
        assertNotNull(wechat);
        Screens.open(WXEntryActivity.class, wechat);
        Screens.run(1500);
    }
}
