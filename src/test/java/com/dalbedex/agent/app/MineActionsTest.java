/*
 * Tests the actions started from the Mine tab while signed in as the account whose invite code is
 * INV1001: copying the code, the share-app screen, the poster list, and the rows that open web
 * pages. The tab is hosted in ComSecWithFrgActivity like any fragment. Results are read from the
 * clipboard, the latest toast, the next started Intent or the WechatShare.SHARED log. Posters are
 * checked by decoding the QR code from the composed image file with ZXing, so the test sees both
 * what the code says and where it sits.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.agent.app.data.Poster;
import com.dalbedex.agent.app.ui.MineFragment;
import com.dalbedex.agent.app.ui.activity.MyPosterActivity;
import com.dalbedex.agent.app.ui.activity.ShareAppActivity;
import com.dalbedex.agent.app.ui.widget.AgentWebActivity;
import com.dalbedex.wechat.WechatShare;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velnonex.common.ComSecWithFrgActivity;
import com.velnonex.common.util.SharedPrefs;
import com.velnonex.common.widget.AgentInnerWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Jobs 32-35 and 49: Mine's own actions (invite code, share screen, QR posters, web rows). */
@RunWith(RobolectricTestRunner.class)
public class MineActionsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        Screens.signIn(app, "wx-openid-1001");
    }

    /**
     * The fragment is marked visible, as the main pager does, and then 1000 ms are run so the tab
     * can load and bind the server's replies before any click.
     */
    private Activity openMine() throws Exception {
        Intent intent = new Intent(app, ComSecWithFrgActivity.class)
                .putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_NAME, MineFragment.class.getName());
        ComSecWithFrgActivity mine = Screens.open(ComSecWithFrgActivity.class, intent).get();
        mine.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).setUserVisibleHint(true);
        Screens.run(1000);
        return mine;
    }

    /**
     * Reads only the text of the first item in the primary clip.
     */
    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void shareScreenFromMineCopiesTheCodeAndOpensThePosters() throws Exception {
        Activity mine = openMine();
        mine.findViewById(R.id.tv_copy).performClick();
        assertEquals("邀请码已复制", ShadowToast.getTextOfLatestToast());

        mine.findViewById(R.id.mine_id_share).performClick();
        Intent next = Screens.nextStarted(500);
        assertEquals(ShareAppActivity.class.getName(), next.getComponent().getClassName());
        ShareAppActivity share = Screens.open(ShareAppActivity.class, next).get();
        // The invite code comes from the server's profile for this user. The banner height below
        // uses integer division: on a screen 1080 px wide, 771 * 1080 / 1125 = 832680 / 1125 =
        // 740.
        assertEquals("INV1001", share.mTvInviteCode.getText().toString());
        // The banner keeps the picture's 1125:771 shape at the screen's width.
        assertEquals(771 * share.getResources().getDisplayMetrics().widthPixels / 1125, share.mIvPic.getLayoutParams().height);
        // The toast and the clipboard are cleared first, so the asserts after the click pass only
        // if the share screen's own copy ran.
        ShadowToast.reset();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
        share.findViewById(R.id.share_app_id_copy).performClick();
        assertEquals("INV1001", clipboard());
        assertEquals("邀请码已复制", ShadowToast.getTextOfLatestToast());

        Screens.run(100);
        share.findViewById(R.id.share_app_id_poster).performClick();
        // The poster button must start MyPosterActivity within 500 ms.
        assertEquals(MyPosterActivity.class.getName(), Screens.nextStarted(500).getComponent().getClassName());
    }

    /** The QR code on a composed poster: its text, and the square it fills on the picture. */
    private static Result decode(String file) throws Exception {
        // The ARGB pixels are copied row by row into one array, with the stride equal to the
        // width. RGBLuminanceSource reads them as grey levels, and HybridBinarizer turns those
        // into black and white for QRCodeReader, which throws if it finds no code.
        Bitmap bitmap = BitmapFactory.decodeFile(file);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
    }

    @SuppressWarnings("unchecked")
    private static List<Poster> posters(MyPosterActivity activity) throws Exception {
        // The activity's poster list is private, so it is read by reflection from the field named
        // "posters". If that field is renamed, the lookup throws NoSuchFieldException.
        java.lang.reflect.Field field = MyPosterActivity.class.getDeclaredField("posters");
        field.setAccessible(true);
        return (List<Poster>) field.get(activity);
    }

    @Test
    public void postersCarryTheInviteQrAndTheCentredOneIsSharedToWechat() throws Exception {
        SharedPrefs.getInstance(app).putString("FriendUrl", "https://friend.example");
        MyPosterActivity poster = Screens.open(MyPosterActivity.class, null).get();
        RecyclerView list = poster.findViewById(R.id.rv_poster);
        List<Poster> posters = null;
        // The list is polled every 100 ms, up to 100 times (10 s of run time), until it holds
        // three posters and the first one's file path contains "luban".
        for (int i = 0; i < 100; i++) {
            Screens.run(100);
            posters = posters(poster);
            if (posters.size() == 3 && posters.get(0).getFilePath() != null && posters.get(0).getFilePath().contains("luban")) {
                break;
            }
        }
        // The agent's templates in their sort order; the first (pt2) has its 120 px code at 90, 40.
        assertEquals(3, posters.size());
        assertEquals("static/poster-pt2.png", posters.get(0).getUrl());
        assertEquals(1, posters.get(0).getDataType());
        // The URL and data type 1 identify the first template. The decoded text carries the invite
        // code as the pd parameter.
        Result qr = decode(posters.get(0).getFilePath());
        assertEquals("https://friend.example/download?pd=INV1001", qr.getText());
        // Every finder point must fall inside the 120 px square at 90, 40, meaning x is in (90,
        // 210) and y is in (40, 160). A code drawn anywhere else fails with the point's text in
        // the message.
        for (ResultPoint point : qr.getResultPoints()) {
            assertTrue(point.toString(), point.getX() > 90 && point.getX() < 210 && point.getY() > 40 && point.getY() < 160);
        }
        assertTrue(list.getChildCount() > 0);

        // Sharing to Moments sends the first poster's file, as a file Uri, with the Moments scene.
        poster.findViewById(R.id.cv_moments).performClick();
        java.util.Map<String, Object> shared = WechatShare.SHARED.get(WechatShare.SHARED.size() - 1);
        assertEquals(WechatShare.SCENE_MOMENTS, shared.get("scene"));
        assertEquals(Uri.fromFile(new File(posters.get(0).getFilePath())), ((java.util.List<?>) shared.get("images")).get(0));
    }

    @Test
    public void webRowsOpenTheirPagesWithTheTokenAndTheShareButtonOpensTheLinkCard() throws Exception {
        Activity mine = openMine();
        // rows, titles and urls are matched by index. The feedback row is expected to pass an
        // empty title.
        int[] rows = {R.id.mine_id_new_starter, R.id.mine_id_contact_us, R.id.rl_feedback, R.id.rl_secret_rule};
        String[] titles = {"新手教程", "联系客服", "", "隐私政策"};
        String[] urls = {"/static/newjc.html", "/static/others/service/", "/static/app/feedback/", "/static/app/agreement.html"};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            Intent page = Screens.nextStarted(500);
            assertEquals(AgentWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("title"));
            AgentWebActivity web = Screens.open(AgentWebActivity.class, page).get();
            AgentInnerWebView view = web.findViewById(R.id.aiwv_web_view);
            // Only the end of the URL is compared, so the host stays out of the assert. The token
            // header must equal the token signIn stored.
            String loaded = shadowOf(view.getBridgeWebView()).getLastLoadedUrl();
            assertTrue(loaded, loaded.endsWith(urls[i]));
            assertEquals(com.velnonex.common.data.User.getToken(app),
                    shadowOf(view.getBridgeWebView()).getLastAdditionalHttpHeaders().get("token"));
        }

        // A page opened with isShareAble true starts the link-card editor from its right toolbar
        // button, carrying the page URL inside a ShareUrlData extra.
        Intent shareable = new Intent(app, AgentWebActivity.class).putExtra("url", "https://dl.release.example/static/newjc.html")
                .putExtra("title", "新手教程").putExtra("isShareAble", true);
        AgentWebActivity web = Screens.open(AgentWebActivity.class, shareable).get();
        web.findViewById(R.id.tv_toolbar_right).performClick();
        Intent card = Screens.nextStarted(500);
        assertEquals("com.dalbedex.agent.app.ui.ProductListPageShareActivity", card.getComponent().getClassName());
        assertEquals("https://dl.release.example/static/newjc.html",
                ((com.dalbedex.agent.app.data.ShareUrlData) card.getSerializableExtra("shareUrlData")).getUrl());
    }
}
