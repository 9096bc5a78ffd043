/*
 * Tests the link-card editor for a saved product collection. One product is stored in
 * ProductListPageDao, and the editor is opened with a ShareUrlData and the isPageList flag. The
 * test then reads the title and subtitle fields, the preview, and the cards recorded in
 * WechatShare.SHARED. After a share, the intent it started is opened as WXEntryActivity to play
 * WeChat's reply, and that reply empties the dao and closes the editor.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbedex.agent.app.data.Product;
import com.dalbedex.agent.app.data.ProductListPageDao;
import com.dalbedex.agent.app.data.ShareUrlData;
import com.dalbedex.agent.app.ui.ProductListPageShareActivity;
import com.dalbedex.agent.app.ui.widget.AgentSwitchButton;
import com.dalbedex.agent.app.wxapi.WXEntryActivity;
import com.dalbedex.wechat.WechatShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job 29: the link-card editor's caps, live preview, share to the WeChat stand-in and the collection page's clear switch. */
@RunWith(RobolectricTestRunner.class)
public class LinkCardShareTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Every test here runs as the user signed in with this WeChat openid.
        Screens.signIn(app, "wx-openid-1001");
    }

    @Test
    public void titleCapsPreviewShareAndClearAfterSharing() throws Exception {
        Product saved = new Product();
        saved.setId("p1005");
        ProductListPageDao dao = ProductListPageDao.getProductListPageDao(app);
        dao.addProductListPage(saved);
        // The title passed in is twenty characters long. The field keeps eighteen, so the cap
        // drops the last two.
        ShareUrlData data = new ShareUrlData("https://m.shop.example/productCollection?ids=p1005", "一二三四五六七八九十一二三四五六七八九十", "", null);
        ProductListPageShareActivity editor = Screens.open(ProductListPageShareActivity.class,
                new Intent(app, ProductListPageShareActivity.class).putExtra("shareUrlData", data).putExtra("isPageList", true)).get();
        EditText title = editor.findViewById(R.id.et_share_title);
        EditText subtitle = editor.findViewById(R.id.et_share_sub_title);
        assertEquals("一二三四五六七八九十一二三四五六七八", title.getText().toString());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_order_notification).getVisibility());
        // An empty subtitle blocks the share with a toast. The SHARED size taken before the click
        // proves nothing was sent.
        subtitle.setText("");
        int before = WechatShare.SHARED.size();
        editor.findViewById(R.id.cv_wechat).performClick();
        assertEquals("分享副标题不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, WechatShare.SHARED.size());

        // Forty characters are typed and the field keeps 35, so the subtitle's cap is 35.
        subtitle.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        assertEquals(35, subtitle.getText().length());
        subtitle.setText("好物合集");
        assertEquals("好物合集", ((TextView) editor.findViewById(R.id.tv_preview_subtitle)).getText().toString());
        ((AgentSwitchButton) editor.findViewById(R.id.switch_button)).setChecked(true);
        // With the switch on, the share records a "link" card whose title is the capped title and
        // whose description is the typed subtitle.
        editor.findViewById(R.id.cv_wechat).performClick();
        Map<String, Object> card = WechatShare.SHARED.get(WechatShare.SHARED.size() - 1);
        assertEquals("link", card.get("kind"));
        assertEquals("一二三四五六七八九十一二三四五六七八", card.get("title"));
        assertEquals("好物合集", card.get("description"));

        // WeChat answers "sent": the collection is cleared and the editor closes
        Intent answer = Screens.nextStarted(500);
        Screens.open(WXEntryActivity.class, answer);
        // The 300 ms run lets the reply's handling reach the dao and the editor before they are
        // checked.
        Screens.run(300);
        assertEquals(0, dao.getProductListPages().size());
        assertTrue(editor.isFinishing());
    }
}
