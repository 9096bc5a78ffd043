package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.ui.AgentGroupActivity;
import com.dalbedex.agent.app.ui.AgentGroupFragment;
import com.dalbedex.agent.app.ui.AgentUpRequestListFragment;
import com.dalbedex.agent.app.ui.fragment.TeamPartnerFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.velnonex.common.ComSecWithFrgActivity;
import com.velnonex.common.data.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Jobs 42, 47, 48: my team, join as agent / become operator, review upgrade requests; and their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp") // a tall screen shows a list's first page of rows at once
public class TeamTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        ShadowDialog.reset();
    }

    /** Opens the screen the navigator call starts, as the app does, and lets the stand-in answer. */
    private Activity follow(Runnable navigate) throws Exception {
        navigate.run();
        Intent intent = Screens.nextStarted(500);
        Activity screen = Screens.open(resolve(intent), intent).get();
        Screens.run(1500);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The phones (masked or not) of a list's rows in the fragment shown on the activity's pager page. */
    private static List<String> rows(RecyclerView list, int phoneId) {
        List<String> phones = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView phone = list.getChildAt(i).findViewById(phoneId);
            if (phone != null) {
                phones.add(phone.getText().toString());
            }
        }
        return phones;
    }

    private static RecyclerView list(List<Fragment> fragments, int page) {
        return fragments.get(page).getView().findViewById(R.id.rv_data);
    }

    private static String button(Activity activity) {
        return text(activity, R.id.tv_up_request);
    }

    @Test
    public void job47CommonUserAppliesFromTheProgrammePageAndOperatorIsSentToRequests() throws Exception {
        Screens.signIn(app, "wx-openid-4003"); // COMMON, 3 recruits of the condition's 3, not applied
        Activity page = follow(() -> Navigator.openAgentGroup(app));
        assertEquals(app.getString(R.string.title_add_to_agent), text(page, R.id.tv_title));
        assertEquals("申请加入代理", button(page));
        page.findViewById(R.id.tv_up_request).performClick();
        Screens.run(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("升级申请已提交，请耐心等待", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("正在审核中,请耐心等待", button(page));

        // The stand-in recorded it: the page shows the state when opened again.
        Screens.reset();
        Screens.signIn(app, "wx-openid-4003");
        assertEquals("正在审核中,请耐心等待", button(follow(() -> Navigator.openAgentUpList(app))));

        Screens.signIn(app, "wx-openid-1004");
        Activity operator = Screens.open(AgentGroupActivity.class, new Intent(app, AgentGroupActivity.class)).get();
        Intent next = Screens.nextStarted(500);
        assertEquals(ComSecWithFrgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AgentUpRequestListFragment.class.getName(), next.getStringExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_NAME));
        assertTrue(operator.isFinishing());
    }

    @Test
    public void programmeButtonFollowsAgentInfo() throws Exception {
        // Too few invited users: invite more, which opens the invite poster.
        Screens.signIn(app, "wx-openid-3003");
        Activity page = follow(() -> Navigator.openAgentUpList(app));
        assertEquals("立即邀请新用户 (0/3)", button(page));
        page.findViewById(R.id.tv_up_request).performClick();
        assertEquals("com.dalbedex.agent.app.ui.activity.MyPosterActivity", Screens.nextStarted(500).getComponent().getClassName());
        assertTrue(page.isFinishing());

        // Enough invited users and an application waiting: under review, and a tap does nothing.
        Screens.signIn(app, "wx-openid-3004");
        page = follow(() -> Navigator.openAgentUpList(app));
        assertEquals("正在审核中,请耐心等待", button(page));
        assertTrue(page.findViewById(R.id.tv_up_request).isSelected());

        // An agent is offered the operator programme, with no button.
        Screens.signIn(app, "wx-openid-3002");
        page = follow(() -> Navigator.openAgentUpList(app));
        assertEquals(app.getString(R.string.title_as_operator), text(page, R.id.tv_title));
        assertEquals(android.view.View.GONE, page.findViewById(R.id.tv_up_request).getVisibility());
    }

    @Test
    public void job48PassMovesTheRequestLowersTheCountAndTheApplicantBecomesAgent() throws Exception {
        // The applicant applies from the programme page (job 47); the app still holds them as COMMON.
        Screens.signIn(app, "wx-openid-4004");
        User applicant = User.getUser(app);
        follow(() -> Navigator.openAgentUpList(app)).findViewById(R.id.tv_up_request).performClick();
        Screens.run(1000);

        Screens.reset();
        Screens.signIn(app, "wx-openid-3006"); // the applicant's inviter, an agent
        Activity host = follow(() -> Navigator.openFragment(app, AgentUpRequestListFragment.class.getName(),
                app.getString(R.string.title_agent_up_request)));
        Fragment requests = ((androidx.fragment.app.FragmentActivity) host).getSupportFragmentManager()
                .findFragmentByTag(AgentUpRequestListFragment.class.getName());
        List<Fragment> tabs = requests.getChildFragmentManager().getFragments();
        assertEquals("待通过(1)", text(host, R.id.tv_wait_pass));
        assertEquals(List.of("13800004004"), rows(list(tabs, 0), R.id.tv_phone));

        list(tabs, 0).getChildAt(0).findViewById(R.id.riv_pass).performClick();
        Screens.run(1500);
        assertEquals("待通过(0)", text(host, R.id.tv_wait_pass));
        assertEquals(List.of(), rows(list(tabs, 0), R.id.tv_phone));
        host.findViewById(R.id.tv_already_pass).performClick();
        Screens.run(1500);
        assertEquals(1, ((ViewPager) host.findViewById(R.id.nsvp_pager)).getCurrentItem());
        assertEquals(List.of("13800004004"), rows(list(tabs, 1), R.id.tv_phone));

        // The applicant's page, opened while the app still holds them as COMMON, says they made it.
        Screens.reset();
        Screens.signIn(app, "wx-openid-4004");
        User.setUser(app, new Gson().fromJson(new Gson().toJson(applicant), User.class));
        assertEquals("已成为代理,继续分享", button(follow(() -> Navigator.openFragment(app, AgentGroupFragment.class.getName(),
                app.getString(R.string.title_add_to_agent)))));
    }

    /** The team tab of that type ("A", "B", "T") on the team screen. */
    private static RecyclerView teamTab(Activity team, String type) {
        return teamTabFragment(team, type).getView().findViewById(R.id.rv_data);
    }

    private static Fragment teamTabFragment(Activity team, String type) {
        for (Fragment fragment : ((androidx.fragment.app.FragmentActivity) team).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TeamPartnerFragment && type.equals(((TeamPartnerFragment) fragment).type)) {
                return fragment;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** Taps the row of that (masked) phone in a team tab. */
    private static void tapMember(RecyclerView list, String phone) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.partner_item_id_phone);
            if (row != null && phone.equals(row.getText().toString())) {
                list.getChildAt(i).findViewById(R.id.ll_container).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + phone + " in " + rows(list, R.id.partner_item_id_phone));
    }

    @Test
    public void job42TeamTabsDrillDownToRecruitsAndReselectReturnsToTheTop() throws Exception {
        Screens.signIn(app, "wx-openid-3001"); // two recruits, each with one of their own
        Activity team = follow(() -> Navigator.openMyTeam(app));
        TabLayout tabs = team.findViewById(R.id.my_team_id_tabs);
        ViewPager pager = team.findViewById(R.id.my_team_id_viewpager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("A级：2人", text(team, R.id.my_team_id_a));
        assertEquals("B级：2人", text(team, R.id.my_team_id_b));
        assertEquals(List.of("138****4001", "138****4002"), rows(teamTab(team, "A"), R.id.partner_item_id_phone));

        // A member's recruits show in the B tab; reselecting it returns to all of B.
        tapMember(teamTab(team, "A"), "138****4001");
        Screens.run(1500);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(List.of("138****5001"), rows(teamTab(team, "B"), R.id.partner_item_id_phone));
        tabs.getTabAt(1).select();
        Screens.run(1500);
        assertEquals(List.of("138****5001", "138****5008"), rows(teamTab(team, "B"), R.id.partner_item_id_phone));

        // An operator has the team tab, and a B member's recruits show there.
        Screens.reset();
        Screens.signIn(app, "wx-openid-1004");
        team = follow(() -> Navigator.openMyTeam(app));
        assertEquals(3, ((TabLayout) team.findViewById(R.id.my_team_id_tabs)).getTabCount());
        // More than a page (10) of A members: the list loads on to show them all, as the count says.
        RecyclerView a = teamTab(team, "A");
        a.scrollToPosition(a.getAdapter().getItemCount() - 1);
        Screens.run(2000);
        int members = ((TeamPartnerFragment) teamTabFragment(team, "A")).adapter.getItemCount();
        assertTrue(members > 10);
        assertEquals("A级：" + members + "人", text(team, R.id.my_team_id_a));
        ((ViewPager) team.findViewById(R.id.my_team_id_viewpager)).setCurrentItem(1);
        Screens.run(1500);
        tapMember(teamTab(team, "B"), "138****3001");
        Screens.run(1500);
        assertEquals(2, ((ViewPager) team.findViewById(R.id.my_team_id_viewpager)).getCurrentItem());
        assertEquals(List.of("138****4001", "138****4002"), rows(teamTab(team, "T"), R.id.partner_item_id_phone));
    }
}
