/*
 * Shows the sort bar as one sticky row and shifts that row's content as the list scrolls. Binding
 * records the bar's item view and its adapter position. The sticky helper's afterLayout then uses
 * both: it scrolls the bar's contents by the scroll delta while layout is at or past that
 * position, and resets them otherwise.
 */
package com.dalbedex.agent.app.ui.adapter.proadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.LayoutManagerHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.ui.adapter.viewholder.SortHolder;
import com.velnonex.common.util.Logger;

public class SortAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {


    private SortHolder.SortListener clickListener;
    private StickyLayoutHelper scrollHelper = new StickyLayoutHelper() {


        @Override
        public void afterLayout(RecyclerView.Recycler recycler, RecyclerView.State state, int position, int offsetTotal, int dy, LayoutManagerHelper helper) {
            super.afterLayout(recycler, state, position, offsetTotal, dy, helper);

            if (stickyView != null) {
                Logger.log("SortAdapter", "afterLayout: " + stickyView.getScrollY());

                // ignore large jumps in the scroll offset
                if (dy > 1000 || dy < -1000) {
                    dy = 0;
                }

                // Example: scrollY 30, dy 50 and height 60 give 80, above the height, so the bar
                // is pinned at 60; with dy -40 the sum is -10 and the bar returns to 0.
                if (position >= SortAdapter.this.position) {
                    if (stickyView.getScrollY() + dy < 0) {
                        stickyView.scrollTo(0, 0);
                    } else if (stickyView.getScrollY() + dy > stickyView.getHeight()) {
                        stickyView.scrollTo(0, stickyView.getHeight());
                    } else {
                        stickyView.scrollBy(0, dy);
                    }
                } else {
                    // Before the bar's position its content is put back to the top, and only when
                    // it was moved, avoiding a needless scroll call.
                    if (stickyView.getScrollY() != 0) {
                        stickyView.scrollTo(0, 0);
                    }
                }

            }

        }
    };
    private Context context;
    private SortHolder.SortState data;
    /**
     * Adapter position of the bar at its last bind, compared with the layout position in
     * afterLayout.
     */
    private int position = 0;
    private boolean hasFilter;
    private boolean hideSales;
    private View stickyView;

    public SortAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return data != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SortHolder){
            ((SortHolder) holder).bind(data, hasFilter);
            stickyView=holder.itemView;
        }
        // Runs for every holder type, so the item layout must contain main_sort_id_sales or this
        // call throws.
        holder.itemView.findViewById(R.id.main_sort_id_sales).setVisibility(hideSales ? View.GONE : View.VISIBLE);
        this.position = holder.getAdapterPosition();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is fixed when the holder is created, so setClickListener must be called
        // before the first layout for it to reach the bar.
        return SortHolder.create(context, parent)
                .setSortListener(clickListener)
                .applySortMode(1);
    }

    public void setClickListener(SortHolder.SortListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(SortHolder.SortState data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return scrollHelper;
    }

    /**
     * Does not refresh; the new value reaches the bar on its next bind.
     */
    public void setHasFilter(boolean hasFilter) {
        this.hasFilter = hasFilter;

    }
}
