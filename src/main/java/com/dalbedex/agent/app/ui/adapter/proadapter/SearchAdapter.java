/*
 * Shows one search placeholder row from SearchHolder whenever placeholder data is set. The data
 * only decides whether the row exists and is never passed to the holder.
 */
package com.dalbedex.agent.app.ui.adapter.proadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dalbedex.agent.app.ui.adapter.viewholder.SearchHolder;

public class SearchAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {



    private SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
    private SearchHolder.SearchPlaceholder data;
    private Context context;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    public void setData(SearchHolder.SearchPlaceholder data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null data hides the row; setData calls notifyDataSetChanged so the change shows at once.
        return data != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //什么也不做
    }

    @NonNull
    @Override
    public SearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder builds its own content at creation, which is why onBindViewHolder is empty.
        return SearchHolder.create(context, parent);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }
}
