/*
 * Robolectric tests of the settings screens: logout, nickname, WeChat id, notification switches,
 * the notification banner, the settings hub, avatar change and cache clearing. Each test resets
 * static state, starts the local back end and signs in a WeChat account. Several tests then sign
 * in another openid whose back-end user carries the data they assert. Screens are reached through
 * Navigator, and the recorded intent is opened by hand. Saves are checked both on screen and
 * through a direct back-end request or the stored User. Looper runs between taps let back-end
 * answers arrive and the click debounce pass.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalbedex.agent.app.helper.AgentHelper;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.ui.SettingActivity;
import com.dalbedex.agent.app.ui.ModifyNickNameActivity;
import com.dalbedex.agent.app.ui.SettingNotificationActivity;
import com.dalbedex.agent.app.ui.activity.LoginActivity;
import com.dalbedex.agent.app.ui.activity.WechatSignActivity;
import com.dalbedex.agent.app.ui.widget.AgentSwitchButton;
import com.dalbedex.agent.app.ui.widget.NotificationOpenNoticeView;
import com.dalbedex.agent.app.ui.dialog.ExitTipDialog;
import com.velnonex.common.data.AgentData;
import com.velnonex.common.data.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Jobs 50-58: settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        Screens.signIn(app, "wx-openid-1001");
    }

    @Test
    public void logoutClearsUserTokenParamsAndNotificationsThenOpensLogin() throws Exception {
        // The token is kept from before logout, so the end of the test can show that the back end
        // no longer accepts it.
        String token = User.getToken(app);
        // A stored param and a posted notification give logout something to clear.
        AgentData.getAgentData(app).putParam(app, "shareTitle", "x");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(7, new Notification.Builder(app).setContentTitle("t").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        // A plain activity hosts the dialog, and logout must finish it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // This app screen is opened through Screens so that reset() destroys it. It finishes only
        // after looper time, so that is checked after run(500).
        Activity below = Screens.open(WechatSignActivity.class, null).get();

        ExitTipDialog dialog = new ExitTipDialog(host, R.style.res_theme_dialog_base);
        dialog.show();
        assertEquals("确认退出？", dialog.mTvTip.getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();

        Intent next = Screens.nextStarted(500);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
        assertNull(User.getUser(app));
        // The token becomes an empty string, not null, while the stored user becomes null.
        assertEquals("", User.getToken(app));
        assertNull(AgentData.getAgentData(app).getParam(app, "shareTitle"));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        Screens.run(500);
        assertTrue(below.isFinishing());
        // The back end answers the old token with status 401.
        assertEquals(401, Screens.get("user/info", token).getInt("status"));
    }

    @Test
    public void nicknameIsCappedAtFifteenAndSavedToTheStoredUser() throws Exception {
        // This openid's back-end user is named 小周, which the field shows when the screen opens.
        Screens.signIn(app, "wx-openid-5001");
        Navigator.openNickName(app);
        ModifyNickNameActivity screen = Screens.open(ModifyNickNameActivity.class, Screens.nextStarted(500)).get();
        EditText field = screen.findViewById(R.id.et_modify_nickname);
        assertEquals("小周", field.getText().toString());
        screen.findViewById(R.id.iv_title_close).performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_title_close).getVisibility());
        // The input has 17 characters: 周, then 一 to 十 (10), then 一 to 六 (6). The field keeps the
        // first 15, cutting after the second 四.
        field.setText("周一二三四五六七八九十一二三四五六");
        assertEquals("周一二三四五六七八九十一二三四", field.getText().toString());
        // Lets the click debounce pass before saving.
        Screens.run(100);
        screen.findViewById(R.id.rtv_save_modify).performClick();
        Screens.run(1500);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The new name reaches the stored User, not only the screen.
        assertEquals("周一二三四五六七八九十一二三四", User.getUser(app).getNickName());
    }

    @Test
    public void wechatIdAndItsVisibilityAreSavedAndReadBack() throws Exception {
        Screens.signIn(app, "wx-openid-5001");
        Navigator.openWechatName(app);
        WechatSignActivity screen = Screens.open(WechatSignActivity.class, Screens.nextStarted(500)).get();
        // 1000 ms lets the screen load the current id and switch state from the back end.
        Screens.run(1000);
        ((EditText) screen.findViewById(R.id.et_modify_nickname)).setText("zhou_wx");
        AgentSwitchButton visible = screen.findViewById(R.id.switch_button_order);
        visible.performClick();
        Screens.run(100);
        screen.findViewById(R.id.rtv_save_modify).performClick();
        Screens.run(1500);
        assertEquals("微信号设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // A fresh screen opened with a plain intent reads the saved id and switch state back.
        WechatSignActivity again = Screens.open(WechatSignActivity.class, new Intent(app, WechatSignActivity.class)).get();
        Screens.run(1000);
        assertEquals("zhou_wx", ((EditText) again.findViewById(R.id.et_modify_nickname)).getText().toString());
        assertTrue(((AgentSwitchButton) again.findViewById(R.id.switch_button_order)).isChecked());
    }

    @Test
    public void aRefusedWechatIdShowsTheScreensNotice() throws Exception {
        WechatSignActivity screen = Screens.open(WechatSignActivity.class, new Intent(app, WechatSignActivity.class)).get();
        Screens.run(1000);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_notice_wechat_sign).getVisibility());
        ((EditText) screen.findViewById(R.id.et_modify_nickname)).setText("");
        screen.findViewById(R.id.rtv_save_modify).performClick();
        Screens.run(1500);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_notice_wechat_sign).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void turningANotificationSwitchOffAsksFirstAndOsOffShowsOnlyTheSystemSwitch() throws Exception {
        Screens.signIn(app, "wx-openid-5001");
        Navigator.openNotification(app);
        SettingNotificationActivity screen = Screens.open(SettingNotificationActivity.class, Screens.nextStarted(500)).get();
        Screens.run(1000);
        AgentSwitchButton team = screen.findViewById(R.id.switch_button_team);
        assertTrue(team.isChecked());
        // While system notifications are on, the system switch row is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_sys_notification).getVisibility());

        // Turning a switch off asks in a dialog first. Declining leaves it checked and the
        // back-end setting ON.
        team.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        Screens.run(500);
        assertTrue(team.isChecked());
        assertEquals("ON", Screens.get("notify/settings", User.getToken(app)).getJSONObject("data").getString("teamInfoSet"));

        team.performClick();
        // Confirming saves OFF for the team setting only, and orderInfoSet stays ON.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        Screens.run(1000);
        org.json.JSONObject saved = Screens.get("notify/settings", User.getToken(app)).getJSONObject("data");
        assertEquals("OFF", saved.getString("teamInfoSet"));
        assertEquals("ON", saved.getString("orderInfoSet"));

        // With notifications off at system level, a new screen shows the system row and hides the
        // team row. Its switch then starts the app notification settings action.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        SettingNotificationActivity off = Screens.open(SettingNotificationActivity.class, new Intent(app, SettingNotificationActivity.class)).get();
        assertEquals(View.VISIBLE, off.findViewById(R.id.rl_sys_notification).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.rl_team_notification).getVisibility());
        off.findViewById(R.id.switch_button_sys).performClick();
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, Screens.nextStarted(500).getAction());
    }

    @Test
    public void closingTheNotificationBannerIsRemembered() throws Exception {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code with no attributes, the banner shows itself because system notifications
        // are off.
        NotificationOpenNoticeView banner = new NotificationOpenNoticeView(host, null);
        host.setContentView(banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.findViewById(R.id.iv_clear_all).performClick();
        Screens.run(100);
        assertEquals(View.GONE, banner.getVisibility());
        // A banner built after closing starts hidden, so the choice is stored beyond the closed
        // view.
        assertEquals(View.GONE, new NotificationOpenNoticeView(host, null).getVisibility());
    }

    private SettingActivity openSettings() throws Exception {
        // Opens the settings screen the way the app does and waits 1000 ms for its back-end data.
        Navigator.openSettings(app);
        SettingActivity screen = Screens.open(SettingActivity.class, Screens.nextStarted(500)).get();
        Screens.run(1000);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void hubShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        Screens.signIn(app, "wx-openid-5002");
        SettingActivity screen = openSettings();
        // The values come from the back-end user of openid 5002.
        assertEquals("测试", text(screen, R.id.tv_nick_name));
        assertEquals("13000000000", text(screen, R.id.tv_phone));
        // A municipality's province and city are one name: shown as "北京 北京市 朝阳区".
        assertEquals("北京 北京市 朝阳区", text(screen, R.id.tv_address));
        assertEquals("ceshi_wx", text(screen, R.id.tv_wechat_name_content));
        assertEquals("已绑定", text(screen, R.id.tv_bind_wechat));
        assertEquals("版本1.0", text(screen, R.id.tv_version));
        // The cache label is either 0K or a number followed by KB, MB or GB.
        assertTrue(text(screen, R.id.tv_about_us_id_clear_cache).matches("0K|[\\d.]+[KMG]B"));

        // rows and opened are parallel arrays: each row is clicked and must start the screen at
        // the same index.
        int[] rows = {R.id.rl_nick_name, R.id.rl_wechat_name, R.id.rl_address, R.id.rl_notification, R.id.ll_about_us};
        String[] opened = {ModifyNickNameActivity.class.getName(), WechatSignActivity.class.getName(),
                "com.velnonex.addressmanager.AddressActivity", SettingNotificationActivity.class.getName(),
                "com.dalbedex.agent.app.ui.widget.AgentWebActivity"};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            Intent next = Screens.nextStarted(500);
            assertEquals(opened[i], next.getComponent().getClassName());
            // A short looper run between taps lets the click debounce pass.
            Screens.run(100);
        }
        screen.findViewById(R.id.about_us_id_exit).performClick();
        Screens.run(100);
        // The exit row shows the same confirm text as the logout dialog.
        assertEquals("确认退出？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_id_content)).getText().toString());
    }

    /** Answers the screen's last picture request as the system does (gallery, camera or crop). */
    private static void answer(Activity screen) throws Exception {
        // Takes the screen's next startActivityForResult request and delivers RESULT_OK with data
        // that AppRun.answer builds for that intent.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, AppRun.answer(asked.intent, 1));
        Screens.run(200);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromGalleryAndFromCameraIsCroppedSquareUploadedAndStored() throws Exception {
        Screens.signIn(app, "wx-openid-5003");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        SettingActivity screen = openSettings();
        // before holds the avatar seen after the previous round, so each round waits for a new
        // one.
        String before = "";
        // There are two rounds, album first and then camera, and each opens the picker dialog from
        // the header image.
        for (int row : new int[]{R.id.tv_pick_form_album, R.id.tv_take_photo}) {
            screen.findViewById(R.id.civ_header).performClick();
            Screens.run(300);
            ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogImagePick")).getView().findViewById(row).performClick();
            Screens.run(500);
            // This answer returns the picked or taken picture, which starts a crop request, and
            // the second answer below replies to the crop.
            answer(screen);
            // the crop app writes through the app's file provider: Android 7+ refuses a file URI
            android.net.Uri cropped = shadowOf(screen).peekNextStartedActivityForResult().intent
                    .getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            assertEquals("content", cropped.getScheme());
            answer(screen);
            // Polls up to 50 × 100 ms, 5 s of looper time, until the stored avatar differs from
            // the previous round's.
            for (int i = 0; i < 50 && before.equals(User.getUser(app).getAvatar()); i++) {
                Screens.run(100);
            }
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            String avatar = User.getUser(app).getAvatar();
            // The stored avatar must match what the back end now returns.
            assertEquals(avatar, Screens.get("user/info", User.getToken(app)).getJSONObject("data").getString("avatar"));
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            // The uploaded file is found by the last path segment of the URL under the back end's
            // static folder, and only its bounds are decoded.
            BitmapFactory.decodeFile("stubs/backend/static/" + avatar.substring(avatar.lastIndexOf('/') + 1), size);
            // Equal width and height show that the crop made the picture square.
            assertTrue(size.outWidth > 0 && size.outWidth == size.outHeight);
            before = avatar;
        }
    }

    @Test
    public void clearingTheCacheDeletesItsFilesAndResetsTheLabel() throws Exception {
        File cached = new File(app.getCacheDir(), "page.bin");
        // A 300 KB file in the cache dir makes the label end in KB before clearing.
        java.nio.file.Files.write(cached.toPath(), new byte[300 * 1024]);
        SettingActivity screen = openSettings();
        // The tinker toggle is hidden for this account, while the 5002 account in the last test
        // sees it.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_tinker_developer).getVisibility());
        assertTrue(text(screen, R.id.tv_about_us_id_clear_cache).endsWith("KB"));
        screen.findViewById(R.id.about_us_id_clear_cache).performClick();
        Screens.run(100);
        assertEquals("缓存清除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", text(screen, R.id.tv_about_us_id_clear_cache));
        // Clearing deletes the file itself, and the label returns to 0K.
        assertTrue(!cached.exists());
    }

    @Test
    public void tinkerToggleShowsForTheTestAccountAndFlipsTheSetting() throws Exception {
        Screens.signIn(app, "wx-openid-5002");
        SettingActivity screen = openSettings();
        assertEquals("tinker developer mode close", text(screen, R.id.tv_tinker_developer));
        // A tap flips the developer-mode flag that AgentHelper reads, and the label follows.
        screen.findViewById(R.id.tv_tinker_developer).performClick();
        Screens.run(100);
        assertTrue(AgentHelper.isTinkerDeveloperMode(app));
        assertEquals("tinker developer mode open", text(screen, R.id.tv_tinker_developer));
    }
}
