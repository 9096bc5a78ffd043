package com.velnonex.common.util;

import androidx.recyclerview.widget.RecyclerView;

import com.velnonex.common.widget.LoadWrapper;

import java.util.List;

/**
 * Small checks shared by list screens.
 */
public class Biz {
    /** True for a null or empty list. */
    public static boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * True when the list view has no adapter or its adapter has no items; for a LoadWrapper the
     * wrapped adapter's items count, not the footer row.
     */
    public static boolean isRecyclerViewEmpty(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return true;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof LoadWrapper) {
            adapter = ((LoadWrapper) adapter).getWrappedAdapter();
        }
        return adapter == null || adapter.getItemCount() == 0;
    }
}
