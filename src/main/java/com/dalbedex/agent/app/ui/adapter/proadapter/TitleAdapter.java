/*
 * Supplies zero or one title row to a vlayout DelegateAdapter, drawn by TitleHolder from the
 * stored Title plus the fixed text passed at construction. The row appears only once setTitle
 * receives a non-null Title, and setTitle notifies the adapter so it is added or removed.
 */
package com.dalbedex.agent.app.ui.adapter.proadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dalbedex.agent.app.data.Title;
import com.dalbedex.agent.app.ui.adapter.viewholder.TitleHolder;

public class TitleAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Title title;
    private String titleText;
    private SingleLayoutHelper layoutHelper = new SingleLayoutHelper();

    public TitleAdapter(Context context, String titleText) {
        this.context = context;
        this.titleText = titleText;
    }

    public void setTitle(Title title) {
        this.title = title;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null title means no row, so onBindViewHolder never runs with a null title.
        return title != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Holders not created as TitleHolder are left unbound.
        if(viewHolder instanceof TitleHolder){
            ((TitleHolder) viewHolder).bind(title, titleText);
        }
    }

    @NonNull
    @Override
    public TitleHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Returns the holder type that onBindViewHolder checks for.
        return TitleHolder.create(context, viewGroup);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

}
