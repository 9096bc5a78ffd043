/*
 * Builds a list screen in setUp. A RefreshRecyclerLayout holds a FrameLayout with a RecyclerView,
 * whose adapter is a LoadWrapper around Rows, and a StatusView. The tests drive it through
 * autoRefresh, onDataLoaded and clicks. They then check the StatusView state, the LoadWrapper
 * footer text and how often the listener heard a refresh or a load. Each step is followed by
 * settle() so that posted and delayed work has run. Pages are numbered from 0, so page(0, 2)
 * leaves one more page to load.
 */
package com.velnonex.pullrefreshlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.SparseArray;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.agent.app.Screens;
import com.google.gson.Gson;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.widget.LoadWrapper;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list screen as the screens build it: RefreshRecyclerLayout around a RecyclerView with a
 * LoadWrapper and a StatusView beside it, fed through onDataLoaded before the adapter gets the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshRulesTest {
    /**
     * The state codes StatusView.getState returns; the status-change listener reports the same
     * values, for example 2, 1, 4 for error, loading, empty.
     */
    private static final int IDLE = 0, LOADING = 1, ERROR = 2, EMPTY = 4;

    private AppCompatActivity activity;
    private RefreshRecyclerLayout layout;
    private StatusView status;
    private Rows rows;
    private LoadWrapper wrapper;
    /**
     * refreshes and loads are raised by the listener added in setUp; tests compare them to count
     * onRefresh and onLoading calls.
     */
    private int refreshes;
    private int loads;

    /** Plain rows of text. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<>();

        /**
         * notifyDataSetChanged follows every append. The tests call add only after onDataLoaded,
         * in the order the screens use.
         */
        void add(List<String> more) {
            items.addAll(more);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        activity = Screens.open(AppCompatActivity.class, null).get();
        layout = new RefreshRecyclerLayout(activity, null);
        FrameLayout content = new FrameLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        rows = new Rows();
        wrapper = new LoadWrapper(activity, rows);
        list.setAdapter(wrapper);
        status = new StatusView(activity, null);
        content.addView(list);
        content.addView(status);
        layout.addView(content);
        layout.setTargetView(list);
        layout.addListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoading() {
                loads++;
            }
        });
        // The layout becomes the content view and is settled, so it is attached and laid out
        // before any test step.
        activity.setContentView(layout);
        settle();
    }

    /** Runs the main looper past the layout's delayed steps and animations. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static BaseData.BaseInfoData<?> page(int page, int totalPage) {
        // Gson fills only page and totalPage from JSON; for example page(1, 2) parses
        // {"page":1,"totalPage":2}.
        return new Gson().fromJson("{\"page\":" + page + ",\"totalPage\":" + totalPage + "}", BaseData.BaseInfoData.class);
    }

    private static List<String> ten(String prefix) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(prefix + i);
        }
        return list;
    }

    private String footerText() {
        View footer = wrapper.getFooter();
        // The footer is a ViewGroup whose child at index 1 is its text. A footer that is not
        // VISIBLE gives "", so a hidden footer compares as empty.
        return footer.getVisibility() == View.VISIBLE ? ((TextView) ((ViewGroup) footer).getChildAt(1)).getText().toString() : "";
    }

    /** The StatusView children that show. */
    private String shown() {
        // Names are appended with no separator, so two visible children would give
        // "progressretry". The single-name assertions therefore prove that only one child shows.
        StringBuilder names = new StringBuilder();
        if (status.findViewById(R.id.cp_progress).getVisibility() == View.VISIBLE) names.append("progress");
        if (status.findViewById(R.id.iv_retry).getVisibility() == View.VISIBLE) names.append("retry");
        if (status.findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE) names.append("empty");
        return names.toString();
    }

    /** Refreshes and answers with the first page of the given number. */
    private void refreshWithFirstPage(int totalPage) {
        layout.autoRefresh();
        settle();
        List<String> first = ten("p0-");
        // The layout hears about the page before the adapter gets its rows, the same order the
        // screens use.
        layout.onDataLoaded(true, page(0, totalPage), first);
        rows.add(first);
        settle();
    }

    @Test
    public void refreshLoadsNextPagesUntilTheLastOne() {
        layout.autoRefresh();
        settle();
        assertEquals(1, refreshes);
        assertEquals(LOADING, status.getState());

        List<String> first = ten("p0-");
        layout.onDataLoaded(true, page(0, 2), first);
        rows.add(first);
        settle();
        // More pages: the next one loads once, by itself, and the footer row says so.
        assertEquals(IDLE, status.getState());
        // After page 0 of 2 the layout starts the next load itself, and loads becomes 1 without
        // any scrolling.
        assertTrue(layout.isLoading());
        assertEquals(1, loads);
        // 11 is the 10 rows plus the footer row.
        assertEquals(11, wrapper.getItemCount());
        assertEquals("正在加载...", footerText());

        List<String> last = ten("p1-");
        layout.onDataLoaded(true, page(1, 2), last);
        rows.add(last);
        settle();
        // Page 1 of 2 is the last, so load-more is turned off and the footer shows its no-more
        // text.
        assertFalse(layout.isBusy());
        assertEquals(1, loads);
        assertFalse(layout.isLoadMoreEnable());
        assertEquals("没有更多了", footerText());

        // A screen that turns auto-loading off loses the footer row.
        layout.setAutoLoadingAble(false);
        settle();
        // 20 is the rows alone, with the footer row gone.
        assertEquals(20, wrapper.getItemCount());
    }

    @Test
    public void failedPageShowsRetryFooterThatLoadsAgain() {
        refreshWithFirstPage(3);
        assertEquals(1, loads);

        // A failed later page leaves the status view idle, since rows are already shown, and puts
        // the retry text in the footer without loading again.
        layout.onDataLoaded(false, null);
        settle();
        assertEquals(1, loads);
        assertEquals(IDLE, status.getState());
        assertEquals("加载失败，点击重试", footerText());

        // Clicking the footer starts the next load again, raising loads to 2 and bringing back the
        // loading text.
        wrapper.getFooter().performClick();
        settle();
        assertEquals(2, loads);
        assertEquals("正在加载...", footerText());
    }

    @Test
    public void emptyOrFailedFirstPageFillsTheStatusView() {
        layout.autoRefresh();
        settle();
        // An empty first page with totalPage 0 shows the empty child, hides the footer and loads
        // nothing more.
        layout.onDataLoaded(true, page(0, 0), Collections.emptyList());
        settle();
        assertEquals(EMPTY, status.getState());
        assertEquals("empty", shown());
        assertEquals(View.GONE, wrapper.getFooter().getVisibility());
        assertEquals(0, loads);

        // The retry button refreshes again, showing the spinner.
        status.findViewById(R.id.iv_btn_bg).performClick();
        settle();
        assertEquals(2, refreshes);
        assertEquals(LOADING, status.getState());

        // A failure on the first page goes to the status view as ERROR, not to the footer.
        layout.onDataLoaded(false, null);
        settle();
        assertEquals(ERROR, status.getState());
        assertEquals("retry", shown());
        assertEquals(0, loads);
    }

    @Test
    public void statusViewShowsOneStateAndKeepsItOverRecreation() {
        List<Integer> heard = new ArrayList<>();
        status.setOnStatusChange(heard::add);

        status.showError();
        assertEquals("retry", shown());
        status.showLoading();
        assertEquals("progress", shown());
        status.showEmpty();
        assertEquals("empty", shown());
        assertEquals(List.of(ERROR, LOADING, EMPTY), heard);

        // Android saves view state only for views with an id, so the view gets one before saving
        // and the new view reuses it to restore.
        status.setId(View.generateViewId());
        SparseArray<Parcelable> saved = new SparseArray<>();
        status.saveHierarchyState(saved);
        StatusView recreated = new StatusView(activity, null);
        recreated.setId(status.getId());
        recreated.restoreHierarchyState(saved);
        // The restored view reports EMPTY and shows the empty image, so the state survives
        // recreation.
        assertEquals(EMPTY, recreated.getState());
        assertEquals(View.VISIBLE, recreated.findViewById(R.id.iv_empty).getVisibility());
    }
}
