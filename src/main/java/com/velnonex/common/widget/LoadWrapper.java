/*
 * Wraps another RecyclerView adapter and adds one footer row after its items while load-more is
 * enabled. Binding that row calls a listener. An observer re-sends every change the inner adapter
 * reports at the same positions, because the footer sits after all inner items and shifts none of
 * them. Positions below the inner count go straight to the inner adapter. The position equal to
 * that count is the footer, which gets its own view type, a full row in grid and staggered
 * layouts, and an id equal to its position.
 */
package com.velnonex.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.andview.refreshview.XRefreshViewFooter;
import com.velnonex.common.util.Logger;

public class LoadWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter wrappedAdapter;
    private XRefreshViewFooter footer;
    /**
     * Starts true, so a new wrapper shows the footer row at once; the constructor always sets a
     * footer.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Relays each change from the inner adapter to this adapter's own observers with the same
     * positions, so changes made to the inner adapter reach the RecyclerView.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        public void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }

        public void onItemRangeChanged(int i, int i2) {
            super.onItemRangeChanged(i, i2);
            notifyItemRangeChanged(i, i2);
        }

        public void onItemRangeInserted(int i, int i2) {
            super.onItemRangeInserted(i, i2);
            notifyItemRangeInserted(i, i2);
        }

        public void onItemRangeMoved(int i, int i2, int i3) {
            super.onItemRangeMoved(i, i2, i3);
            notifyItemMoved(i, i2);
        }

        public void onItemRangeRemoved(int i, int i2) {
            super.onItemRangeRemoved(i, i2);
            notifyItemRangeRemoved(i, i2);
        }
    };

    private OnLoadMoreListener loadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public View getFooter() {
        return footer;
    }

    /**
     * The footer is built before the inner adapter is stored. If registering the observer throws,
     * only the stack trace is printed and inner changes are not relayed.
     */
    public LoadWrapper(Context context, RecyclerView.Adapter wrappedAdapter) {
        XRefreshViewFooter footer = new XRefreshViewFooter(context);
        setFooter(footer);
        footer.onStateRefreshing();
        this.wrappedAdapter = wrappedAdapter;
        try {
            wrappedAdapter.registerAdapterDataObserver(dataObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    private boolean hasFooter() {
        return footer != null;
    }

    @Override
    public int getItemCount() {
        // Example: 5 inner items with load-more on gives 6, with the footer at position 5; with
        // load-more off it gives 5.
        return wrappedAdapter.getItemCount() + (hasFooter() && loadMoreEnabled ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // The footer's id is its own position, so with 5 inner items it is 5; ids stay distinct
        // only if the inner adapter never returns that number.
        if (hasFooter() && loadMoreEnabled && position == getItemCount() - 1) {
            return position;
        }
        return wrappedAdapter.getItemId(position);
    }

    /**
     * Checks only that a footer exists, not whether load-more is on, so any position at or beyond
     * the inner count counts as the footer here.
     */
    private boolean isFooterPosition(int position) {
        return hasFooter() && position >= wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer type is Integer.MAX_VALUE - 2, so the inner adapter must not use that value,
        // or its rows would be created as footers.
        return isFooterPosition(position) ? Integer.MAX_VALUE - 2 : wrappedAdapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The helper runs the inner adapter's own attach first. It then makes the footer span the
        // whole row in a GridLayoutManager, while other positions keep the lookup installed
        // before, or 1 column if there was none.
        SpanSizeHelper.setupSpanSizeLookup(wrappedAdapter, recyclerView, new SpanSizeHelper.SpanSizeProvider() {
            @Override
            public int getSpanSize2(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int position) {
                return isFooterPosition(position) ? gridLayoutManager.getSpanCount() :
                        (spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any position other than the live footer binds as an inner row. Binding the footer never
        // touches its view and only fires the listener, so a load is requested every time the
        // footer is bound again, for instance on scrolling back to it.
        if (!hasFooter() || !loadMoreEnabled || position != wrappedAdapter.getItemCount()) {
            wrappedAdapter.onBindViewHolder(holder, position);
            return;
        }

        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == Integer.MAX_VALUE - 2) {
            // Every footer holder wraps the same single footer view instance.
            return footer != null ? new RecyclerView.ViewHolder(footer) {
            } : null;
        }
        RecyclerView.ViewHolder viewHolder = wrappedAdapter.onCreateViewHolder(parent, viewType);
        Logger.log("LoadWrapper", "onCreateViewHolder: " + viewHolder.itemView.getParent());
        // A view that already has a parent cannot be added to RecyclerView, so an item view the
        // inner adapter hands back still attached is detached first.
        if (viewHolder.itemView.getParent() != null && viewHolder.itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) viewHolder.itemView.getParent()).removeView(viewHolder.itemView);
        }
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Forwarded so the inner adapter still gets its attach callback. The footer is then
        // stretched across all columns when the layout manager is a StaggeredGridLayoutManager.
        wrappedAdapter.onViewAttachedToWindow(holder);

        int position = holder.getLayoutPosition();
        if (isFooterPosition(position)) {
            makeFullSpan(holder);
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Setting the current value does nothing, and without a footer the flag stays unchanged.
        if (enabled == loadMoreEnabled) {
            return;
        }
        if(hasFooter()){
            loadMoreEnabled = enabled;
            if (loadMoreEnabled) {
                // The footer position equals the inner count; with 5 inner items the row at 5 is
                // inserted or removed.
                notifyItemInserted(wrappedAdapter.getItemCount());
            } else {
                notifyItemRemoved(wrappedAdapter.getItemCount());
            }
        }
    }

    private void makeFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    private LoadWrapper setFooter(XRefreshViewFooter footer) {
        this.footer = footer;
        // The footer starts GONE; nothing in this class makes it visible, though callers can reach
        // it through getFooter.
        this.footer.setVisibility(View.GONE);
        return this;
    }

    public static class SpanSizeHelper {
        /**
         * Calls the adapter's attach first so any lookup it installs is captured below and
         * wrapped. Only a GridLayoutManager is changed; other managers are left alone.
         */
        static void setupSpanSizeLookup(@NonNull RecyclerView.Adapter adapter, @NonNull RecyclerView recyclerView, @NonNull final SpanSizeProvider provider) {
            adapter.onAttachedToRecyclerView(recyclerView);

            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    public int getSpanSize(int position) {
                        return provider.getSpanSize2(gridManager, lookup, position);
                    }
                });
                gridManager.setSpanCount(gridManager.getSpanCount());
            }
        }

        public interface SpanSizeProvider {
            /**
             * Receives the grid manager, the lookup that was in place before wrapping (possibly
             * null) and the adapter position, and returns that position's span size.
             */
            int getSpanSize2(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup origSpanSizeLookup, int position);
        }
    }
}
