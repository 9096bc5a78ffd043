/*
 * Shows one spacer row, configured by a Space value, in a single-item vlayout section. setSpace
 * replaces the value and refreshes the section, and a null value removes the row.
 */
package com.dalbedex.agent.app.ui.adapter.proadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dalbedex.agent.app.data.Space;
import com.dalbedex.agent.app.ui.adapter.viewholder.SpaceHolder;

public class SpaceAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {


    private SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
    private Context context;
    private Space space;

    public SpaceAdapter(Context context) {
        this.context = context;
    }

    public void setSpace(Space data) {
        this.space = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row while a Space is set, none after setSpace(null).
        return space != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Forwards the current Space to the holder on each bind, so a new value reaches the view
        // after setSpace's refresh.
        if (holder instanceof SpaceHolder) {
            ((SpaceHolder) holder).bind(space);
        }
    }

    @NonNull
    @Override
    public SpaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return SpaceHolder.create(context, parent);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }
}
