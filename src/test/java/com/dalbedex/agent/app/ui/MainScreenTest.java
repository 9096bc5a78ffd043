/*
 * Exercises MainActivity: the titles of the four bottom tabs, the reselect broadcast, back twice
 * to exit, the storage permission retry, the pop-up ad, push bundles under "msg" that either pick
 * a tab and channel or show their text, and the approved-application dialog that shows once. setUp
 * agrees to privacy, allows start and signs in a seed user before each test. open starts the
 * activity and runs the looper for 300 ms. within polls the main looper in 20 ms steps until a
 * condition holds or the time is up, and shown finds a showing dialog of a given type.
 */
package com.dalbedex.agent.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalbedex.agent.app.Backend;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.Screens;
import com.dalbedex.agent.app.helper.AgentHelper;
import com.dalbedex.agent.app.ui.dialog.AdDialog;
import com.dalbedex.agent.app.ui.dialog.AgentApplyDialog;
import com.velnonex.common.ComSecWithFrgActivity;
import com.velnonex.common.dialog.CommonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9-12: the main screen's tabs, permission request, exit, pop-up ad and push messages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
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

    private MainActivity open(Intent intent) throws Exception {
        MainActivity main = Screens.open(MainActivity.class, intent).get();
        // Gives the work posted while the activity opens time to run before the test inspects it.
        Screens.run(300);
        return main;
    }

    @Test
    public void tabsSwitchReselectScrollsHallAndBackTwiceExits() throws Exception {
        MainActivity main = open(null);
        assertEquals(4, main.tabLayout.getTabCount());
        String[] titles = {"商城", "发现", "搜索", "我的"};
        for (int i = 0; i < 4; i++) {
            TextView title = main.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_bottom);
            assertEquals(titles[i], title.getText().toString());
        }
        main.tabLayout.getTabAt(3).select();
        assertEquals(3, main.viewPager.getCurrentItem());
        assertTrue(main.tabLayout.getTabAt(3).getCustomView().isSelected());
        // Returning to tab 0 before the receiver is registered makes the next select of tab 0 a
        // reselect, and keeps any earlier broadcast out of the count.
        main.tabLayout.getTabAt(0).select();

        final int[] toTop = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                toTop[0]++;
            }
        }, new IntentFilter("ProductHallToTop"));
        main.tabLayout.getTabAt(0).select();
        // LocalBroadcastManager delivers sendBroadcast through the main looper, so the looper must
        // run before the count is read.
        Screens.run(50);
        assertEquals(1, toTop[0]);

        // The first back only toasts and keeps the screen, and the second finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusedStoragePermissionOffersToAskAgain() throws Exception {
        final MainActivity main = open(null);
        // The permission request may come late, so the looper is polled for up to 5 s until one is
        // recorded.
        assertTrue(within(5000, () -> shadowOf(main).getLastRequestedPermission() != null));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // With the rationale set to true, the denial is one that can be asked again, and the
        // activity is expected to offer to re-authorize.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        main.onRequestPermissionsResult(request.requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Screens.run(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("重新授权", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.run(50);
        // Tapping the positive button must issue a new permission request, which is checked by its
        // request code.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void popUpAdShowsTheStandInsAd() throws Exception {
        open(null);
        assertTrue(within(5000, () -> shown(AdDialog.class) != null));
    }

    @Test
    public void pushMessageWithPageOpensThatTabAndChannel() throws Exception {
        Bundle msg = new Bundle();
        // pageIndex 1 selects the Discover tab, and channelId "c2" is expected to move Discover's
        // inner pager to item 1.
        msg.putInt("pageIndex", 1);
        msg.putString("channelId", "c2");
        MainActivity main = open(new Intent(app, MainActivity.class).putExtra("msg", msg));
        assertEquals(1, main.viewPager.getCurrentItem());
        // FragmentPagerAdapter tags the page at a position as "android:switcher:<pager
        // id>:<position>", which is how the Discover fragment is found.
        final DynamicDelegateFragment discover = (DynamicDelegateFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + main.viewPager.getId() + ":1");
        assertTrue(within(5000, () -> discover.getVpLayout().getCurrentItem() == 1));
    }

    /** Job 12: an agent whose application was approved is told so once, and may open the programme page. */
    @Test
    public void approvedApplicationIsAnnouncedOnceAndOpensAgentProgramme() throws Exception {
        ActivityController<MainActivity> controller = Screens.open(MainActivity.class, null);
        Screens.run(300);
        // The dialog is expected once a new intent reaches the open activity.
        controller.newIntent(new Intent(app, MainActivity.class));
        assertTrue(within(5000, () -> shown(AgentApplyDialog.class) != null));
        AgentApplyDialog dialog = (AgentApplyDialog) shown(AgentApplyDialog.class);
        // The positive button must open ComSecWithFrgActivity hosting AgentGroupFragment with the
        // title 加入代理.
        dialog.findViewById(com.velnonex.common.R.id.dialog_positive).performClick();
        Intent next = Screens.nextStarted(2000);
        assertEquals(ComSecWithFrgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AgentGroupFragment.class.getName(), next.getStringExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_NAME));
        assertEquals("加入代理", next.getStringExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_TITLE));

        dialog.dismiss();
        // A second new intent after dismissal must bring no dialog within 1.5 s, which is what
        // showing it only once means.
        controller.newIntent(new Intent(app, MainActivity.class));
        Screens.run(1500);
        assertNull(shown(AgentApplyDialog.class));
    }

    /** Runs the main looper until the condition holds or the time is up; whether it holds. */
    private static boolean within(long millis, java.util.function.BooleanSupplier done) throws Exception {
        // The deadline uses wall-clock time. The condition is tested once more after the loop, so
        // one that became true during the last run still counts, and one already true never runs
        // the looper.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Screens.run(20);
        }
        return done.getAsBoolean();
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        // getShownDialogs also lists dismissed dialogs, hence the isShowing check; the first match
        // wins, and null means none of that type is showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void pushMessageWithoutPageShowsItsText() throws Exception {
        Bundle msg = new Bundle();
        msg.putString("title", "系统通知");
        msg.putString("content", "您的提现已到账");
        MainActivity main = open(new Intent(app, MainActivity.class).putExtra("msg", msg));
        Dialog dialog = shown(CommonDialog.class);
        assertEquals("您的提现已到账", ((TextView) dialog.findViewById(com.velnonex.common.R.id.dialog_content)).getText().toString());
        // With no pageIndex in the bundle, the text shows in a CommonDialog and the pager stays on
        // the first tab.
        assertEquals(0, main.viewPager.getCurrentItem());
    }
}
