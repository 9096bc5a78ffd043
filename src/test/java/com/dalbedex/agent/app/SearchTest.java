/*
 * Robolectric tests of the product search screen and of sharing a search link, run against the
 * local back end's fixed product data, which sets the expected names and their order. Each test
 * resets static state, starts the back end and signs in a WeChat account, so the screen has a user
 * and a token. open() reaches the screen through Navigator.openSearch, as the app does, then opens
 * the recorded intent and lets it load. search() types a word, waits out the click debounce, taps
 * the action and waits for the answer. products() and names() read the ProductAdapter wrapped in
 * the screen's LoadWrapper, and AgentHelper's search history carries over between the steps of one
 * test.
 */
package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.agent.app.data.PromoteData;
import com.dalbedex.agent.app.data.ShareUrlData;
import com.dalbedex.agent.app.data.SuperProduct;
import com.dalbedex.agent.app.helper.AgentHelper;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.ui.SearchDetailActivity;
import com.dalbedex.agent.app.ui.adapter.RelatedAdapter;
import com.dalbedex.agent.app.ui.adapter.proadapter.ProductAdapter;
import com.velnonex.common.data.User;
import com.velnonex.common.widget.LoadWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 20 and 21: searching products from the search screen, and sharing a search link. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Signing in stores the token and user in static state; the reset() in the next setUp
        // clears them.
        Screens.signIn(app, "wx-openid-1001");
    }

    /** The search screen as the hall's search bar and the Search tab open it. */
    private SearchDetailActivity open() throws Exception {
        Navigator.openSearch(app);
        // Navigator only gets the start recorded, so the intent is taken and opened as a real
        // SearchDetailActivity, then given 300 ms to load.
        Intent intent = Screens.nextStarted(500);
        SearchDetailActivity screen = Screens.open(SearchDetailActivity.class, intent).get();
        Screens.run(300);
        return screen;
    }

    private void search(SearchDetailActivity screen, String word) throws Exception {
        ((TextView) screen.findViewById(R.id.search_detail_id_input)).setText(word);
        Screens.run(50); // a tap just after another is taken as a double tap (butterknife's debouncing)
        screen.findViewById(R.id.search_detail_id_action).performClick();
        // 1200 ms of looper time lets the back end's answer arrive and fill the list before the
        // caller asserts.
        Screens.run(1200);
    }

    private static List<?> products(SearchDetailActivity screen) {
        // The recycler's adapter is a LoadWrapper around the ProductAdapter. A null product list,
        // as before any search, becomes an empty list, so size checks and loops still work.
        List<?> products = ((ProductAdapter) ((LoadWrapper) screen.mRecyclerView.getAdapter()).getWrappedAdapter()).getProducts();
        return products == null ? new ArrayList<>() : products;
    }

    private static List<String> names(SearchDetailActivity screen) {
        List<String> names = new ArrayList<>();
        // names() is also used on super-search results, so SuperProduct items pass this
        // PromoteData cast.
        for (Object product : products(screen)) names.add(((PromoteData) product).getProdName());
        return names;
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A child is either a plain TextView, such as the leading prompt of the suggested
            // words, or a chip layout whose text sits in search_word_id_txt.
            TextView word = child instanceof TextView ? (TextView) child : child.findViewById(R.id.search_word_id_txt);
            texts.add(word.getText().toString());
        }
        return texts;
    }

    @Test
    public void searchesWithWordsModesFiltersAndHistory() throws Exception {
        SearchDetailActivity screen = open();
        // an empty keyword is refused
        screen.findViewById(R.id.search_detail_id_action).performClick();
        // With an empty input, tapping search only shows this toast.
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        // associated words while typing; one of them searches
        ((TextView) screen.findViewById(R.id.search_detail_id_input)).setText("充电");
        // Typing alone fetches associated words, and 1800 ms of looper time lets that request's
        // answer arrive.
        Screens.run(1800);
        assertEquals(View.VISIBLE, screen.rvRelatedData.getVisibility());
        // The typed part of each associated word comes back wrapped in bold tags, wherever it
        // falls in the word.
        assertEquals(Arrays.asList("<b>充电</b>宝", "<b>充电</b>器", "快充<b>充电</b>宝20000毫安", "65W氮化镓<b>充电</b>器"),
                ((RelatedAdapter) screen.rvRelatedData.getAdapter()).getItems());
        // RecyclerView creates no child views until it is measured and laid out, so without this
        // getChildAt(0) would be null.
        screen.rvRelatedData.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.rvRelatedData.layout(0, 0, 480, 800);
        screen.rvRelatedData.getChildAt(0).performClick();
        Screens.run(1200);
        // Picking a word puts its text into the input without the bold tags and runs the search.
        assertEquals("充电宝", ((TextView) screen.findViewById(R.id.search_detail_id_input)).getText().toString());
        assertEquals(View.VISIBLE, screen.mLlDetailContainer.getVisibility());
        // super search (the default) over every platform
        assertEquals(Arrays.asList("快充充电宝20000毫安"), names(screen));
        // Super search fills the list with SuperProduct items.
        assertTrue(products(screen).get(0) instanceof SuperProduct);

        // the single-platform mode, its platform filter and the coupon-only switch
        screen.findViewById(R.id.tv_title).performClick();
        search(screen, "充电");
        assertEquals(Arrays.asList("快充充电宝20000毫安", "65W氮化镓充电器"), names(screen));
        // The tao filter keeps only the second product. Choosing all again and then turning on the
        // coupon-only switch keeps only the first.
        screen.findViewById(R.id.fl_filter_tao).performClick();
        Screens.run(1000);
        assertEquals(Arrays.asList("65W氮化镓充电器"), names(screen));
        screen.findViewById(R.id.fl_filter_all).performClick();
        screen.findViewById(R.id.switch_button_hasconbpun).performClick();
        Screens.run(1000);
        assertEquals(Arrays.asList("快充充电宝20000毫安"), names(screen));

        // nothing found: the other mode's image and the words the text splits into, which search
        search(screen, "蓝色 耳机");
        assertEquals(0, products(screen).size());
        ViewGroup want = screen.statusView.findViewById(R.id.fl_words_want);
        assertEquals(Arrays.asList("你是不是想搜", "蓝色", "耳机"), texts(want));
        // Child 2 is the second split word, 耳机, and tapping it searches that word alone.
        want.getChildAt(2).findViewById(R.id.search_word_id_txt).performClick();
        Screens.run(1200);
        assertEquals(Arrays.asList("蓝牙降噪耳机"), names(screen));

        // history chips, latest first; a chip searches again; clearing empties them
        assertEquals(Arrays.asList("耳机", "蓝色 耳机", "充电", "充电宝"), AgentHelper.getSearchHistory());
        // A touch down on the input shows the history container, whose chips match the stored
        // history in order.
        screen.findViewById(R.id.search_detail_id_input).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, screen.mLlNearContainer.getVisibility());
        assertEquals(AgentHelper.getSearchHistory(), texts(screen.mFlNearly));
        // The raw id is checked against the generated constant before the click uses it, so a
        // changed resource table fails here instead of clicking another view.
        assertEquals(2131231344, R.id.search_product_id_clear);
        screen.findViewById(2131231344).performClick();
        // Clearing removes both the chips and the stored history.
        assertEquals(0, screen.mFlNearly.getChildCount());
        assertEquals(0, AgentHelper.getSearchHistory().size());

        // a result opens product detail
        search(screen, "充电");
        screen.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        screen.mRecyclerView.layout(0, 0, 480, 1600);
        // Drops intents already recorded, so nextStarted returns the one this click starts.
        shadowOf(app).clearNextStartedActivities();
        screen.mRecyclerView.getChildAt(0).performClick();
        Intent detail = Screens.nextStarted(500);
        assertNotNull(detail);
        assertEquals("com.dalbedex.agent.app.ui.ProductDetailActivity", detail.getComponent().getClassName());
    }

    @Test
    public void historyKeepsTheLatestTenWordsOnce() {
        // Trace: after w1 to w12 only the latest ten remain, w12 down to w3. Saving w5 again moves
        // it to the front instead of adding a copy, and the blank word is not stored. That gives
        // w5, w12 … w6, w4, w3.
        for (int i = 1; i <= 12; i++) AgentHelper.saveSearchHistory("w" + i);
        AgentHelper.saveSearchHistory("w5");
        AgentHelper.saveSearchHistory("  ");
        assertEquals(Arrays.asList("w5", "w12", "w11", "w10", "w9", "w8", "w7", "w6", "w4", "w3"),
                AgentHelper.getSearchHistory());
    }

    @Test
    public void sortMenuAndSortBarSetTheSortOfEachMode() throws Exception {
        SearchDetailActivity screen = open();
        screen.findViewById(R.id.tv_title).performClick();
        search(screen, "充电");
        // Child 0 of flSortPart is the single-platform sort bar; child 1, used at the end, is
        // super search's own bar.
        View bar = screen.flSortPart.getChildAt(0);
        bar.findViewById(R.id.main_sort_id_zh_sort_txt).performClick();
        // The sort label opens a PopupWindow. Its third ll_filter entry sets PROMOTION_PRICE_DESC
        // and renames the label, and the results reorder by price, highest first.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ((ViewGroup) menu.getContentView().findViewById(R.id.ll_filter)).getChildAt(2).performClick();
        Screens.run(1000);
        assertEquals("PROMOTION_PRICE_DESC", screen.sortValue);
        assertEquals(screen.getString(R.string.title_sort_price_desc),
                ((TextView) bar.findViewById(R.id.main_sort_id_zh_sort_txt)).getText().toString());
        assertEquals(Arrays.asList("65W氮化镓充电器", "快充充电宝20000毫安"), names(screen));

        bar.findViewById(R.id.main_sort_id_sales_txt).performClick();
        Screens.run(1000);
        assertTrue(screen.sortValue.startsWith("SALES_"));
        // The first sales tap may pick either direction, so the expected order follows whichever
        // SALES_ value was set.
        List<String> bySales = screen.sortValue.equals("SALES_ASC")
                ? Arrays.asList("快充充电宝20000毫安", "65W氮化镓充电器") : Arrays.asList("65W氮化镓充电器", "快充充电宝20000毫安");
        assertEquals(bySales, names(screen));

        // super search: its own bar sorts by sales, or by price
        screen.findViewById(R.id.tv_super_search).performClick();
        Screens.run(1200);
        // Super search keeps its own sort value, starting from this default. A tap on its sales
        // label then sets a SALES_PRICE_ value.
        assertEquals("SALES_QAUANTITY_DESC", screen.superSortValue);
        screen.flSortPart.getChildAt(1).findViewById(R.id.main_sort_id_sales_txt).performClick();
        Screens.run(1000);
        assertTrue(screen.superSortValue.startsWith("SALES_PRICE_"));
    }

    @Test
    public void shareBuildsTheSearchLinkOfEachMode() throws Exception {
        SearchDetailActivity screen = open();
        // The expected link embeds the signed-in user's agent id.
        String agentId = User.getUser(app).getAgentId();
        // The share icon stays hidden until a search has run.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_share).getVisibility());
        search(screen, "充电");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_share).getVisibility());
        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(R.id.iv_share).performClick();
        Intent share = Screens.nextStarted(500);
        assertEquals("com.dalbedex.agent.app.ui.ProductListPageShareActivity", share.getComponent().getClassName());
        // The share screen receives the link and title as a serializable ShareUrlData extra.
        ShareUrlData data = (ShareUrlData) share.getSerializableExtra("shareUrlData");
        // the first result (most sold) has no coupon: the title says 5
        assertEquals("快来抢5元无门槛优惠券", data.getTitle());
        // searchText is the UTF-8 percent-encoding of 充电. The super-mode link carries sortSuper
        // and searchType=union.
        assertTrue(data.getUrl(), data.getUrl().endsWith("/search?agentId=" + agentId + "&searchText=%E5%85%85%E7%94%B5"
                + "&hasCoupon=false&nav=0&sortSuper=SALES_QAUANTITY_DESC&searchType=union"));

        // After switching to single-platform mode and the jd filter, the link carries sort and pP
        // instead, with searchType=common, and the title changes to 20.
        screen.findViewById(R.id.tv_title).performClick();
        Screens.run(1200);
        screen.findViewById(R.id.fl_filter_jd).performClick();
        Screens.run(1000);
        screen.findViewById(R.id.iv_share).performClick();
        data = (ShareUrlData) Screens.nextStarted(500).getSerializableExtra("shareUrlData");
        assertEquals("快来抢20元无门槛优惠券", data.getTitle());
        assertTrue(data.getUrl(), data.getUrl().endsWith("&hasCoupon=false&nav=0&sort=DEFAULT&pP=2&searchType=common"));
    }
}
