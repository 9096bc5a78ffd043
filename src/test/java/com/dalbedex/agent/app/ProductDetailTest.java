/*
 * Tests the product detail screen, the collection page and a shop's page under Robolectric on a
 * w360dp-h1400dp screen. Before each test it signs in as wx-openid-1001 against a restarted
 * Backend. Most tests open ProductDetailActivity through open(), which passes the product id and a
 * commission id derived from it, then runs 2500 ms so the detail has loaded. Checks read TextViews
 * by id through text(), take started Intents from Screens.nextStarted, and inspect the collection
 * held in ProductListPageDao, which both the detail screen's toggle and ProductListPageActivity
 * use. The last test drives MainActivity's clipboard offer, finding its dialog through
 * copiedDialog().
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dalbedex.agent.app.data.Product;
import com.dalbedex.agent.app.data.ProductListPageDao;
import com.dalbedex.agent.app.ui.ProductDetailActivity;
import com.dalbedex.agent.app.ui.ProductListPageActivity;
import com.dalbedex.agent.app.ui.ProductStoreActivity;
import com.velnonex.common.data.PromoteData;
import static org.junit.Assert.assertTrue;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 22-23, 16 and 27: a product's detail, its coupon, the collection toggle, the collection page and a shop's page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ProductDetailTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        Screens.signIn(app, "wx-openid-1001");
    }

    /**
     * The commission id swaps the first character of the product id for c, so p1002 opens with
     * commissionId c1002; id must be non-empty or substring(1) throws.
     */
    private ProductDetailActivity open(String id) throws Exception {
        ProductDetailActivity detail = Screens.open(ProductDetailActivity.class, new Intent(app, ProductDetailActivity.class)
                .putExtra("id", id).putExtra("commissionId", "c" + id.substring(1))).get();
        Screens.run(2500);
        return detail;
    }

    private String text(android.app.Activity detail, int id) {
        // Searches from the decor view so views anywhere in the window are found, then defers to
        // the View overload.
        return text(detail.getWindow().getDecorView(), id);
    }

    private String text(View view, int id) {
        // Throws ClassCastException if id names a view that is not a TextView, and
        // NullPointerException if no such view exists.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsPricesEarningsStoreAndOpensTheCouponInItsShop() throws Exception {
        ProductDetailActivity detail = open("p1002");
        assertEquals("46.00", text(detail, R.id.product_detail_id_discount_money));
        assertEquals("¥66.00", text(detail, R.id.product_detail_id_sale_money));
        // the agent's rate 0.5 of the 4.60 commission; JD shows no sales count
        assertEquals("¥2.30", text(detail, R.id.tv_promote_price));
        assertEquals("", text(detail, R.id.product_detail_id_sale_num));
        assertEquals("京选数码自营店", text(detail, R.id.tv_store_name));
        assertEquals("领劵省¥20", text(detail, R.id.product_detail_id_get_juan));

        // Tapping product_detail_id_look loads the product's images into llImgs; for p1002 that is
        // one image.
        detail.findViewById(R.id.product_detail_id_look).performClick();
        Screens.run(1500);
        assertEquals(1, detail.llImgs.getChildCount());

        // the JD product's coupon opens in the JD app once it is installed, in the browser before
        detail.findViewById(R.id.product_detail_id_get_juan).performClick();
        // Before any matching package is installed, the ACTION_VIEW Intent carries no package, so
        // any handler for the URL can take it.
        Intent coupon = Screens.nextStarted(500);
        assertEquals(Intent.ACTION_VIEW, coupon.getAction());
        assertEquals("https://union-click.jd.example/jd50002", coupon.getDataString());
        assertNull(coupon.getPackage());
        android.content.pm.PackageInfo jd = new android.content.pm.PackageInfo();
        jd.packageName = "com.jingdong.app.mall";
        // Registers com.jingdong.app.mall with the shadow package manager, so the next tap on the
        // same button targets that package.
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).installPackage(jd);
        Screens.run(100);
        detail.findViewById(R.id.product_detail_id_get_juan).performClick();
        assertEquals("com.jingdong.app.mall", Screens.nextStarted(500).getPackage());
    }

    @Test
    public void linkOpensTheDetailForASignedInUser() throws Exception {
        ProductDetailActivity detail = Screens.open(ProductDetailActivity.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("agentapp://product?id=p1002")).setClass(app, ProductDetailActivity.class)).get();
        Screens.run(2500);
        assertFalse(detail.isFinishing());
        assertEquals("¥66.00", text(detail, R.id.product_detail_id_sale_money));
    }

    @Test
    public void collectionToggleKeepsAtMostTwelve() throws Exception {
        ProductDetailActivity detail = open("p1010");
        ProductListPageDao dao = ProductListPageDao.getProductListPageDao(app);
        // Each tap on ll_add_below_income toggles p1010 in the DAO, and tv_title_add_page_list
        // switches between its two labels to match.
        detail.findViewById(R.id.ll_add_below_income).performClick();
        assertNotNull(dao.getProductListPage("p1010"));
        assertEquals("集合页", text(detail, R.id.tv_title_add_page_list));
        detail.findViewById(R.id.ll_add_below_income).performClick();
        assertNull(dao.getProductListPage("p1010"));
        assertEquals("加入集合页", text(detail, R.id.tv_title_add_page_list));

        // Twelve other products fill the collection to its cap, so the next tap stores nothing for
        // p1010 and shows the limit toast instead.
        for (int i = 0; i < 12; i++) {
            Product product = new Product();
            product.setId("x" + i);
            dao.addProductListPage(product);
        }
        detail.findViewById(R.id.ll_add_below_income).performClick();
        assertNull(dao.getProductListPage("p1010"));
        assertEquals("集合页最多添加 12 件商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectionPageShowsTheDetailsShareMoney() throws Exception {
        ProductDetailActivity detail = open("p1002");
        detail.findViewById(R.id.ll_add_below_income).performClick();
        ProductListPageActivity page = Screens.open(ProductListPageActivity.class, new Intent(app, ProductListPageActivity.class)).get();
        Screens.run(2000);
        // The first row's earnings text must end with a space followed by the detail's
        // tv_promote_price, so the collection page and the detail show the same figure.
        View row = ((RecyclerView) page.findViewById(R.id.rv_data)).getChildAt(0);
        assertTrue(text(row, R.id.recom_product_item_id_integal).endsWith(" " + text(detail, R.id.tv_promote_price)));
    }

    @Test
    public void productWithoutLinkIsDown() throws Exception {
        // p1022 has no coupon link, so the coupon button only shows a toast and starts nothing
        // within 300 ms.
        ProductDetailActivity detail = open("p1022");
        detail.findViewById(R.id.product_detail_id_get_juan).performClick();
        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.nextStarted(300));
    }

    @Test
    public void collectionPageListsNewestFirstDropsStaleSharesAndDeletes() throws Exception {
        ProductListPageDao dao = ProductListPageDao.getProductListPageDao(app);
        // Products are stored in the order p1001, p1011, p1003; the newest-first listing is what
        // the first row's name check relies on.
        for (String id : new String[]{"p1001", "p1011", "p1003"}) {
            Product product = new Product();
            product.setId(id);
            dao.addProductListPage(product);
        }
        ProductListPageActivity page = Screens.open(ProductListPageActivity.class, new Intent(app, ProductListPageActivity.class)).get();
        Screens.run(2000);
        // p1011 has no coupon link any more: dropped from the page and from storage
        assertNull(dao.getProductListPage("p1011"));
        // Only p1001 and p1003 remain once the page drops p1011.
        assertEquals(2, dao.getProductListPages().size());
        RecyclerView list = page.findViewById(R.id.rv_data);
        assertEquals("针织开衫外套", ((TextView) list.getChildAt(0).findViewById(R.id.recom_product_item_id_product_name)).getText().toString());

        page.findViewById(R.id.tv_share_page_list).performClick();
        Intent share = Screens.nextStarted(500);
        assertEquals("com.dalbedex.agent.app.ui.ProductListPageShareActivity", share.getComponent().getClassName());
        // getBooleanExtra falls back to false, so this passes only if isPageList was actually put
        // as true.
        assertEquals(true, share.getBooleanExtra("isPageList", false));

        // tv_toolbar_right enters editing, and tv_select marks the rows so that tv_delete removes
        // both; with the DAO empty, rtv_go_hall shows.
        page.findViewById(R.id.tv_toolbar_right).performClick();
        page.findViewById(R.id.tv_select).performClick();
        Screens.run(100); // ButterKnife takes one click per frame
        page.findViewById(R.id.tv_delete).performClick();
        Screens.run(300);
        assertEquals(0, dao.getProductListPages().size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rtv_go_hall).getVisibility());
    }

    @Test
    public void shopPageListsItsProductsInTheAskedOrderAndClosesWithoutSeller() throws Exception {
        // Gson builds the Seller from JSON, so only sellerId, shopName and platType are set;
        // platType PDD decides the platform label read from tv_product_from.
        PromoteData.Seller seller = new com.google.gson.Gson().fromJson("{\"sellerId\":\"s3\",\"shopName\":\"拼好货家居店\",\"platType\":\"PDD\"}", PromoteData.Seller.class);
        ProductStoreActivity store = Screens.open(ProductStoreActivity.class, new Intent(app, ProductStoreActivity.class).putExtra("seller", seller)).get();
        Screens.run(1500);
        assertEquals("拼多多", text(store, R.id.tv_product_from));
        RecyclerView list = store.findViewById(R.id.rv_data);
        // the shop's five Pinduoduo products with a link (p1011 has none) and the list's end row
        assertEquals(6, list.getAdapter().getItemCount());
        Screens.run(300);
        // Sorting by sales reloads the list; the loop polls up to 40 times, 100 ms apart, for
        // about four seconds in all, until the first row shows the expected name.
        store.findViewById(R.id.main_sort_id_sales_txt).performClick();
        String first = null;
        for (int i = 0; i < 40 && !"四件套床品".equals(first); i++) { // the reload answers in its own time
            Screens.run(100);
            first = ((TextView) list.getChildAt(0).findViewById(R.id.recom_product_item_id_product_name)).getText().toString();
        }
        assertEquals("四件套床品", first);

        // Without a seller extra, the shop page finishes as soon as it opens.
        assertTrue(Screens.open(ProductStoreActivity.class, new Intent(app, ProductStoreActivity.class)).get().isFinishing());
    }

    private static com.dalbedex.agent.app.ui.dialog.ClipbordDialog copiedDialog() {
        // Returns the first ClipbordDialog that is still showing, or null; isShowing is checked
        // because getShownDialogs also returns dialogs that were shown earlier and since
        // dismissed.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof com.dalbedex.agent.app.ui.dialog.ClipbordDialog && dialog.isShowing()) {
                return (com.dalbedex.agent.app.ui.dialog.ClipbordDialog) dialog;
            }
        }
        return null;
    }

    /** Job 30: copied text naming a product shows it once the main screen comes to the front, once; search same and detail. */
    @Test
    public void copiedProductIsOfferedOnceWithSearchAndDetail() throws Exception {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // This share text must give the product name checked in the dialog below.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, "【淘宝】真丝衬衫 复制这条信息打开"));
        org.robolectric.android.controller.ActivityController<com.dalbedex.agent.app.ui.MainActivity> main =
                Screens.open(com.dalbedex.agent.app.ui.MainActivity.class, null);
        Screens.run(1500);
        android.app.Dialog dialog = copiedDialog();
        assertEquals("真丝衬衫", ((TextView) dialog.findViewById(R.id.tv_product_name)).getText().toString());
        // Search-same starts SearchDetailActivity with the whole copied text as keyWord, not just
        // the product name, and closes the dialog.
        dialog.findViewById(R.id.rtv_search_same).performClick();
        Intent search = Screens.nextStarted(500);
        assertEquals("com.dalbedex.agent.app.ui.SearchDetailActivity", search.getComponent().getClassName());
        assertEquals("【淘宝】真丝衬衫 复制这条信息打开", search.getStringExtra("keyWord"));
        assertNull(copiedDialog());

        // the same copied text is not offered again; text naming no product shows nothing
        main.pause().resume();
        Screens.run(1000);
        assertNull(copiedDialog());
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, "今天天气不错"));
        main.pause().resume();
        Screens.run(1000);
        assertNull(copiedDialog());

        // A coupon URL ending in tm50009 leads to product p1009, and rtv_go_detail opens its
        // detail with that id.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, "https://uland.taobao.example/coupon/tm50009"));
        main.pause().resume();
        Screens.run(1000);
        copiedDialog().findViewById(R.id.rtv_go_detail).performClick();
        Intent detail = Screens.nextStarted(500);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1009", detail.getStringExtra("id"));
    }
}
