/*
 * Checks ARouter navigation and push-message handling under Robolectric. The first test navigates
 * to each route from the Application using greenChannel. It takes the class of the returned object
 * when one comes back, or otherwise the component of the next started Intent, and compares that
 * with the expected class. The second test signs in against a restarted Backend, sets the privacy
 * and start flags, and opens MainActivity with a msg Bundle. It then follows the Intent that
 * MainActivity starts into the product detail screen and checks the loaded name.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbedex.agent.app.helper.AgentHelper;
import com.dalbedex.agent.app.ui.AgentGroupActivity;
import com.dalbedex.agent.app.ui.MainActivity;
import com.dalbedex.agent.app.ui.ProductDetailActivity;
import com.dalbedex.agent.app.ui.SearchDetailActivity;
import com.dalbedex.agent.app.ui.activity.LoginActivity;
import com.dalbedex.agent.app.ui.widget.AgentWebActivity;
import com.velnonex.adactivity.AdActivity;
import com.velnonex.adactivity.AdApiService;
import com.velnonex.adactivity.AdOrderFragment;
import com.velnonex.dynimac.DynamicFragment;
import com.velnonex.ijkplayer.StandardVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The route tables registered at start open their classes; a page push message opens its page. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    @Test
    public void eachRoutePathOpensItsClass() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each row pairs a route path with its expected class; the path is also the assertion
        // message, so a failing route names itself.
        Object[][] routes = {{"/agent/login", LoginActivity.class}, {"/agent/detail", ProductDetailActivity.class},
                {"/agent/search", SearchDetailActivity.class}, {"/agent/update", AgentGroupActivity.class},
                {"/agent/web", AgentWebActivity.class}, {"/ad/activity", AdActivity.class},
                {"/ad/api", AdApiService.class}, {"/ad/orderlist", AdOrderFragment.class},
                {"/dynamic/main", DynamicFragment.class}, {"/player/ijk", StandardVideoActivity.class}};
        for (Object[] route : routes) {
            // An activity is started; a fragment or a provider is handed back.
            Object opened = ARouter.getInstance().build((String) route[0]).greenChannel().navigation(app);
            // A null result means an activity was started, so the name comes from the Intent that
            // Screens records within 500 ms.
            String name = opened != null ? opened.getClass().getName() : Screens.nextStarted(500).getComponent().getClassName();
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), name);
        }
    }

    @Test
    public void pushMessageWithSkipPageOpensTheProductDetail() throws Exception {
        Screens.reset();
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Both AgentHelper flags are set to true before MainActivity is opened with the message.
        AgentHelper.setPrivacyAgreed(app, true);
        AgentHelper.setStartAllowed(app, true);
        Screens.signIn(app, "wx-openid-1001");
        Bundle msg = new Bundle();
        msg.putString("description", "法式碎花连衣裙降价了");
        // skip_page is a JSON string whose appUrl names the product detail page and whose
        // value.productId, here p1001, is the product to open.
        msg.putString("skip_page", "{\"appUrl\":\"/page/products/detail/index\",\"value\":{\"productId\":\"p1001\"}}");
        Screens.open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("msg", msg));
        // MainActivity must start ProductDetailActivity within 1000 ms; that same Intent is then
        // opened to check that the product loaded.
        Intent detail = Screens.nextStarted(1000);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        ProductDetailActivity screen = Screens.open(ProductDetailActivity.class, detail).get();
        Screens.run(2500);
        // the shop's label, then the product's name
        assertEquals("天猫a法式碎花连衣裙", ((TextView) screen.findViewById(R.id.product_detail_id_name)).getText().toString());
    }
}
