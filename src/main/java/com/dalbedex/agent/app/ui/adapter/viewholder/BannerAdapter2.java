/*
 * Feeds the banner pager inside BannerHolder, reading the holder's current banner list on every
 * call, loading each banner image with Glide into a rounded image layout and attaching a click
 * listener that carries the banner.
 */
package com.dalbedex.agent.app.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.data.Banner;

class BannerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final BannerHolder holder;
    final Context context;

    BannerAdapter2(BannerHolder bannerHolder, Context context) {
        this.holder = bannerHolder;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Null banner data or a null list both count as zero pages.
        return holder.bannerData == null ? 0 : holder.bannerData.banners == null ? 0 : holder.bannerData.banners.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // Reads the holder's live list, so positions refer to whatever bindBanners last stored,
        // including the doubled list for two banners.
        Banner banner = holder.bannerData.banners.get(position);
        ImageView imageView = viewHolder.itemView.findViewById(R.id.iv_image);
        Glide.with(context).load(banner.getImgUrl())
                .into(imageView);

        // A new listener per bind keeps the click tied to the banner now shown in this recycled
        // view.
        imageView.setOnClickListener(new BannerClickListener(this, banner));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.widget_image_round_view, viewGroup, false)) {
        };

    }
}
