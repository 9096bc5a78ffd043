/*
 * Drives the product and Discover-post share flows through real activities under Robolectric, with
 * the back end started and a WeChat user signed in, and checks what lands on the clipboard, in
 * WechatShare.SHARED and in started intents. shareFromDetail is the shared path: it opens a
 * product detail, waits for its load, taps share and opens ShareDetailActivity from the intent
 * that tap started, so the first two tests begin on a loaded share screen. The last test calls
 * TemplateFormatter.format directly with no screen.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.data.ShareUrlData;
import com.dalbedex.agent.app.ui.DynamicDelegateFragment;
import com.dalbedex.agent.app.ui.ProductListPageShareActivity;
import com.dalbedex.agent.app.ui.ProductDetailActivity;
import com.dalbedex.agent.app.ui.activity.ShareDetailActivity;
import com.dalbedex.agent.app.ui.activity.ShareTemplateActivity;
import com.dalbedex.agent.app.util.TemplateFormatter;
import com.dalbedex.wechat.WechatShare;
import com.velnonex.common.ComSecWithFrgActivity;
import com.velnonex.common.util.SharedPrefs;
import com.velnonex.common.widget.LoadWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Jobs 18, 24-25: a Discover post shared, a product shared as pictures and text to the WeChat stand-in, and the share-text template. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ShareTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // The share flow reads this flag; picturesAndTextAreSharedToWechat later sets it to
        // "false" to see the share refused with a toast.
        SharedPrefs.getInstance(app).putString("WechatInstalled", "true");
        // Every test here runs as this signed-in account.
        Screens.signIn(app, "wx-openid-1001");
    }

    /** The detail's share button opens the share screen with the QR picture first, its text from the template. */
    private ActivityController<ShareDetailActivity> shareFromDetail(String id) throws Exception {
        // The commission id swaps the id's first letter for "c": "p1001" gives "c1001". The 2500
        // ms run lets the detail's data arrive before the share button is tapped.
        ProductDetailActivity detail = Screens.open(ProductDetailActivity.class, new Intent(app, ProductDetailActivity.class)
                .putExtra("id", id).putExtra("commissionId", "c" + id.substring(1))).get();
        Screens.run(2500);
        detail.findViewById(R.id.product_detail_id_share).performClick();
        // nextStarted waits up to 1000 ms for the next started intent; the share screen is opened
        // from that very intent so it gets the extras the detail put in.
        Intent share = Screens.nextStarted(1000);
        assertEquals(ShareDetailActivity.class.getName(), share.getComponent().getClassName());
        // The controller is returned rather than the activity so a caller can pause and resume the
        // screen, as savedTemplateFillsTheShareText does.
        ActivityController<ShareDetailActivity> controller = Screens.open(ShareDetailActivity.class, share);
        Screens.run(800);
        return controller;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void picturesAndTextAreSharedToWechat() throws Exception {
        ShareDetailActivity share = shareFromDetail("p1001").get();
        // At open only the QR picture is selected, so the counter reads 1 of 4.
        assertEquals("选取图片（1/4张)", text(share, R.id.share_id_pic_size));
        assertEquals("法式碎花连衣裙\n【在售价】¥194.00\n【券后价】¥191.00\n【优惠券】3元\n复制这条信息￥TM50001￥，打开手机淘宝领券下单",
                text(share, R.id.share_id_share_txt));
        // the QR picture off, two product pictures on
        android.view.ViewGroup pics = share.findViewById(R.id.share_id_pics);
        // Child 0 is the QR picture, whose select control is tapped to clear it; children 1 and 2
        // are product pictures, whose image is tapped to pick them. That leaves 1 - 1 + 2 = 2
        // selected, as the next assertion expects.
        for (int i = 0; i < 3; i++) {
            pics.getChildAt(i).findViewById(i == 0 ? R.id.share_pic_id_select : R.id.share_pic_id_img).performClick();
        }
        assertEquals("选取图片（2/4张)", text(share, R.id.share_id_pic_size));
        ((EditText) share.findViewById(R.id.share_id_share_txt)).setText("今天特价");
        share.findViewById(R.id.share_id_share).performClick();
        Screens.run(1500);
        assertEquals("今天特价", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // The share opens a dialog whose moments button sends the selected pictures; the last
        // entry of WechatShare.SHARED is the share just made.
        ShadowDialog.getLatestDialog().findViewById(R.id.cv_moments).performClick();
        Map<String, Object> sent = WechatShare.SHARED.get(WechatShare.SHARED.size() - 1);
        assertEquals("images", sent.get("kind"));
        assertEquals(WechatShare.SCENE_MOMENTS, sent.get("scene"));
        assertEquals(2, ((List<?>) sent.get("images")).size());

        // WeChat missing: nothing is shared
        SharedPrefs.getInstance(app).putString("WechatInstalled", "false");
        // Counting entries before the tap proves below that no share was added, whatever earlier
        // tests recorded.
        int before = WechatShare.SHARED.size();
        share.findViewById(R.id.share_id_share).performClick();
        // The toast is read straight after the tap, before any looper time is run.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        Screens.run(300);
        assertEquals(before, WechatShare.SHARED.size());
    }

    @Test
    public void savedTemplateFillsTheShareText() throws Exception {
        ActivityController<ShareDetailActivity> controller = shareFromDetail("p1002");
        ShareDetailActivity share = controller.get();
        share.findViewById(R.id.share_edit_txt).performClick();
        Intent edit = Screens.nextStarted(500);
        ShareTemplateActivity template = Screens.open(ShareTemplateActivity.class, edit).get();
        Screens.run(800);
        assertTrue(text(template, R.id.template_edit).startsWith("{标题}\n【京东价】¥{原价}"));

        ((EditText) template.findViewById(R.id.template_edit)).setText("{标题} 只要{券后价}元\n{淘口令}\n戳：{下单链接}");
        template.findViewById(R.id.template_preview).performClick();
        assertEquals("高腰阔腿牛仔裤 只要46.00元\n戳：https://union-click.jd.example/jd50002",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        Screens.run(100);
        template.findViewById(R.id.template_save).performClick();
        Screens.run(800);
        assertEquals("模版已保存", ShadowToast.getTextOfLatestToast());

        // back on the share screen, the text follows the saved template
        controller.pause().resume();
        Screens.run(800);
        assertEquals("高腰阔腿牛仔裤 只要46.00元\n戳：https://union-click.jd.example/jd50002", text(share, R.id.share_id_share_txt));
    }

    /** Job 18: a product post shares its products' QR pictures to WeChat, a link post opens the link-card editor. */
    @Test
    public void discoverPostsShareToWechatOrTheLinkCard() throws Exception {
        // ComSecWithFrgActivity takes the fragment's class name as an extra, and the lookup below
        // finds the fragment under that same name as its tag.
        ComSecWithFrgActivity host = Screens.open(ComSecWithFrgActivity.class, new Intent(app, ComSecWithFrgActivity.class)
                .putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_NAME, DynamicDelegateFragment.class.getName())).get();
        DynamicDelegateFragment tab = (DynamicDelegateFragment) host.getSupportFragmentManager().findFragmentByTag(DynamicDelegateFragment.class.getName());
        // Marking the tab visible is what starts its feed loading here.
        tab.setUserVisibleHint(true);
        RecyclerView list = null;
        // Polls in 20 ms steps for up to 4 seconds of wall time until the list exists and its
        // wrapped adapter holds at least five items, since rows 1 and 4 are used below.
        for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end
                && (list == null || ((LoadWrapper) list.getAdapter()).getWrappedAdapter().getItemCount() < 5); ) {
            Screens.run(20);
            list = tab.getVpLayout() == null ? null : tab.getVpLayout().findViewById(R.id.rv_data);
        }
        // Holders are created and bound by hand from the adapter inside LoadWrapper, so rows 1 and
        // 4 are used whether or not they are on screen.
        RecyclerView.Adapter<RecyclerView.ViewHolder> feed = ((LoadWrapper) list.getAdapter()).getWrappedAdapter();
        RecyclerView.ViewHolder products = feed.onCreateViewHolder(list, feed.getItemViewType(1));
        feed.onBindViewHolder(products, 1);
        products.itemView.findViewById(R.id.tv_share_dynamic).performClick();
        Screens.run(1500);
        // Confirming copies the post's text to the clipboard and opens the target dialog;
        // cv_wechat sends to friends, unlike cv_moments in the first test.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_confirm).performClick();
        Screens.run(1500);
        assertEquals("居家三件套，一起买更省", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.cv_wechat).performClick();
        Map<String, Object> sent = WechatShare.SHARED.get(WechatShare.SHARED.size() - 1);
        assertEquals(WechatShare.SCENE_FRIENDS, sent.get("scene"));
        // The product post in row 1 yields three pictures.
        assertEquals(3, ((List<?>) sent.get("images")).size());

        // Row 4 is a link post: its share starts ProductListPageShareActivity with a serializable
        // ShareUrlData holding the post's title, and sends nothing to WeChat.
        RecyclerView.ViewHolder link = feed.onCreateViewHolder(list, feed.getItemViewType(4));
        feed.onBindViewHolder(link, 4);
        link.itemView.findViewById(R.id.tv_share_dynamic).performClick();
        Intent card = Screens.nextStarted(500);
        assertEquals(ProductListPageShareActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("双十二会场开启", ((ShareUrlData) card.getSerializableExtra("shareUrlData")).getTitle());
    }

    /** Lines whose placeholders all lack a value go; lines without any, and unknown braces, stay. */
    @Test
    public void templateDropsLinesWithNothingToFill() {
        // The name fills {标题}, the promotion price {券后价}, the coupon price {优惠券} and the taoke
        // password {淘口令}.
        PromoteData data = new PromoteData();
        data.setProdName("保温杯");
        data.setPromotionPrice("39.00");
        // A coupon price of 0 and a blank password count as no value.
        data.setCouponPrice(0);
        data.setTaokePwd(" ");
        // Traced line by line: the leading empty line and the blank line have no placeholders and
        // stay; {价格} is unknown and stays as written; the coupon line and the {淘口令}{推荐语} line have
        // only empty placeholders and go; so seven lines become five.
        assertEquals("\n保温杯 {价格}\n券后 39.00\n\n领券下单",
                TemplateFormatter.format("\n{标题} {价格}\n券后 {券后价}\n【优惠券】{优惠券}元\n{淘口令}{推荐语}\n\n领券下单", data));
        data.setCouponPrice(5);
        // With a coupon of 5 the line stays, and the blank {淘口令} on it fills to nothing while the
        // trailing space is kept, so a line goes only when every placeholder on it is empty.
        assertEquals("【优惠券】5元 ", TemplateFormatter.format("【优惠券】{优惠券}元 {淘口令}", data));
        // A null template gives an empty string, not an exception.
        assertEquals("", TemplateFormatter.format(null, data));
    }
}
