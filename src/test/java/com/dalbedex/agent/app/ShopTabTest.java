/*
 * Opens MainProductTabFragment inside ComSecWithFrgActivity against the started back end and
 * checks its tabs, the vlayout adapters built for each module, paging, sorting, the column switch
 * and the coupon links. setUp opens the hall with no arguments and keeps both the host controller
 * and the fragment; page(tab) switches the ViewPager and finds that tab's visible
 * MainTabProductFragment list, and adapters, products, values and assertOrdered read that list's
 * DelegateAdapter. Screens.run between steps gives loads time to finish before anything is read.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.dalbedex.agent.app.data.Product;
import com.dalbedex.agent.app.data.ProductListPageDao;
import com.dalbedex.agent.app.ui.MainProductTabFragment;
import com.dalbedex.agent.app.ui.MainTabProductFragment;
import com.dalbedex.agent.app.ui.adapter.proadapter.BannerAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.ImageAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.ProductAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.SortAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.SpaceAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.StickyNavAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.TitleAdapter;
import com.google.android.material.tabs.TabLayout;
import com.velnonex.common.ComSecWithFrgActivity;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 13: the product hall (Shop tab) against the back-end stand-in, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp") // a tall screen shows a page's modules and several product rows at once
public class ShopTabTest {
    private Application app;
    private MainProductTabFragment hall;
    private org.robolectric.android.controller.ActivityController<ComSecWithFrgActivity> host;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        Screens.signIn(app, "wx-openid-1001");
        Intent intent = new Intent(app, ComSecWithFrgActivity.class)
                .putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_NAME, MainProductTabFragment.class.getName());
        host = Screens.open(ComSecWithFrgActivity.class, intent);
        Screens.run(1500);
        // The hall is taken as the first fragment in the host's manager.
        hall = (MainProductTabFragment) host.get().getSupportFragmentManager().getFragments().get(0);
    }

    /** Shows the hall's tab and waits for its page to load; the page's list. */
    private RecyclerView page(int tab) throws Exception {
        ((ViewPager) hall.getView().findViewById(R.id.vp_main_tab)).setCurrentItem(tab, false);
        // setCurrentItem with smoothScroll false switches at once; the 1500 ms run then lets that
        // page load.
        Screens.run(1500);
        // Several page fragments can live in the child manager at once, so a match needs both the
        // visible hint and the position the fragment reports through handleBundle with
        // "getPosition"; otherwise a kept neighbouring page could be picked.
        for (Fragment fragment : hall.getChildFragmentManager().getFragments()) {
            if (fragment instanceof MainTabProductFragment && fragment.getUserVisibleHint()
                    && (int) ((MainTabProductFragment) fragment).handleBundle(null, "getPosition") == tab) {
                return fragment.getView().findViewById(R.id.rv_data);
            }
        }
        // Reached when no visible page reports that position, such as when it has not loaded in
        // time.
        throw new AssertionError("no page " + tab);
    }

    /**
     * Lists the class of each sub-adapter in DelegateAdapter order, top of the page first, to
     * compare with the expected module layout.
     */
    private static List<Class<?>> adapters(RecyclerView list) {
        DelegateAdapter delegate = (DelegateAdapter) list.getAdapter();
        List<Class<?>> types = new ArrayList<>();
        for (int i = 0; i < delegate.getAdaptersCount(); i++) {
            types.add(delegate.findAdapterByIndex(i).getClass());
        }
        return types;
    }

    private static ProductAdapter products(RecyclerView list) {
        DelegateAdapter delegate = (DelegateAdapter) list.getAdapter();
        // Takes the last sub-adapter as the products list, which is where it sits on every layout
        // checked in moduleTypesMapToTheirAdapters.
        return (ProductAdapter) delegate.findAdapterByIndex(delegate.getAdaptersCount() - 1);
    }

    /** The shown products' sales (1), promotion prices (2) or coupons (3). */
    private static List<Float> values(ProductAdapter adapter, int field) {
        List<Float> values = new ArrayList<>();
        for (Object item : adapter.getProducts()) {
            Product product = (Product) item;
            // Only the sales field skips these; prices and coupons are read for every product.
            if (field == 1 && "2".equals(product.getSourcePlatType())) {
                continue; // JD shows no sales count
            }
            // Each field goes through NumberUtils.toFloat so all three compare as floats.
            values.add(NumberUtils.toFloat(field == 1 ? product.getSaleNum() : field == 2 ? product.getPromotionPrice()
                    : product.getJuanMoney()));
        }
        return values;
    }

    private static void assertOrdered(List<Float> values, boolean descending) {
        // Compares each neighbouring pair; equal values pass either way, so ties do not fail, and
        // lists of zero or one value pass. The list itself is the failure message.
        for (int i = 1; i < values.size(); i++) {
            assertTrue(values.toString(), descending ? values.get(i - 1) >= values.get(i) : values.get(i - 1) <= values.get(i));
        }
    }

    @Test
    public void pageWithoutSubTabsShowsItsOwnList() throws Exception {
        android.os.Bundle args = new android.os.Bundle();
        // This pageId picks a page with no sub-tabs, so the hall shows a single tab.
        args.putString("pageId", "450");
        Intent intent = new Intent(app, ComSecWithFrgActivity.class)
                .putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_NAME, MainProductTabFragment.class.getName())
                .putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_ARGUMENTS, args);
        // The new hall replaces the one from setUp in the field, so page(0) below searches this
        // fragment.
        hall = (MainProductTabFragment) Screens.open(ComSecWithFrgActivity.class, intent).get().getSupportFragmentManager().getFragments().get(0);
        Screens.run(1500);
        TabLayout tabs = hall.getView().findViewById(R.id.tl_layout);
        assertEquals(1, tabs.getTabCount());
        // the one tab is set up to its end: its mark hidden, as each tab's is
        assertEquals(View.GONE, tabs.getTabAt(0).getCustomView().findViewById(R.id.line).getVisibility());
        // page(0) must find that single page's visible fragment, and its list must hold products.
        assertFalse(products(page(0)).getProducts().isEmpty());
    }

    @Test
    public void hallShowsTheCmsPageWithSubTabsAndPagesProducts() throws Exception {
        View root = hall.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.cl_search_container).getVisibility());
        TabLayout tabs = root.findViewById(R.id.tl_layout);
        // With no pageId the default page has three sub-tabs; each tab's custom view carries its
        // title in tv_sticky_name.
        assertEquals(3, tabs.getTabCount());
        assertEquals("女装", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_sticky_name)).getText().toString());

        // the drop-down grid of the sub-tabs switches the page
        root.findViewById(R.id.iv_down_arrow).performClick();
        Screens.run(300);
        // The grid is read from the latest popup window shown, one cell per sub-tab; tapping cell
        // 2 moves the ViewPager to item 2.
        RecyclerView grid = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_tab_data);
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) root.findViewById(R.id.vp_main_tab)).getCurrentItem());

        RecyclerView list = page(0);
        ProductAdapter products = products(list);
        // The list sits two levels inside the RefreshRecyclerLayout, which owns load-more.
        RefreshRecyclerLayout refresh = (RefreshRecyclerLayout) list.getParent().getParent();
        // Load-more is triggered until 24 products show or the layout turns load-more off, so the
        // loop also ends if the server stops paging early.
        while (products.getProducts().size() < 24 && refresh.isLoadMoreEnable()) {
            refresh.autoLoading(0);
            Screens.run(500);
        }
        // the module's two products on top of the three pages of its query, each product once
        assertEquals("p1003", ((Product) products.getProducts().get(0)).getId());
        // Collecting ids in a set and comparing its size with the list size proves no product was
        // added twice across pages.
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (Object item : products.getProducts()) {
            ids.add(((Product) item).getId());
        }
        assertEquals(24, ids.size());
        assertEquals(24, products.getProducts().size());
        // After the last page load-more is off, so the end of the list was detected.
        assertFalse(refresh.isLoadMoreEnable());

        // a product opens its detail, the search bar the search, the badge counts the collection page
        View cell = (View) list.findViewById(R.id.recom_product_item_id_product_name).getParent().getParent();
        cell.performClick();
        Intent detail = Screens.nextStarted(500);
        assertEquals("com.dalbedex.agent.app.ui.ProductDetailActivity", detail.getComponent().getClassName());
        assertEquals("p1003", detail.getStringExtra("id"));
        // The detail intent carries the product id and its commission id, c1003 for p1003.
        assertEquals("c1003", detail.getStringExtra("commissionId"));
        root.findViewById(R.id.cv_search_click_part).performClick();
        assertEquals("com.dalbedex.agent.app.ui.SearchDetailActivity", Screens.nextStarted(500).getComponent().getClassName());
        // Two products go straight into the collection DAO; pausing and resuming the host makes
        // the page count them again, so the badge reads 2.
        ProductListPageDao.getProductListPageDao(app).addProductListPage(products.getProducts().get(0));
        ProductListPageDao.getProductListPageDao(app).addProductListPage(products.getProducts().get(1));
        host.pause().resume();
        // The badge and the collection button are found from the refresh layout's parent, the page
        // view.
        View page = (View) refresh.getParent();
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_red_pot)).getText().toString());
        page.findViewById(R.id.iv_product_page_list).performClick();
        assertEquals("com.dalbedex.agent.app.ui.ProductListPageActivity", Screens.nextStarted(500).getComponent().getClassName());
    }

    /** Each module type gets its adapter; a sticky-tab page lists its tabs' products instead. */
    @Test
    public void moduleTypesMapToTheirAdapters() throws Exception {
        // Page 0 is built from its modules in this order, with the products list last.
        assertEquals(java.util.Arrays.asList(BannerAdapter.class, SpaceAdapter.class, TitleAdapter.class,
                ImageAdapter.class, SortAdapter.class, ProductAdapter.class), adapters(page(0)));
        RecyclerView sticky = page(1);
        // Page 1 is a sticky-tab page: a space, the sticky nav, then its products.
        assertEquals(java.util.Arrays.asList(SpaceAdapter.class, StickyNavAdapter.class, ProductAdapter.class),
                adapters(sticky));
        for (Object item : products(sticky).getProducts()) {
            assertNotNull(((Product) item).getProductName());
        }
        // Four products is fewer than one page.
        assertEquals(4, products(sticky).getProducts().size());
        // a list shorter than one page asks for no further page
        String log = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/backend.log")), "UTF-8");
        // The log is read as UTF-8 and searched for this tab's query with page=1; finding none
        // shows no further page was asked for.
        assertFalse(log.contains("query=hot&category=women&startPrice=0&endPrice=0&page=1&"));
    }

    /** The sort bar's choices reach the server as its sort orders; the column switch toggles. */
    @Test
    public void sortBarOrdersAndColumns() throws Exception {
        RecyclerView list = page(0);
        ProductAdapter products = products(list);
        // Sales sorts descending on the first tap and ascending on the second, price ascending and
        // coupon descending; each tap reloads the same adapter, so reading it after the 1000 ms
        // run sees the new order.
        list.findViewById(R.id.main_sort_id_sales_txt).performClick();
        Screens.run(1000);
        assertOrdered(values(products, 1), true);
        list.findViewById(R.id.main_sort_id_sales_txt).performClick();
        Screens.run(1000);
        assertOrdered(values(products, 1), false);
        list.findViewById(R.id.main_sort_id_price_txt).performClick();
        Screens.run(1000);
        assertOrdered(values(products, 2), false);
        list.findViewById(R.id.main_sort_id_coupon_txt).performClick();
        Screens.run(1000);
        assertOrdered(values(products, 3), true);

        // The list starts with view type 1; the iv_search button inside it switches the products
        // to type 3.
        assertEquals(1, products.getItemViewType(0));
        list.findViewById(R.id.iv_search).performClick();
        assertEquals(3, products.getItemViewType(0));
    }

    /** A coupon opens the product's link in its shop's app; a product without one is off sale. */
    @Test
    public void couponOpensTheShopLinkOrTellsTheProductIsGone() throws Exception {
        // 女装 then 精选 lets 数码's unseen page go; re-added, it loads
        page(1);
        page(0);
        RecyclerView list = page(2);
        ProductAdapter products = products(list);
        // Page 2 starts with view type 3, unlike page 0's type 1 in sortBarOrdersAndColumns.
        assertEquals(3, products.getItemViewType(0));
        int tapped = 0;
        // Only cells on screen are checked; rows with no product name, such as other modules, or
        // with a hidden coupon are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            TextView name = cell.findViewById(R.id.recom_product_item_id_product_name);
            View coupon = cell.findViewById(R.id.recom_product_item_id_juan_money);
            if (name == null || coupon.getVisibility() != View.VISIBLE) {
                continue;
            }
            // The cell is matched back to its Product by name; if several share a name, the last
            // match wins.
            Product product = null;
            for (Object item : products.getProducts()) {
                if (((Product) item).getProductName().contentEquals(name.getText())) {
                    product = (Product) item;
                }
            }
            coupon.performClick();
            tapped++;
            Intent opened = Screens.nextStarted(1000);
            // p1011 is the product whose coupon starts nothing: nextStarted gives null after 1000
            // ms and a toast says it is off sale.
            if ("p1011".equals(product.getId())) {
                assertEquals(null, opened);
                assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                // Other coupons start an ACTION_VIEW intent whose data ends with the product's
                // prodId.
                assertTrue(opened.getDataString(), opened.getDataString().endsWith(product.getProdId()));
            }
        }
        // Two coupon cells show on this page, one of them p1011.
        assertEquals(2, tapped);
    }

    /** Job 15: a hall cell's coupon opens in the app of the product's shop: Taobao, JD ("2") or Pinduoduo ("10"). */
    @Test
    public void couponOpensInTheAppOfTheProductsShop() throws Exception {
        // These three packages are installed through Robolectric's package manager shadow; index 0
        // is expected by default, 1 for source type "2" and 2 for "10".
        String[] apps = {"com.taobao.taobao", "com.jingdong.app.mall", "com.xunmeng.pinduoduo"};
        for (String name : apps) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = name;
            org.robolectric.Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        }
        java.util.Set<String> opened = new java.util.HashSet<>();
        // All three tabs are walked so that each source type appears at least once.
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView list = page(tab);
            ProductAdapter products = products(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View cell = list.getChildAt(i);
                TextView name = cell.findViewById(R.id.recom_product_item_id_product_name);
                View coupon = cell.findViewById(R.id.recom_product_item_id_juan_money);
                if (name == null || coupon == null || coupon.getVisibility() != View.VISIBLE) {
                    continue;
                }
                for (Object item : products.getProducts()) {
                    Product product = (Product) item;
                    // Matches the cell's product by name and skips p1011, which opens nothing.
                    if (product.getProductName().contentEquals(name.getText()) && !"p1011".equals(product.getId())) {
                        coupon.performClick();
                        Intent intent = Screens.nextStarted(1000);
                        String source = product.getSourcePlatType();
                        // Source "2" expects apps[1], "10" apps[2] and any other source apps[0];
                        // the product id is the failure message.
                        assertEquals(product.getId(), apps["2".equals(source) ? 1 : "10".equals(source) ? 2 : 0], intent.getPackage());
                        opened.add(intent.getPackage());
                    }
                }
            }
        }
        // The set must reach three packages, so each app was opened at least once.
        assertEquals(opened.toString(), 3, opened.size());
    }
}
