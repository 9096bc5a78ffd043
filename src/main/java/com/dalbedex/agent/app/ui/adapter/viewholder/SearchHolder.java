/*
 * Builds the search bar row of a list, whose whole row opens the search screen when tapped.
 */
package com.dalbedex.agent.app.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.Navigator;

/**
 * 列表搜索视图
 */

public class SearchHolder extends RecyclerView.ViewHolder {

    public SearchHolder(final Context context, View itemView) {
        super(itemView);
        // The listener is set once at construction, so nothing needs binding per position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openSearch(context);
            }
        });
    }

    /**
     * Inflated without attaching, leaving insertion to RecyclerView.
     */
    public static SearchHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_main_search, parent, false);
        return new SearchHolder(context, view);
    }

    /**
     * 占位对象
     */
    public static class SearchPlaceholder {
    }

}
