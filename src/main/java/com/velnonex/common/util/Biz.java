package com.velnonex.common.util;

import androidx.recyclerview.widget.RecyclerView;

import com.velnonex.common.widget.LoadWrapper;

import java.util.List;

/**
 * Emptiness checks for loaded pages and the lists that show them.
 */
public class Biz {
    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * True when the list shows no rows of data: no adapter, or none of the adapter's own items.
     * A LoadWrapper's footer row is not data, so its wrapped adapter is counted.
     */
    public static boolean isRecyclerViewEmpty(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof LoadWrapper) {
            adapter = ((LoadWrapper) adapter).getWrappedAdapter();
        }
        return adapter == null || adapter.getItemCount() == 0;
    }
}
