/*
 * Shows one navigation row built by NavHolder when nav data is present, inside a single-item
 * vlayout section.
 */
package com.dalbedex.agent.app.ui.adapter.proadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dalbedex.agent.app.ui.adapter.viewholder.NavHolder;

public class NavAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {


    private NavHolder.NavData data;
    private Context context;

    private String title;

    /**
     * A single-item layout helper, so this section takes exactly one slot when it has a row.
     */
    private SingleLayoutHelper layoutHelper = new SingleLayoutHelper();

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return data != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binds the current data together with the title field; holders of any other type are left
        // untouched.
        if (holder instanceof NavHolder) {
            ((NavHolder) holder).bind(data, title);
        }
    }

    @NonNull
    @Override
    public NavHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return NavHolder.create(context, parent);
    }
}
