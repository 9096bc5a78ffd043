/*
 * Parses CMS JSON with Gson into four link-bearing types (banner, image, title, nav), passes each
 * to AdLauncher.launch with source "cms", and checks the Intent that Screens.nextStarted returns
 * within 200 ms. Launches and reads alternate, one read per launch, so each assertion checks the
 * screen opened by the launch just before it.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.dalbedex.agent.app.data.Banner;
import com.dalbedex.agent.app.data.ImageInfo;
import com.dalbedex.agent.app.data.Nav;
import com.dalbedex.agent.app.data.Title;
import com.dalbedex.agent.app.ui.AdLauncher;
import com.google.gson.Gson;
import com.velnonex.common.ComSecWithFrgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14: a CMS banner, image, title link and nav item open their product, CMS page or web page. */
@RunWith(RobolectricTestRunner.class)
public class CmsLinkTest {

    @Test
    public void eachLinkTypeOpensItsTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        // A PRODUCT link names its product in objectSelected, and the product screen receives it
        // as the "id" extra.
        AdLauncher.launch(app, gson.fromJson("{\"linkType\":\"PRODUCT\",\"objectSelected\":\"p1005\",\"title\":\"真丝\"}", Banner.class), "cms");
        Intent product = Screens.nextStarted(200);
        assertEquals("com.dalbedex.agent.app.ui.ProductDetailActivity", product.getComponent().getClassName());
        assertEquals("p1005", product.getStringExtra("id"));

        // For a PAGE link, objectSelected "451" arrives as "pageId" inside the fragment-arguments
        // bundle of the generic fragment host.
        AdLauncher.launch(app, gson.fromJson("{\"linkType\":\"PAGE\",\"objectSelected\":\"451\"}", ImageInfo.class), "cms");
        Intent page = Screens.nextStarted(200);
        assertEquals(ComSecWithFrgActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("451", page.getBundleExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_ARGUMENTS).getString("pageId"));

        AdLauncher.launch(app, gson.fromJson("{\"linkType\":\"URL\",\"targetUrl\":\"https://m.shop.example/sale\",\"title\":\"大促\"}", Title.class), "cms");
        // A URL link sends targetUrl as the "url" extra; only the extra is checked here, not the
        // opened class.
        assertEquals("https://m.shop.example/sale", Screens.nextStarted(200).getStringExtra("url"));

        // The nav item has no linkType, yet its pageId alone is enough to open that CMS page.
        AdLauncher.launch(app, gson.fromJson("{\"pageId\":\"452\",\"title\":\"数码\"}", Nav.class), "cms");
        assertEquals("452", Screens.nextStarted(200).getBundleExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_ARGUMENTS).getString("pageId"));

        // a product link without its product opens nothing
        AdLauncher.launch(app, gson.fromJson("{\"linkType\":\"PRODUCT\"}", Banner.class), "cms");
        // A null result means no screen started within the 200 ms wait.
        assertNull(Screens.nextStarted(200));
    }
}
