/*
 * Pull-to-refresh layout for a RecyclerView that keeps a footer load view, an optional StatusView
 * and the adapter in step with refresh and paging results. A header and a forwarding footer both
 * report pull events to this class, and onPullFinish and onPullReset then decide whether the next
 * page loads by itself. Callers report results through onDataLoaded, which sets hasMoreData from
 * page numbers or list size before completing both refresh and load-more. The int loadStatus is
 * written by most of these paths, and setLoadStatus maps each code onto an XRefreshViewFooter
 * state. Attaching finds the StatusView and binds the adapter; detaching completes loading,
 * cancels forced-load retries and unbinds.
 */
package com.velnonex.pullrefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshViewFooter;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.util.Biz;
import com.velnonex.common.util.Logger;
import com.velnonex.common.widget.LoadWrapper;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.PullRefreshUtil;

import java.util.List;

/******************************************
 * 包名:com.velnonex.pullrefreshlayout.widget
 * 作用:支持StatusView,LoadWrapper的下拉刷新Layout
 ******************************************/
public class RefreshRecyclerLayout extends DefaultPullRefreshLayout implements PullRefreshLayout.OnPullListener {
    /**
     * 是否还有更多数据
     */
    private boolean hasMoreData;
    /**
     * Receives each pull percent passed to onPullChange.
     */
    private PullChangeListener pullChangeListener;
    /**
     * Set true only after a successful pull with more data, which lets the delayed task in
     * onPullReset() start the next page.
     */
    private boolean loadAfterPull;
    /**
     * Counts forceLoad() retries made while a refresh is still running; onPullHolding() resets it
     * to 0.
     */
    private int forceLoadCount;
    /**
     * Footer code read by setLoadStatus: 0 idle, 1 or 2 refreshing, 3 finish(false), 4 complete, 5
     * ready, 6 finish(true); a footer tap reloads only at 3.
     */
    private int loadStatus;
    /**
     * When null, setLoadStatus takes the footer from a LoadWrapper adapter and wires its click.
     */
    private View loadView;
    /**
     * Searched for among the target view's siblings on attach unless already set.
     */
    private StatusView statusView;
    /**
     * ANDed into every updateLoadMoreEnabled() call, so while it is false load-more stays off
     * whatever callers pass.
     */
    private boolean autoLoadingEnabled = true;

    /**
     * Non-null means a LoadWrapper is already hooked, which makes later bindAdapter() calls return
     * early.
     */
    private LoadWrapper.OnLoadMoreListener loadWrapperCallback;
    /**
     * Kept so unbindAdapter() unregisters from the adapter the observer was added to, even if the
     * RecyclerView's adapter has changed since.
     */
    private RecyclerView.Adapter observedAdapter;

    /**
     * The same object listens to the header and, through PullForwardFooterView, to the footer, so
     * pulls from either end reach the same handlers. Load-more starts off and is turned on after a
     * pull that reports more data.
     */
    public RefreshRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ClassicsHeader header = new ClassicsHeader(context);
        header.setOnPullListener(this);
        updateLoadMoreEnabled(false);
        setTwinkEnable(false);
        setHeaderView(header);
        setRefreshTriggerDistance(PullRefreshUtil.dipToPx(getContext(), 80.0F));
        setLoadTriggerDistance(100);
        setFooterView(new PullForwardFooterView(context));
        // Runs through the message queue after construction; both pull directions are then capped
        // at one screen height.
        this.post(new Runnable() {
            @Override
            public void run() {
                Logger.log("RefreshRecyclerLayout", "run: " + PullRefreshUtil.getScreenHeight(getContext()));
                setPullDownMaxDistance(PullRefreshUtil.getScreenHeight(getContext()));
                setPullUpMaxDistance(PullRefreshUtil.getScreenHeight(getContext()));
            }
        });
    }

    public void updateLoadMoreEnabled(boolean enabled) {
        // With autoLoadingEnabled false the result is false (true & false gives false), so both
        // load-more and auto-loading are switched off.
        enabled = autoLoadingEnabled & enabled;
        setLoadMoreEnable(enabled);
        setAutoLoadingEnable(enabled);
    }

    /**
     * Looks only when the target view's parent is not this layout; the first StatusView child of
     * that parent is taken.
     */
    private void findStatusView() {
        if (statusView != null) return;
        ViewGroup parent = null;
        if (getTargetView().getParent() != this) {
            parent = (ViewGroup) getTargetView().getParent();
        }
        if (parent == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof StatusView) {
                statusView = (StatusView) parent.getChildAt(i);
                return;
            }
        }
    }


    /**
     * 绑定适配器
     */
    private void bindAdapter() {
        if (loadWrapperCallback != null) return;
        View targetView = getTargetView();
        if (targetView instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) targetView).getAdapter();
            try {//注册失败时只打印异常
                // A second registration of the same observer, as after clearLoadState(false), throws from
                // the adapter and lands in the catch. A null adapter does the same. Either way the
                // LoadWrapper listener below is still set.
                adapter.registerAdapterDataObserver(adapterObserver);
                observedAdapter = adapter;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A LoadWrapper adapter gets a listener that starts autoLoading(0) when the adapter
            // asks for more.
            if (adapter instanceof LoadWrapper) {
                loadWrapperCallback = new LoadWrapper.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Same checks as the delayed auto-load in onPullReset(), except that
                        // loadAfterPull and isMoving() are not tested.
                        if (isLoadMoreEnable() && autoLoadingEnabled && !isRefreshing()) {
                            Logger.log("RefreshRecyclerLayout", "onLoad LoadWrapper : autoLoading");
                            autoLoading(0);
                        }
                    }
                };
                ((LoadWrapper) adapter).setLoadMoreListener(loadWrapperCallback);
            }
        }
    }

    /**
     * Nulling loadWrapperCallback is what lets the next bindAdapter() run through again.
     */
    private void unbindAdapter() {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(adapterObserver);
            observedAdapter = null;
        }
        loadWrapperCallback = null;
    }

    public View getLoadView() {
        return loadView;
    }

    public int getState() {
        return loadStatus;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findStatusView();
        bindAdapter();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends any refresh or load-more with complete = true before the pending retry is cancelled
        // and the adapter is unbound.
        onDataLoaded(true, null);
        removeCallbacks(forceLoadRunnable);
        unbindAdapter();
        Logger.log("RefreshRecyclerLayout", "onDetachedFromWindow: ");
    }


    @Override
    protected void onStartLoading() {
        Logger.log("RefreshRecyclerLayout", "loadStatus onLoading: --------------------");
        // Any queued forceLoad() retry is dropped because loading has now started.
        removeCallbacks(forceLoadRunnable);
        setLoadStatus(1);
        super.onStartLoading();
    }

    @Override
    protected void onStartRefresh() {
        Logger.log("RefreshRecyclerLayout", " loadStatus onRefresh: --------------------");
        removeCallbacks(forceLoadRunnable);
        // A refresh puts the footer back to the ready code 5.
        setLoadStatus(5);
        super.onStartRefresh();
    }

    /**
     * The flag is stored before updateLoadMoreEnabled so the AND inside it sees the new value. The
     * LoadWrapper's own flag is set on a later message-queue pass, using whatever adapter the
     * RecyclerView holds then.
     */
    public void setAutoLoadingAble(final boolean enabled) {
        autoLoadingEnabled = enabled;
        updateLoadMoreEnabled(enabled);
        post(new Runnable() {
            @Override
            public void run() {
                if (!(getTargetView() instanceof RecyclerView)) return;
                RecyclerView.Adapter adapter = ((RecyclerView) getTargetView()).getAdapter();
                if (adapter instanceof LoadWrapper) {
                    ((LoadWrapper) adapter).setLoadMoreEnabled(enabled);
                }
            }
        });
    }

    public void setLoadView(View loadView) {
        Logger.log("RefreshRecyclerLayout", "setLoadView: "+this.loadView+"    "+loadView);
        this.loadView = loadView;
        Logger.log("RefreshRecyclerLayout", "setLoadView--------------: "+this.loadView+"    "+loadView);
    }

    public void setOnPullChange(PullChangeListener pullChangeListener) {
        this.pullChangeListener = pullChangeListener;
    }

    public void setStatusView(StatusView statusView) {
        this.statusView = statusView;
    }

    /**
     * Reposted by forceLoad() for retries; removed when loading or refreshing starts and on
     * detach.
     */
    private final Runnable forceLoadRunnable = new Runnable() {
        @Override
        public void run() {
            forceLoad();
        }
    };
    /**
     * Each item-range callback routes to onChanged(), which acts only when the list is empty: it
     * shows the empty page unless loadStatus is 0, then sets the footer to ready.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            if (getTargetView() instanceof RecyclerView && Biz.isRecyclerViewEmpty((RecyclerView) getTargetView())) {
                Logger.log("AdapterDataObserver", "onChanged:AdapterDataObserver ");
                if (loadStatus != 0 && statusView != null) {
                    statusView.showEmpty();
                }
                setLoadStatus(5);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public void forceLoad() {
        removeCallbacks(forceLoadRunnable);
        // Worked example: the count starts at 0, so calls see 0 through 4 and repost five times,
        // about 1750 ms in total. The sixth call, or any call where isRefreshing() is false, loads
        // at once while load-more is on (a list at its last page loads nothing more). The count is
        // reset only in onPullHolding().
        if (isRefreshing() && forceLoadCount++ < 5) {//最多重试5次，每次间隔350ms
            Logger.log("RefreshRecyclerLayout", "forceLoading: forceLoadTryTimes  " + forceLoadCount);
            postDelayed(forceLoadRunnable, 350);
        } else if (isLoadMoreEnable()) {
            autoLoading(0);
        }
    }

    /**
     * Re-runs setLoadStatus with the current code, which fetches a missing footer and recomputes
     * its visibility from whether the list is empty.
     */
    public void refreshLoadStatus() {
        setLoadStatus(loadStatus);
    }

    /**
     * 完全重置加载状态并重新绑定
     */
    public void resetLoad() {
        clearLoadState(true);
    }

    /**
     * Pages count from zero: totalPage 3 with page 1 gives 1 < 2, more data; page 2 gives 2 < 2,
     * none. With null info or totalPage 0, a non-empty list counts as more data. Refresh and
     * load-more are then completed with the same flag.
     */
    public void onDataLoaded(boolean complete, @Nullable BaseData.BaseInfoData infoData, @Nullable List datas) {
        if (infoData != null && infoData.getTotalPage() != 0) {
            hasMoreData = (infoData.getPage() < (infoData.getTotalPage() - 1));
        } else {
            hasMoreData = !Biz.isEmptyList(datas);
        }
        // A refresh that is not a load-more puts the StatusView back to idle.
        if (!isLoading() && isRefreshing()) {
            if (statusView != null) {
                statusView.showIdle();
            }
        }
        if (hasMoreData) {
            setLoadStatus(5);
        }
        // The error page appears only outside a refresh, when loading failed, no more data is
        // expected and the list is empty.
        if (!isRefreshing() && getTargetView() instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) getTargetView();
            if (!complete && !hasMoreData && Biz.isRecyclerViewEmpty(rv)) {
                if (statusView != null) {
                    statusView.showError();
                }
            }
        }
        super.refreshComplete(complete);
        super.loadMoreComplete(complete);
    }

    @Override
    public void onPullReset() {
        // After 50 ms the finished code 6 set by onPullFinish becomes ready 5.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadStatus == 6) {
                    setLoadStatus(5);
                }
            }
        }, 50);
        // After 250 ms the next page loads, but only after a successful pull with more data and
        // while nothing is moving or refreshing. An AppCompatActivity context must be RESUMED; any
        // other context loads at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                //满足条件时自动加载更多
                if (isLoadMoreEnable() && autoLoadingEnabled && loadAfterPull && !isMoving() && !isRefreshing()) {
                    if (getContext() instanceof AppCompatActivity) {
                        Lifecycle.State state = ((AppCompatActivity) getContext()).getLifecycle().getCurrentState();
                        if (state == Lifecycle.State.RESUMED) {
                            autoLoading(0);
                        }
                        Logger.log("RefreshRecyclerLayout", "AppCompatActivity run: autoLoading");
                    } else {
                        Logger.log("RefreshRecyclerLayout", "Context  " + getContext());
                        autoLoading(0);
                    }
                }
            }
        }, 250);
    }

    /**
     * With complete true the observer and LoadWrapper listener are dropped and loadView is
     * cleared, so setLoadStatus fetches and wires the footer again. Calling onAttachedToWindow()
     * directly also runs the superclass attach code before rebinding.
     */
    public void clearLoadState(boolean complete) {
        if (complete) {
            unbindAdapter();
            this.loadView = null;
        }
        onAttachedToWindow();
    }

    /**
     * Stores the code and lazily takes the footer from a LoadWrapper adapter. For an
     * XRefreshViewFooter it then hides the footer while the list is empty and applies the matching
     * state; codes outside 0 to 6 change only visibility.
     */
    public void setLoadStatus(int loadStatus) {
        Logger.log("RefreshRecyclerLayout", "loadStatus-----: " + loadStatus);
        this.loadStatus = loadStatus;
        if (loadView == null && getTargetView() instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) getTargetView()).getAdapter();
            if (adapter instanceof LoadWrapper) {
                loadView = ((LoadWrapper) adapter).getFooter();
                //点击加载视图重新加载更多
                loadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the code at click time, so a tap retries only after a failed pull
                        // (code 3).
                        if (RefreshRecyclerLayout.this.loadStatus == 3) {
                            updateLoadMoreEnabled(true);
                            autoLoading(0);
                        }
                    }
                });
            }
        }
        if (loadView instanceof XRefreshViewFooter) {
            RecyclerView rv = (RecyclerView) getTargetView();
            loadView.setVisibility(Biz.isRecyclerViewEmpty(rv) ? View.GONE : View.VISIBLE);
            Logger.log("RefreshRecyclerLayout", "loadStatus: " + Biz.isRecyclerViewEmpty(rv) + "   " + (loadView.getVisibility() == View.VISIBLE));
            switch (loadStatus) {
                case 0: { ((XRefreshViewFooter) loadView).onStateIdle(); break; }
                case 1: case 2: { ((XRefreshViewFooter) loadView).onStateRefreshing(); break; }
                case 4: { ((XRefreshViewFooter) loadView).onStateComplete(); break; }
                case 5: { ((XRefreshViewFooter) loadView).onStateReady(); break; }
                case 6: { ((XRefreshViewFooter) loadView).onStateFinish(true); break; }
                case 3: { ((XRefreshViewFooter) loadView).onStateFinish(false); break; }
            }
        }
    }

    @Override
    public void onPullHolding() {
        // A new pull gives forceLoad() a fresh set of five retries.
        forceLoadCount = 0;
    }

    /**
     * With no page info, hasMoreData follows Biz.isEmptyList(datas) alone.
     */
    public void onDataLoaded(boolean complete, List datas) {
        this.onDataLoaded(complete, null, datas);
    }

    @Override
    public void onPullFinish(boolean success) {
        Logger.log("RefreshRecyclerLayout", "onPullFinish: " + success);
        // Success with more data re-enables load-more; code 6 is set only while busy, and
        // onPullReset() turns it into 5 after 50 ms.
        if (success) {
            // loadAfterPull lets the 250 ms task in onPullReset() start the next page automatically.
            if (hasMoreData) {//还有更多数据，允许加载更多
                loadAfterPull = true;
                updateLoadMoreEnabled(true);
                if (isBusy()) {
                    setLoadStatus(6);
                }
            } else {//没有更多数据
                // With no more data, an empty list switches the StatusView to its empty page.
                if (getTargetView() instanceof RecyclerView && Biz.isRecyclerViewEmpty((RecyclerView) getTargetView())) {
                    Logger.log("RefreshRecyclerLayout", "run2222222222222222: ");
                    if (statusView != null) {
                        statusView.showEmpty();
                    }
                }
                loadAfterPull = false;
                setLoadStatus(4);
                updateLoadMoreEnabled(false);
            }
        } else {
            // On failure the footer gets code 3, which makes a tap retry. If the list is empty and
            // a StatusView exists, the error page is shown and the code is overwritten with 5, so
            // a footer tap then does nothing.
            updateLoadMoreEnabled(false);
            setLoadStatus(3);
            loadAfterPull = false;
            if (getTargetView() != null && getTargetView() instanceof RecyclerView && Biz.isRecyclerViewEmpty((RecyclerView) getTargetView())) {
                if (statusView != null) {
                    statusView.showError();
                    setLoadStatus(5);
                }
            }
        }
    }


    @Override
    public void onPullChange(float percent) {
        if (pullChangeListener != null) {
            pullChangeListener.onPullChanged(percent);
        }
        // Whenever the move distance is below zero the children are moved back to 0, so that pull
        // is reported but does not shift the content.
        if (getMoveDistance() < 0) {
            moveChildren(0);
        }
    }

    @Override
    public void onPullHoldTrigger() {

    }

    @Override
    public void onPullHoldUnTrigger() {

    }

    /**
     * Footer with no content of its own that forwards each pull callback it overrides to the outer
     * layout, so footer pulls run the same logic as header pulls.
     */
    private class PullForwardFooterView extends View implements PullRefreshLayout.OnPullListener {

        public PullForwardFooterView(Context context) {
            super(context);
        }

        @Override
        public void onPullChange(float v) {
            RefreshRecyclerLayout.this.onPullChange(v);
        }

        @Override
        public void onPullHoldUnTrigger() {
            RefreshRecyclerLayout.this.onPullHoldUnTrigger();
        }

        @Override
        public void onPullReset() {
            RefreshRecyclerLayout.this.onPullReset();
        }

        @Override
        public void onPullHolding() {
            RefreshRecyclerLayout.this.onPullHolding();
        }

        @Override
        public void onPullHoldTrigger() {
            RefreshRecyclerLayout.this.onPullHoldTrigger();
        }

        @Override
        public void onPullFinish(boolean b) {
            RefreshRecyclerLayout.this.onPullFinish(b);
        }
    }

    /**
     * Receives the pull percent from onPullChange for either the header or the footer.
     */
    public interface PullChangeListener {
        void onPullChanged(float percent);
    }
}
