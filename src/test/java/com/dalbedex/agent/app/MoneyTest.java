/*
 * Drives the money and order screens against the local server: withdrawal, adding an Alipay
 * account, withdrawal records, the commission report, effect data, order lists and sub-operator
 * incomes. Most screens are reached through follow. It runs a Navigator call, checks the class of
 * the activity that call started and opens that Intent, so each screen gets the extras the app
 * itself passes. Expected figures are fetched from the same server with the current token, through
 * server, and are not written into the test. Sessions come from Screens.signIn by openid or from
 * signInByPhone, and Screens.reset separates two accounts within one test.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.agent.app.data.BelowIncomeData;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.ui.AddTxAccountActivity;
import com.dalbedex.agent.app.ui.BelowOperatorActivity;
import com.dalbedex.agent.app.ui.BelowOperatorDetailActivity;
import com.dalbedex.agent.app.ui.ConsumerCommissonActivity;
import com.dalbedex.agent.app.ui.EffectDataFragment;
import com.dalbedex.agent.app.ui.activity.OrderDetailListActivity;
import com.dalbedex.agent.app.ui.activity.TiXianActivity;
import com.dalbedex.agent.app.ui.activity.TiXianRecordActivity;
import com.google.gson.Gson;
import com.velnonex.common.ComSecWithFrgActivity;
import com.velnonex.common.data.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 36-41 and 43: money and orders against the back-end stand-in, each screen opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Toasts are reset so getTextOfLatestToast sees only toasts from this test.
        ShadowToast.reset();
    }

    /**
     * Returns the phone so a caller that made up a number can compare it with the screen and later
     * fetch that number's SMS code.
     */
    private String signInByPhone(String phone, String inviteCode) throws Exception {
        Screens.post("sms/send", "phone=" + phone + "&isRegister=0&appId=");
        String code = Screens.get("debug/sms?phone=" + phone, "").getString("data");
        JSONObject login = Screens.post("login/phone", "phone=" + phone + "&code=" + code + "&inviteCode=" + inviteCode)
                .getJSONObject("data");
        User.setToken(app, login.getString("token"));
        User.setUser(app, new Gson().fromJson(login.getJSONObject("user").toString(), User.class));
        return phone;
    }

    private static String newPhone() {
        // Builds an 11-digit number from 137 and the first eight digits of System.nanoTime; for
        // example, 987654321098765 gives 13798765432.
        return "137" + String.valueOf(System.nanoTime()).substring(0, 8);
    }

    private JSONObject server(String path) throws Exception {
        // Queries the server as the signed-in user, using the token User holds at the time of the
        // call.
        return Screens.get(path, User.getToken(app));
    }

    /** Opens the screen the navigator call starts, as the app does. */
    private <T extends Activity> T follow(Class<T> type, Runnable navigation) throws Exception {
        // The navigation must start its activity within 500 ms. After opening, 1500 ms are run so
        // the screen's own requests return before the caller reads it.
        navigation.run();
        Intent intent = Screens.nextStarted(500);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Screens.open(type, intent).get();
        Screens.run(1500);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawLowersTheBalanceAndWritesARecord() throws Exception {
        Screens.signIn(app, "wx-openid-1004");
        TiXianActivity withdraw = follow(TiXianActivity.class, () -> Navigator.openWithdraw(app));
        // The balance is read from the server before the withdrawal. The amount field starts out
        // holding that whole balance.
        String balance = server("balance/withdrawable").getString("data");
        assertEquals("可提现金额： ¥" + balance, text(withdraw, R.id.tixian_id_account_balance_amount));
        assertEquals(balance, text(withdraw, R.id.tixian_id_input_money));
        assertEquals("13800000004", text(withdraw, R.id.tixian_id_alipay_account));

        // At most two decimals are typed; the rest is cut, and the amount goes out in fen.
        EditText amount = withdraw.findViewById(R.id.tixian_id_input_money);
        // Typing 12.345 leaves 12.34 in the field, which is sent as 1234 fen.
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        withdraw.findViewById(R.id.tixian_id_apply).performClick();
        Screens.run(1500);
        assertEquals("提现成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(withdraw.isFinishing());
        // The balance is converted to fen with rounding, 1234 is subtracted, and the result is
        // formatted back with two decimals in Locale.US so the separator is a dot. For example,
        // 598.00 gives 59800 - 1234 = 58566, shown as 585.66.
        long before = Math.round(Double.parseDouble(balance) * 100);
        assertEquals(String.format(java.util.Locale.US, "%.2f", (before - 1234) / 100.0),
                server("balance/withdrawable").getString("data"));
        // The first record on page 0 must be this 12.34 withdrawal, still under review.
        JSONObject record = server("withdraw/records?pageNo=0&pageSize=10").getJSONArray("data").getJSONObject(0);
        assertEquals("12.34", record.getString("money"));
        assertEquals("审核中", record.getString("statusStr"));
    }

    @Test
    public void withdrawChecksAccountFirstThenAddress() throws Exception {
        signInByPhone(newPhone(), "INV1001");
        TiXianActivity withdraw = follow(TiXianActivity.class, () -> Navigator.openWithdraw(app));
        // With no Alipay account, apply only shows a toast. The add-account link then starts
        // AddTxAccountActivity.
        withdraw.findViewById(R.id.tixian_id_apply).performClick();
        assertEquals("请填写支付宝账号", ShadowToast.getTextOfLatestToast());
        Screens.run(100);
        withdraw.findViewById(R.id.tixian_id_add_alipay_account).performClick();
        assertEquals(AddTxAccountActivity.class.getName(), Screens.nextStarted(500).getComponent().getClassName());

        // 13800000002 has an account but no address: the address screen (job 54) is asked for.
        Screens.reset();
        signInByPhone("13800000002", "");
        withdraw = follow(TiXianActivity.class, () -> Navigator.openWithdraw(app));
        assertEquals("aqiang@example.com", text(withdraw, R.id.tixian_id_alipay_account));
        // Here the account check passes, so apply reaches the address check. That check shows a
        // toast and starts the address manager's AddressActivity.
        withdraw.findViewById(R.id.tixian_id_apply).performClick();
        Screens.run(1000);
        assertEquals("提现前请完善用户地址", ShadowToast.getTextOfLatestToast());
        assertEquals("com.velnonex.addressmanager.AddressActivity", Screens.nextStarted(500).getComponent().getClassName());
    }

    @Test
    public void addAlipayAccountNeedsFieldsAndTheSmsCode() throws Exception {
        String phone = signInByPhone(newPhone(), "INV1001");
        AddTxAccountActivity add = Screens.open(AddTxAccountActivity.class, new Intent(app, AddTxAccountActivity.class)).get();
        // The screen shows the signed-in phone number, which is also where the SMS code goes.
        assertEquals(phone, text(add, R.id.tv_phone_number));
        // Submitting the empty form stops at the Alipay account field first.
        add.findViewById(R.id.add_tx_id_add).performClick();
        Screens.run(800);
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());

        add.mEtAlipayAccout.setText("new@example.com");
        add.mEtRealName.setText("新用户");
        // Once the real name is filled in, its clear button shows.
        assertEquals(View.VISIBLE, add.clearName.getVisibility());
        add.findViewById(R.id.tv_get_code).performClick();
        Screens.run(800);
        // After a code is requested, the button shows a countdown ending in "s".
        assertTrue(text(add, R.id.tv_get_code).endsWith("s"));
        // A wrong code is refused with a toast. The real code, read back from debug/sms for this
        // phone, lets the form finish, and the server then reports the new account.
        add.etCode.setText("x");
        add.findViewById(R.id.add_tx_id_add).performClick();
        Screens.run(800);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        add.etCode.setText(Screens.get("debug/sms?phone=" + phone, "").getString("data"));
        add.findViewById(R.id.add_tx_id_add).performClick();
        Screens.run(800);
        assertTrue(add.isFinishing());
        assertEquals("new@example.com", server("alipay/info").getJSONObject("data").getString("alipayAccount"));
    }

    @Test
    public void withdrawalRecordsPageToTheEnd() throws Exception {
        Screens.signIn(app, "wx-openid-1001");
        TiXianRecordActivity records = Screens.open(TiXianRecordActivity.class, new Intent(app, TiXianRecordActivity.class)).get();
        Screens.run(1500);
        // The first page and, as the list's end shows, the next one.
        int all = server("withdraw/records?pageNo=1&pageSize=10").getJSONArray("data").length() + 10;
        assertEquals(all, records.txRecordAdapter.getItemCount());
        RecyclerView list = records.findViewById(R.id.common_id_list_recyclerview);
        // Position 2 is a refused record, so both its status text and the refusal-reason row are
        // shown.
        View third = list.getLayoutManager().findViewByPosition(2);
        assertEquals("状态:未通过", text(third, R.id.tx_record_item_id_status));
        assertEquals(View.VISIBLE, third.findViewById(R.id.tv_passless_reason).getVisibility());
        // Requesting one more page finds nothing, shows a toast, and leaves the item count
        // unchanged.
        records.loadPage();
        Screens.run(1000);
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(all, records.txRecordAdapter.getItemCount());
    }

    @Test
    public void commissionReportShowsFiguresAndLinks() throws Exception {
        // Opened with no session, the report finishes and starts LoginActivity.
        ConsumerCommissonActivity report = Screens.open(ConsumerCommissonActivity.class,
                new Intent(app, ConsumerCommissonActivity.class)).get();
        assertTrue(report.isFinishing());
        assertEquals("com.dalbedex.agent.app.ui.activity.LoginActivity", Screens.nextStarted(500).getComponent().getClassName());

        Screens.signIn(app, "wx-openid-1001");
        report = follow(ConsumerCommissonActivity.class, () -> Navigator.openIncome(app));
        JSONObject detail = server("commission/detail").getJSONObject("data");
        // The figures shown are compared with the server's withdrawable balance and commission
        // detail.
        assertEquals(server("balance/withdrawable").getString("data"), text(report, R.id.consumer_commisson_id_account_money));
        assertEquals(detail.getString("dailyOrderCount"), text(report, R.id.consumer_commisson_id_daily_order_count));
        // Picking yesterday switches the daily order count to the detail's lastDailyOrderCount.
        report.findViewById(R.id.consumer_commisson_id_yestoday).performClick();
        Screens.run(100);
        assertEquals(detail.getString("lastDailyOrderCount"), text(report, R.id.consumer_commisson_id_daily_order_count));
        // a reload, as when the user's data changes, keeps the highlighted day's figures
        com.dalbedex.agent.app.action.EventActions.sendUserInfoUpdateAction(false);
        Screens.run(1500);
        assertEquals(detail.getString("lastDailyOrderCount"), text(report, R.id.consumer_commisson_id_daily_order_count));
        // This account shows the A-level label with ACount as the member number, and the
        // lower-income card is hidden.
        assertEquals("A级成员", text(report, R.id.tv_team_member));
        assertEquals(server("member/count").getJSONObject("data").getString("ACount"), text(report, R.id.tv_num_team_member));
        assertEquals(View.GONE, report.findViewById(R.id.cl_below_income).getVisibility());

        // links and screens are matched by index. Each click must start a class whose name ends
        // with the matching entry; the last one opens the fragment host.
        int[] links = {R.id.fl_order_more, R.id.fl_team_more, R.id.tv_btn_money_get, R.id.rtv_show_income, R.id.fl_effect_more};
        String[] screens = {"ui.activity.OrderDetailListActivity", "ui.activity.MyTeamActivity", "ui.activity.TiXianActivity",
                "ui.widget.AgentWebActivity", "com.velnonex.common.ComSecWithFrgActivity"};
        for (int i = 0; i < links.length; i++) {
            report.findViewById(links[i]).performClick();
            Intent next = Screens.nextStarted(500);
            assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith(screens[i]));
        }

        Screens.reset();
        Screens.signIn(app, "wx-openid-1004");
        report = follow(ConsumerCommissonActivity.class, () -> Navigator.openIncome(app));
        // The 1004 account shows the lower-income card and takes its member number from teamCount.
        // Tapping the card starts BelowOperatorActivity.
        assertEquals(View.VISIBLE, report.findViewById(R.id.cl_below_income).getVisibility());
        assertEquals(server("member/count").getJSONObject("data").getString("teamCount"), text(report, R.id.tv_num_team_member));
        report.findViewById(R.id.cl_below_income).performClick();
        assertEquals(BelowOperatorActivity.class.getName(), Screens.nextStarted(500).getComponent().getClassName());
    }

    private RecyclerView.Adapter<?> effectRows(String openId) throws Exception {
        // Opens the effect-data fragment through its host activity. A non-null openId switches to
        // the per-month tab and waits 1500 ms for its rows.
        Navigator.toFragment(app, EffectDataFragment.class.getName(), "效果数据");
        Activity host = Screens.open(ComSecWithFrgActivity.class, Screens.nextStarted(500)).get();
        Screens.run(1500);
        if (openId != null) {
            host.findViewById(R.id.tv_every_month).performClick();
            Screens.run(1500);
        }
        return ((RecyclerView) host.findViewById(R.id.rv_data)).getAdapter();
    }

    @Test
    public void effectDataPerMonthAndNoneForACommonUser() throws Exception {
        Screens.signIn(app, "wx-openid-1001");
        RecyclerView.Adapter<?> rows = effectRows("wx-openid-1001");
        JSONArray months = server("effect/data?dateType=month&scope=P").getJSONArray("data");
        // The distinct year values collected in a set give the number of year headers. For
        // example, 14 months spread over two years make 14 + 2 = 16 rows.
        java.util.Set<String> years = new java.util.HashSet<>();
        for (int i = 0; i < months.length(); i++) {
            years.add(months.getJSONObject(i).getString("year"));
        }
        // One row a month, under a header a year.
        assertEquals(months.length() + years.size(), rows.getItemCount());

        Screens.reset();
        signInByPhone("13800000002", "");
        // A plain user gets no rows at all.
        assertEquals(0, effectRows(null).getItemCount());
    }

    @Test
    public void ordersPerPlatformWithCountsAndCopy() throws Exception {
        Screens.signIn(app, "wx-openid-1001");
        OrderDetailListActivity orders = follow(OrderDetailListActivity.class, () -> Navigator.toOrderList(app));
        // Each tab's count is that state's total from page 0 of the tb platform's orders with
        // orderType P.
        int paid = server("order/list?platform=tb&state=paid&orderType=P&pageNo=0&pageSize=10").getJSONObject("data").getInt("total");
        int settled = server("order/list?platform=tb&state=settled&orderType=P&pageNo=0&pageSize=10").getJSONObject("data").getInt("total");
        assertEquals("付款订单(" + paid + ")", text(orders, R.id.tv_order_pay));
        assertEquals("结算订单(" + settled + ")", text(orders, R.id.tv_order_payed));

        // PDD is mode 3, JD mode 4: each asks for its own platform's orders.
        orders.findViewById(R.id.iv_jindong).performClick();
        Screens.run(1500);
        int jd = server("order/list?platform=jd&state=paid&orderType=P&pageNo=0&pageSize=10").getJSONObject("data").getInt("total");
        assertEquals("付款订单(" + jd + ")", text(orders, R.id.tv_order_pay));
        // The team tab asks for orderType A on the JD platform that was just picked.
        orders.findViewById(R.id.tv_a_team_data).performClick();
        Screens.run(1500);
        int team = server("order/list?platform=jd&state=paid&orderType=A&pageNo=0&pageSize=10").getJSONObject("data").getInt("total");
        assertEquals("付款订单(" + team + ")", text(orders, R.id.tv_order_pay));

        RecyclerView list = orders.findViewById(R.id.rv_data);
        TextView name = list.getChildAt(0).findViewById(R.id.order_rule_item_id_product_name);
        // A long press on the first order's product name copies that name to the clipboard.
        name.performLongClick();
        assertEquals(name.getText().toString(), ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void subOperatorIncomesAndOneOperatorsMonths() throws Exception {
        Screens.signIn(app, "wx-openid-1004");
        BelowOperatorActivity below = follow(BelowOperatorActivity.class, () -> Navigator.toBelowIncome(app));
        RecyclerView list = below.findViewById(R.id.rv_data);
        // The first row shows last month's income with a ¥ prefix, the second shows dashes in
        // place of an amount, and the third has the operator's name in its time field.
        assertEquals("¥1288.00", text(list.getChildAt(0), R.id.tv_last_moth_income));
        assertEquals("—————", text(list.getChildAt(1), R.id.tv_last_moth_income));
        assertEquals("赵运营", text(list.getChildAt(2), R.id.tv_time));

        list.getChildAt(0).performClick();
        Intent next = Screens.nextStarted(500);
        // A row click passes its BelowIncomeData. The detail screen opened with that Intent masks
        // the phone, keeping the first three and last four digits.
        assertNotNull(next.getSerializableExtra("BelowIncomeData"));
        assertEquals("m4101", ((BelowIncomeData) next.getSerializableExtra("BelowIncomeData")).getSaleAgentId());
        BelowOperatorDetailActivity detail = Screens.open(BelowOperatorDetailActivity.class, next).get();
        Screens.run(1500);
        assertEquals("139****4101", text(detail, R.id.tv_phone));
        assertEquals("¥3053.00", text(detail, R.id.tv_last_moth_income));
        // Checks the income in the third row of the detail's monthly list.
        assertEquals("¥960.00", text(((RecyclerView) detail.findViewById(R.id.rv_data)).getChildAt(2), R.id.tv_income));
    }
}
