/*
 * Shows a single banner row in a vlayout section when banner data is set, and lets the page start
 * or stop the banner's automatic paging through the event interface. The adapter remembers the
 * last banner view it inflated or bound. onEvent looks up the pager inside that view, so events
 * take effect only after the row has been created.
 */
package com.dalbedex.agent.app.ui.adapter.proadapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.ui.adapter.viewholder.BannerHolder;
import com.velnonex.common.EventHandler;

public class BannerAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> implements EventHandler {

    private SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
    private BannerHolder.BannerData data;
    private Context context;
    /**
     * Last banner item view seen in onCreateViewHolder or onBindViewHolder; while it is still
     * null, onEvent does nothing.
     */
    private View bannerView;
    private String pageName;

    public BannerAdapter(Context context, String pageName) {
        this.context = context;
        this.pageName = pageName;
    }

    public void setData(BannerHolder.BannerData data) {
        this.data = data;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return data != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerHolder) {
            // Storing the view again on bind keeps onEvent pointed at the view that actually shows
            // the data, even when the RecyclerView reuses another holder.
            bannerView = holder.itemView;
            ((BannerHolder) holder).bindBanners(data, pageName);
        }
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        bannerView = LayoutInflater.from(context).inflate(R.layout.layout_main_banner_padding, parent, false);
        return new BannerHolder(context, bannerView);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public Object onEvent(Bundle params, String action) {
        // "Resume" starts auto-play and "Pause" stops it; any other action, or a missing pager, is
        // ignored, and the method always returns null.
        LoopRecyclerViewPager viewPager = bannerView != null ? bannerView.findViewById(R.id.viewpager) : null;
        if (viewPager != null) {
            if ("Resume".equals(action)) {
                viewPager.startAutoPlay();
            } else if ("Pause".equals(action)) {
                viewPager.stopAutoPlay();
            }
        }

        return null;
    }
}
