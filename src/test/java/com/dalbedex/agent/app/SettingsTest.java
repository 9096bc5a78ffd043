package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalbedex.agent.app.helper.Navigator;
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

import android.view.View;
import android.widget.EditText;

/** Jobs 50-58: settings (log out so far). */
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
        String token = User.getToken(app);
        AgentData.getAgentData(app).putParam(app, "shareTitle", "x");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(7, new Notification.Builder(app).setContentTitle("t").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        ExitTipDialog dialog = new ExitTipDialog(host, R.style.res_theme_dialog_base);
        dialog.show();
        assertEquals("确认退出？", dialog.mTvTip.getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();

        Intent next = Screens.nextStarted(500);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
        assertNull(User.getUser(app));
        assertEquals("", User.getToken(app));
        assertNull(AgentData.getAgentData(app).getParam(app, "shareTitle"));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        Screens.run(500);
        assertEquals(401, Screens.get("user/info", token).getInt("status"));
    }

    @Test
    public void nicknameIsCappedAtFifteenAndSavedToTheStoredUser() throws Exception {
        Screens.signIn(app, "wx-openid-5001");
        Navigator.openNickName(app);
        ModifyNickNameActivity screen = Screens.open(ModifyNickNameActivity.class, Screens.nextStarted(500)).get();
        EditText field = screen.findViewById(R.id.et_modify_nickname);
        assertEquals("小周", field.getText().toString());
        screen.findViewById(R.id.iv_title_close).performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_title_close).getVisibility());
        field.setText("周一二三四五六七八九十一二三四五六");
        assertEquals("周一二三四五六七八九十一二三四", field.getText().toString());
        Screens.run(100);
        screen.findViewById(R.id.rtv_save_modify).performClick();
        Screens.run(1500);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("周一二三四五六七八九十一二三四", User.getUser(app).getNickName());
    }

    @Test
    public void wechatIdAndItsVisibilityAreSavedAndReadBack() throws Exception {
        Screens.signIn(app, "wx-openid-5001");
        Navigator.openWechatName(app);
        WechatSignActivity screen = Screens.open(WechatSignActivity.class, Screens.nextStarted(500)).get();
        Screens.run(1000);
        ((EditText) screen.findViewById(R.id.et_modify_nickname)).setText("zhou_wx");
        AgentSwitchButton visible = screen.findViewById(R.id.switch_button_order);
        visible.performClick();
        Screens.run(100);
        screen.findViewById(R.id.rtv_save_modify).performClick();
        Screens.run(1500);
        assertEquals("微信号设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        WechatSignActivity again = Screens.open(WechatSignActivity.class, new Intent(app, WechatSignActivity.class)).get();
        Screens.run(1000);
        assertEquals("zhou_wx", ((EditText) again.findViewById(R.id.et_modify_nickname)).getText().toString());
        assertTrue(((AgentSwitchButton) again.findViewById(R.id.switch_button_order)).isChecked());
    }

    @Test
    public void turningANotificationSwitchOffAsksFirstAndOsOffShowsOnlyTheSystemSwitch() throws Exception {
        Screens.signIn(app, "wx-openid-5001");
        Navigator.openNotification(app);
        SettingNotificationActivity screen = Screens.open(SettingNotificationActivity.class, Screens.nextStarted(500)).get();
        Screens.run(1000);
        AgentSwitchButton team = screen.findViewById(R.id.switch_button_team);
        assertTrue(team.isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_sys_notification).getVisibility());

        team.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        Screens.run(500);
        assertTrue(team.isChecked());
        assertEquals("ON", Screens.get("notify/settings", User.getToken(app)).getJSONObject("data").getString("teamInfoSet"));

        team.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        Screens.run(1000);
        org.json.JSONObject saved = Screens.get("notify/settings", User.getToken(app)).getJSONObject("data");
        assertEquals("OFF", saved.getString("teamInfoSet"));
        assertEquals("ON", saved.getString("orderInfoSet"));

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
        NotificationOpenNoticeView banner = new NotificationOpenNoticeView(host, null);
        host.setContentView(banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.findViewById(R.id.iv_clear_all).performClick();
        Screens.run(100);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, new NotificationOpenNoticeView(host, null).getVisibility());
    }
}
