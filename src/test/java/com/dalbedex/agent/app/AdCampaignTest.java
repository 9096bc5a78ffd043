/*
 * Robolectric tests that sign a user in, open the ad campaign screens, and check what those
 * screens show and send. Each test starts from setUp, which resets Screens, starts Backend, and
 * clears the recorded dialogs and toasts, so dialogTitle and the toast checks see only this test's
 * output. Helpers bind list rows with the list's own adapter and gather their visible texts.
 * Screens.run is called after each action and before the checks read the screen. Several tests
 * sign a second user in partway through, after another Screens.reset.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbedex.agent.app.helper.Navigator;
import com.google.gson.Gson;
import com.velnonex.adactivity.AdActivity;
import com.velnonex.adactivity.AdCashbackDetailActivity;
import com.velnonex.adactivity.AdDetailActivity;
import com.velnonex.adactivity.AdOrderFragment;
import com.velnonex.adactivity.AdUploadActivity;
import com.velnonex.common.ComSecWithFrgActivity;
import com.velnonex.common.data.User;
import com.velnonex.common.dialog.CommonDialog;
import com.velnonex.common.widget.LoadWrapper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Ad campaigns (jobs 44-46) and the orders screen's ad page (job 41) against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdCampaignTest {
    /**
     * The Robolectric application, used to build intents and to store the signed-in user's token
     * and data.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Cleared before each test because dialogTitle reads the latest dialog and the assertions
        // read the latest toast, which could otherwise come from an earlier test.
        ShadowDialog.reset();
        ShadowToast.reset();
    }

    /**
     * Signs in by SMS: requests a code, reads it back through the debug/sms query, logs in with
     * it, and stores the returned token and user through User.
     */
    private void signInByPhone(String phone) throws Exception {
        Screens.post("sms/send", "phone=" + phone + "&isRegister=0&appId=");
        String code = Screens.get("debug/sms?phone=" + phone, "").getString("data");
        JSONObject login = Screens.post("login/phone", "phone=" + phone + "&code=" + code + "&inviteCode=").getJSONObject("data");
        User.setToken(app, login.getString("token"));
        User.setUser(app, new Gson().fromJson(login.getJSONObject("user").toString(), User.class));
    }

    /** The texts a list row shows, bound by the list's own adapter. */
    private static List<String> row(RecyclerView list, int position) {
        // A fresh holder is created and bound for the position, so a row can be read whether or
        // not it is laid out. The position counts over the adapter set on the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        List<String> texts = new ArrayList<>();
        collect(holder.itemView, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view and everything under it are left out, so a hidden badge does not
        // count as shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static RecyclerView list(AdActivity screen, String tab) {
        // Each tab's page is a fragment found by its tag, ING or ENDED, and its list has the id
        // rv_data.
        return screen.getSupportFragmentManager().findFragmentByTag(tab).getView().findViewById(R.id.rv_data);
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is a CommonDialog that is still showing, so a dismissed
        // dialog or another kind makes assertEquals fail instead of reading old text.
        return dialog instanceof CommonDialog && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString() : null;
    }

    private AdDetailActivity openDetail(String id) throws Exception {
        // The id is also passed as the title extra. The detail screen gets 1000 ms of Screens.run
        // before it is returned.
        Intent intent = new Intent(app, AdDetailActivity.class).putExtra("id", id).putExtra("title", id);
        AdDetailActivity detail = Screens.open(AdDetailActivity.class, intent).get();
        Screens.run(1000);
        return detail;
    }

    @Test
    public void campaignListShowsBothTabsWithTheRoleRewardAndOpensEachKindOfDetail() throws Exception {
        Screens.signIn(app, "wx-openid-1001");
        Navigator.openAdActivity(app);
        Intent open = Screens.nextStarted(500);
        AdActivity screen = Screens.open(AdActivity.class, open).get();
        Screens.run(1500);

        // Cards are read from the ING tab's list; position 0 is the first card.
        RecyclerView ongoing = list(screen, "ING");
        List<String> card = row(ongoing, 0);
        assertEquals("晒单好评返现", card.get(0));
        // The agent's share (50%) of ¥5.00, and no fee badge.
        assertEquals("返佣¥2.50/笔  前200笔订单有效", card.get(1));
        assertTrue(card.contains("我上传的图片（1/3）"));
        assertTrue(!card.contains("服务费"));
        // The count is taken from the adapter wrapped inside LoadWrapper rather than from
        // LoadWrapper itself; four campaigns are expected.
        assertEquals(4, ((LoadWrapper) ongoing.getAdapter()).getWrappedAdapter().getItemCount());

        // After tv_order_payed is clicked and 1500 ms pass, the ENDED page's list must hold the
        // ended campaign with its joined label.
        screen.findViewById(R.id.tv_order_payed).performClick();
        Screens.run(1500);
        List<String> ended = row(list(screen, "ENDED"), 0);
        assertEquals("双11晒单返现", ended.get(0));
        assertTrue(ended.contains("已参与"));

        // Rows 0 and 1 are bound again so they can be clicked. The first must open
        // AdDetailActivity with id ad1, and the second AdCashbackDetailActivity with an orderLimit
        // of 12, so the two view types lead to different screens.
        RecyclerView.ViewHolder image = ongoing.getAdapter().createViewHolder(ongoing, ongoing.getAdapter().getItemViewType(0));
        ongoing.getAdapter().bindViewHolder(image, 0);
        image.itemView.performClick();
        Intent detail = Screens.nextStarted(500);
        assertEquals(AdDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ad1", detail.getStringExtra("id"));
        RecyclerView.ViewHolder cashback = ongoing.getAdapter().createViewHolder(ongoing, ongoing.getAdapter().getItemViewType(1));
        ongoing.getAdapter().bindViewHolder(cashback, 1);
        cashback.itemView.performClick();
        detail = Screens.nextStarted(500);
        assertEquals(AdCashbackDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("orderLimit"));

        // An operator sees the whole reward and the fee badge.
        Screens.reset();
        // The same launch intent is reopened for a different signed-in user, and the first card's
        // reward must now read 5.00 instead of 2.50.
        Screens.signIn(app, "wx-openid-1004");
        screen = Screens.open(AdActivity.class, open).get();
        Screens.run(1500);
        card = row(list(screen, "ING"), 0);
        assertEquals("返佣¥5.00/笔  前200笔订单有效", card.get(1));
        assertTrue(card.contains("服务费"));
    }

    @Test
    public void joinCheckRefusalsAndAnEndedCampaign() throws Exception {
        // Three refusals are checked in turn: ad4 raises a CommonDialog and ad3 a toast. For the
        // ended ad5, the toast is read right after the click with no Screens.run, and its status
        // text is checked before any click.
        Screens.signIn(app, "wx-openid-1001");
        openDetail("ad4").findViewById(R.id.rtv_status).performClick();
        Screens.run(800);
        assertEquals("您暂时无法参与任何广告活动", dialogTitle());

        openDetail("ad3").findViewById(R.id.rtv_status).performClick();
        Screens.run(800);
        assertEquals("您不符合活动参与条件", ShadowToast.getTextOfLatestToast());

        AdDetailActivity ended = openDetail("ad5");
        assertEquals("活动已结束", ((TextView) ended.findViewById(R.id.rtv_status)).getText().toString());
        ended.findViewById(R.id.rtv_status).performClick();
        assertEquals("该活动已结束", ShadowToast.getTextOfLatestToast());

        // A consumer is offered to join the agents (job 47).
        Screens.reset();
        // signInByPhone creates a user from a phone number instead of using Screens.signIn, and
        // that user must get the not-an-agent dialog on ad1.
        signInByPhone("13800000002");
        openDetail("ad1").findViewById(R.id.rtv_status).performClick();
        Screens.run(800);
        assertEquals("您还不是代理，无法参与活动", dialogTitle());
        // Confirming the dialog must start ComSecWithFrgActivity, with the agent group fragment's
        // class name as its fragment extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        Intent join = Screens.nextStarted(500);
        assertEquals(ComSecWithFrgActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("com.dalbedex.agent.app.ui.AgentGroupFragment", join.getStringExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_NAME));
    }

    @Test
    public void picksWithinTheQuotaAndUploadsTheProof() throws Exception {
        Screens.signIn(app, "wx-openid-1004");
        // Storage permissions are granted before the click, so the status click is expected to
        // start the picker for a result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AdDetailActivity detail = openDetail("ad1");
        detail.findViewById(R.id.rtv_status).performClick();
        Screens.run(1000);
        // The picker is started for a result, so it is read from the detail activity's shadow
        // rather than from Screens.nextStarted.
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Four picked, three allowed.
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, AppRun.pictures(4));
        Intent upload = Screens.nextStarted(500);
        // Other starts may come first, so intents are skipped until one names AdUploadActivity. An
        // intent without a component does not match, and running out of intents leaves upload
        // null, which assertNotNull then reports.
        while (upload != null && !AdUploadActivity.class.getName().equals(upload.getComponent() == null ? null : upload.getComponent().getClassName())) {
            upload = Screens.nextStarted(200);
        }
        assertNotNull(upload);
        // Only three of the four picked paths are passed on to the upload screen.
        assertEquals(3, upload.getStringArrayListExtra("paths").size());

        AdUploadActivity uploading = Screens.open(AdUploadActivity.class, upload).get();
        uploading.findViewById(R.id.tv_btn_commit).performClick();
        Screens.run(1500);
        assertEquals("上传成功,等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(uploading.isFinishing());
        // The detail reloads on DataChangedEvent; the quota is used up.
        assertEquals("我上传的图片（3/3）", ((TextView) detail.findViewById(R.id.tv_notice_pic)).getText().toString());
        // Once the quota is full, a further status click must give a toast instead of another
        // picker.
        detail.findViewById(R.id.rtv_status).performClick();
        Screens.run(800);
        assertEquals("上传图片已达上限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cashbackOrderNumberIsStrippedLengthCheckedAndSubmitted() throws Exception {
        Screens.signIn(app, "wx-openid-1001");
        // Opened directly, with an orderLimit of 12 and a selfDividerRate of 50.
        Intent intent = new Intent(app, AdCashbackDetailActivity.class).putExtra("id", "ad2").putExtra("title", "京东下单返现")
                .putExtra("orderLimit", "12").putExtra("selfDividerRate", "50");
        AdCashbackDetailActivity screen = Screens.open(AdCashbackDetailActivity.class, intent).get();
        Screens.run(1000);
        EditText order = screen.findViewById(R.id.et_order);
        // The inline error appears in the view with the id tv_time_start.
        TextView error = screen.findViewById(R.id.tv_time_start);

        // Spaces are removed as the text is set: 2025 1201 becomes 20251201, which is 8 digits and
        // short of the 12 the orderLimit asks for. The error is read right after the click, with
        // no Screens.run.
        order.setText("2025 1201");
        assertEquals("20251201", order.getText().toString());
        screen.findViewById(R.id.tv_btn_commit_order).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("请输入12位数的订单号", error.getText().toString());

        // The text 2025 1201 7777 becomes the 12 digits 202512017777, which is accepted and then
        // listed in rv_imgs.
        order.setText("2025 1201 7777");
        screen.findViewById(R.id.tv_btn_commit_order).performClick();
        Screens.run(1500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        RecyclerView submitted = screen.findViewById(R.id.rv_imgs);
        // Two entries after the submit; row 0 must read its number, the order number and its
        // review status.
        assertEquals(2, submitted.getAdapter().getItemCount());
        // newest first, numbered from the newest down
        assertEquals(java.util.Arrays.asList("2", "202512017777", "待审核"), row(submitted, 0));

        // The same number again is refused by the stand-in, its message shown inline.
        screen.findViewById(R.id.tv_btn_commit_order).performClick();
        Screens.run(800);
        assertEquals("订单号202512017777已提交过", error.getText().toString());

        // A consumer is offered to join the agents before any check.
        Screens.reset();
        signInByPhone("13800000002");
        screen = Screens.open(AdCashbackDetailActivity.class, intent).get();
        Screens.run(1000);
        // No Screens.run comes between the click and the dialog check.
        screen.findViewById(R.id.tv_btn_commit_order).performClick();
        assertEquals("您还不是代理，无法参与活动", dialogTitle());
    }

    @Test
    public void orderScreensAdPageListsTheUsersAdOrders() throws Exception {
        Screens.signIn(app, "wx-openid-1001");
        // The orders page is resolved through the ARouter path /ad/orderlist, and its class name
        // is handed to ComSecWithFrgActivity, which hosts it.
        Fragment page = (Fragment) ARouter.getInstance().build("/ad/orderlist").navigation();
        assertTrue(page instanceof AdOrderFragment);
        Intent intent = new Intent(app, ComSecWithFrgActivity.class)
                .putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_NAME, page.getClass().getName());
        ComSecWithFrgActivity screen = Screens.open(ComSecWithFrgActivity.class, intent).get();
        Screens.run(1500);
        RecyclerView orders = screen.findViewById(R.id.rv_data);
        List<String> rows = new ArrayList<>();
        // Each row's texts are joined with | so that one string can be matched by prefix and
        // suffix; the middle parts are not checked.
        for (int i = 0; i < ((LoadWrapper) orders.getAdapter()).getWrappedAdapter().getItemCount(); i++) {
            rows.add(String.join("|", row(orders, i)));
        }
        // rows.toString() is the failure message, so every row is listed when no row matches.
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("京东下单返现|已通过|订单号: 202512010001|") && r.endsWith("|返佣 ¥1.50")));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("双11晒单返现|已拒绝|上传图片|") && r.endsWith("|返佣 ¥3.00")));
    }
}
