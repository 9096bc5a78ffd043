/*
 * A vlayout DelegateAdapter section that shows footerView as its single item while visible is
 * true, and nothing otherwise, laid out by a LinearLayoutHelper.
 */
package com.velnonex.common.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.velnonex.common.util.Logger;

public class ItemViewAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>{
    private boolean visible;
    private View footerView;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.log("ItemViewAdapter", "onCreateViewHolder: " + footerView);
        // Every holder wraps the same footerView instance, so the section depends on the count
        // never going above one.
        return new RecyclerView.ViewHolder(footerView) {
        };
    }

    /**
     * There is nothing to bind because the footer view is shown as it is; this call only logs.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.log("ItemViewAdapter", "onCreateViewHolder: " + footerView + "    " + holder.itemView);


    }
}
