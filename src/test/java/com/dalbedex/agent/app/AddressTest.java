package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.dalbedex.agent.app.helper.Navigator;
import com.google.gson.Gson;
import com.velnonex.addressmanager.AddressActivity;
import com.velnonex.common.data.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 54: the address screen, its region levels and street cap, and the withdraw check it passes. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // A new user of their own, with no address yet.
        String phone = "136" + String.valueOf(System.nanoTime()).substring(0, 8);
        Screens.post("sms/send", "phone=" + phone + "&isRegister=0&appId=");
        String code = Screens.get("debug/sms?phone=" + phone, "").getString("data");
        JSONObject login = Screens.post("login/phone", "phone=" + phone + "&code=" + code + "&inviteCode=INV5001").getJSONObject("data");
        User.setToken(app, login.getString("token"));
        User.setUser(app, new Gson().fromJson(login.getJSONObject("user").toString(), User.class));
    }

    private AddressActivity open() throws Exception {
        Navigator.toAddressSetting(app);
        Intent intent = Screens.nextStarted(500);
        assertEquals(AddressActivity.class.getName(), intent.getComponent().getClassName());
        AddressActivity screen = Screens.open(AddressActivity.class, intent).get();
        Screens.run(1000);
        return screen;
    }

    /** Drags the wheel by this many rows (down the list), as a finger does. */
    private static void turn(WheelView wheel, int rows) {
        float middle = wheel.getHeight() / 2f, row = wheel.getHeight() / 5f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, middle, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, middle - rows * row / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, middle - rows * row, 0));
    }

    private static void pick(AddressActivity screen, int rows) throws Exception {
        turn(screen.findViewById(R.id.wheel_view), rows);
        screen.findViewById(R.id.tv_sure).performClick();
        Screens.run(800);
    }

    private static String text(AddressActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private JSONObject saved() throws Exception {
        return Screens.get("address/info", User.getToken(app)).getJSONObject("data");
    }

    @Test
    public void regionIsPickedOnTheWheelsAndSavedSoTheWithdrawCheckPasses() throws Exception {
        assertFalse(Screens.get("address/check", User.getToken(app)).getBoolean("data"));
        AddressActivity screen = open();
        screen.findViewById(R.id.tv_choice_provincial).performClick();
        Screens.run(800);
        assertEquals(0f, screen.findViewById(R.id.ll_area_picker).getTranslationY(), 1f);
        pick(screen, 2); // 浙江省, then its cities
        pick(screen, 0); // 杭州市, then its districts
        pick(screen, 1); // 滨江区
        assertEquals("浙江省 杭州市 滨江区", text(screen, R.id.tv_choice_provincial) + " " + text(screen, R.id.tv_choice_urban)
                + " " + text(screen, R.id.tv_choice_area));
        ((EditText) screen.findViewById(R.id.et_address_detail)).setText("江南大道1号");
        screen.findViewById(R.id.rtv_submit).performClick();
        Screens.run(1000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        JSONObject address = saved();
        assertEquals("浙江省 杭州市 滨江区 江南大道1号", address.getString("provinceAddr") + " " + address.getString("cityAddr")
                + " " + address.getString("areaAddr") + " " + address.getString("street"));
        assertTrue(Screens.get("address/check", User.getToken(app)).getBoolean("data"));
    }

    @Test
    public void aMunicipalitySkipsTheCityLevelAndIsRestoredSo() throws Exception {
        AddressActivity screen = open();
        screen.findViewById(R.id.tv_choice_provincial).performClick();
        Screens.run(800);
        pick(screen, 0); // 北京市: its districts come next
        assertEquals("北京", text(screen, R.id.tv_choice_provincial));
        assertEquals("北京市", text(screen, R.id.tv_choice_urban));
        pick(screen, 1); // 朝阳区
        screen.findViewById(R.id.rtv_submit).performClick();
        Screens.run(1000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        JSONObject address = saved();
        assertEquals(address.getString("provinceId"), address.getString("cityId"));
        assertEquals("朝阳区", address.getString("areaAddr"));

        AddressActivity again = Screens.open(AddressActivity.class, new Intent(app, AddressActivity.class)).get();
        Screens.run(1500);
        assertEquals("北京 北京市 朝阳区", text(again, R.id.tv_choice_provincial) + " " + text(again, R.id.tv_choice_urban)
                + " " + text(again, R.id.tv_choice_area));
    }

    @Test
    public void theStreetIsCappedAtFiftyAndARegionIsNeeded() throws Exception {
        AddressActivity screen = open();
        EditText street = screen.findViewById(R.id.et_address_detail);
        street.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出");
        assertEquals(50, street.getText().length());
        screen.findViewById(R.id.rtv_submit).performClick();
        Screens.run(800);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
