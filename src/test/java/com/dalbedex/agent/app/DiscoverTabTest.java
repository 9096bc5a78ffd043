package com.dalbedex.agent.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.agent.app.ui.DynamicDelegateFragment;
import com.velnonex.common.ComSecWithFrgActivity;
import com.velnonex.common.data.PromoteData;
import com.velnonex.common.widget.LoadWrapper;
import com.velnonex.dynimac.DynamicFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 17: the Discover tab (tab 1) against the back-end stand-in, hosted the way the app hosts any
 * fragment and made visible the way the main screen's pager does; and job 11's switch to a
 * channel named by a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        Screens.signIn(app, "wx-openid-1001");
    }

    private DynamicDelegateFragment openTab() {
        Intent intent = new Intent(app, ComSecWithFrgActivity.class)
                .putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_NAME, DynamicDelegateFragment.class.getName());
        ComSecWithFrgActivity host = Screens.open(ComSecWithFrgActivity.class, intent).get();
        return (DynamicDelegateFragment) host.getSupportFragmentManager().findFragmentByTag(DynamicDelegateFragment.class.getName());
    }

    private static RecyclerView.Adapter<RecyclerView.ViewHolder> feed(DynamicDelegateFragment tab, int page) {
        DynamicFragment fragment = (DynamicFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) tab.getVpLayout().getAdapter()).getItem(page);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_data);
        return ((LoadWrapper) list.getAdapter()).getWrappedAdapter();
    }

    /** Runs the main looper until the feed has rows or the time is up; the row count. */
    private static int rowsAfter(DynamicDelegateFragment tab, int page, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && (tab.getVpLayout().getAdapter().getCount() <= page
                || feed(tab, page).getItemCount() == 0)) {
            Screens.run(20);
        }
        return tab.getVpLayout().getAdapter().getCount() <= page ? -1 : feed(tab, page).getItemCount();
    }

    @Test
    public void channelsShowAsTabsAndPostsPageFourAtATime() throws Exception {
        DynamicDelegateFragment tab = openTab();
        tab.setUserVisibleHint(true);

        // The feed's size each time it changes: the first page brings 4 posts.
        final List<Integer> sizes = new ArrayList<>();
        final List<String> inserted = new ArrayList<>();
        long end = System.currentTimeMillis() + 3000;
        while (tab.getVpLayout().getAdapter() == null || tab.getVpLayout().getAdapter().getCount() == 0
                || ((DynamicFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) tab.getVpLayout().getAdapter()).getItem(0)).getView() == null) {
            Screens.run(5);
            if (System.currentTimeMillis() > end) {
                break;
            }
        }
        final RecyclerView.Adapter<RecyclerView.ViewHolder> watched = feed(tab, 0);
        if (watched.getItemCount() > 0) {
            sizes.add(watched.getItemCount());
        }
        watched.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                sizes.add(watched.getItemCount());
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                sizes.add(watched.getItemCount());
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                sizes.add(watched.getItemCount());
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        rowsAfter(tab, 0, 3000);
        assertEquals(Integer.valueOf(4), sizes.get(0));
        // once the channels came (a refresh may still be in flight), the status view no longer
        // shows loading over them (0: idle)
        for (int i = 0; i < 150 && tab.getSvStatus().getState() != 0; i++) {
            Screens.run(20);
        }
        assertEquals(0, tab.getSvStatus().getState());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tab.getTlLayout().getTabCount(); i++) {
            names.add(((TextView) tab.getTlLayout().getTabAt(i).getCustomView().findViewById(R.id.tv_sticky_name)).getText().toString());
        }
        assertEquals("[推荐, 好物, 素材]", names.toString());
        assertEquals(View.VISIBLE, tab.getFlLayoutContainer().getVisibility());
        // The next page comes by itself: seven posts in all.
        Screens.run(1500);
        RecyclerView.Adapter<RecyclerView.ViewHolder> feed = feed(tab, 0);
        assertEquals(7, feed.getItemCount());
        // the list is told that rows 4-6 are new, so it lays them out
        assertEquals("[4+3]", inserted.toString());

        // Every post type gets its row: pinned first, then the newest.
        RecyclerView list = tab.getVpLayout().findViewById(R.id.rv_data);
        List<String> rows = new ArrayList<>();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < feed.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = feed.onCreateViewHolder(list, feed.getItemViewType(i));
            feed.onBindViewHolder(holder, i);
            TextView description = holder.itemView.findViewById(R.id.tv_description);
            rows.add(holder.getClass().getSimpleName() + ":" + (description.getVisibility() == View.VISIBLE ? description.getText() : "-"));
            views.add(holder.itemView);
        }
        assertEquals("[HolderDynamicPicWord:今日爆款：保温杯直降20元, HolderDynamicPicWordTypeThree:居家三件套，一起买更省, "
                + "HolderDynamicPicWordSingle:新品上架海报, HolderDynamicPicWord:一分钟看懂怎么领券, HolderDynamicArticle:-, "
                + "HolderDynamicArticle:冬季好物清单\n第一期, HolderDynamicPicWordFour:晒单合集]", rows.toString());
        View pinned = views.get(0);
        assertEquals("浏览 1.3万", ((TextView) pinned.findViewById(R.id.tv_brown)).getText().toString());
        assertEquals("分享 320", ((TextView) pinned.findViewById(R.id.tv_share)).getText().toString());
        assertNotNull(((TextView) pinned.findViewById(R.id.tv_nick_name)).getCompoundDrawables()[2]);
        assertNull(((TextView) views.get(1).findViewById(R.id.tv_nick_name)).getCompoundDrawables()[2]);
        View tile = ((ViewGroup) pinned.findViewById(R.id.fl_imgs_orignal)).getChildAt(0);
        // An agent sees his share of the commission: half of 8.00.
        assertEquals("赚¥4.00", ((TextView) tile.findViewById(R.id.tv_commission)).getText().toString());
        assertEquals(View.VISIBLE, views.get(3).findViewById(R.id.iv_player).getVisibility());

        // A product tile opens the product detail screen (route /agent/detail) with the product.
        tile.performClick();
        Intent detail = Screens.nextStarted(1000);
        assertEquals(com.dalbedex.agent.app.ui.ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("dp1", detail.getStringExtra("id"));
        assertEquals("保温杯 500ml", ((PromoteData) detail.getSerializableExtra("outProduct")).getProdName());
    }

    /** A notification names a channel before the channels are in: the tab switches once they are. */
    @Test
    public void handedChannelIsShownOnceChannelsLoad() throws Exception {
        DynamicDelegateFragment tab = openTab();
        Bundle message = new Bundle();
        message.putString("channelId", "c3");
        tab.handleBundle(message, null);
        tab.setUserVisibleHint(true);

        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end && ShadowToast.getTextOfLatestToast() == null) {
            Screens.run(20);
        }
        assertEquals("小编偷懒中，请稍等片刻", ShadowToast.getTextOfLatestToast());
        assertEquals(2, tab.getVpLayout().getCurrentItem());
        assertEquals(0, feed(tab, 2).getItemCount());
        assertTrue(feed(tab, 0).getItemCount() > 0);
    }
}
