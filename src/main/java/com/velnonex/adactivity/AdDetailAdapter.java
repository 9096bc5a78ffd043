/*
 * Binds an ad's image list into the detail screen's grid. Each entry shows its image with a
 * rejected or pending overlay, except the sentinel add entry, which shows an add icon and passes
 * taps to the given listener. The items come from the detail's advertise URLs when the adapter is
 * built, and diffing compares entries by reference only.
 */
package com.velnonex.adactivity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnonex.common.BaseDiffAdapter;
import com.velnonex.common.util.DensityUtil;
import com.velnonex.common.util.NumberUtils;

public class AdDetailAdapter extends BaseDiffAdapter<AdDetail.AdUrl, RecyclerView.ViewHolder> {
    /**
     * The sentinel that the activity inserts into the list; onBindViewHolder matches it with
     * equals.
     */
    private AdDetail.AdUrl addItem;
    private Context context;
    private View.OnClickListener clickListener;

    public AdDetailAdapter(Context context, AdDetail baseData, View.OnClickListener listener, AdDetail.AdUrl addItem) {
        this.context = context;
        this.addItem = addItem;
        this.clickListener = listener;
        // The items are set only here; the activity builds a new adapter for every load.
        updateItems(baseData.getAdvertiseUrlVos());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewGroup container = holder.itemView.findViewById(R.id.cl_container);
        ImageView imageView = holder.itemView.findViewById(R.id.riv_image);
        View refuseView = holder.itemView.findViewById(R.id.ll_refuse);
        View ll_wait_pass = holder.itemView.findViewById(R.id.ll_wait_pass);
        // Padding, overlays and the tag are reset on every bind because holders are recycled
        // between the add tile and image entries.
        container.setPadding(DensityUtil.dp2px(context, 2.0f), DensityUtil.dp2px(context, 2.0f),
                DensityUtil.dp2px(context, 2.0f), DensityUtil.dp2px(context, 2.0f));
        refuseView.setVisibility(View.GONE);
        ll_wait_pass.setVisibility(View.GONE);
        // Clearing the tag disables any click listener left from an earlier add-tile binding,
        // because that listener only acts when the tag is "img+".
        imageView.setTag(R.id.tag_extra, "");
        if (addItem.equals(items.get(position))) {
            RequestBuilder<Drawable> manager = Glide.with(context).load(R.drawable.ad_img_add);
            manager.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.placeholder).centerCrop());
            manager.into(imageView);
            imageView.setTag(R.id.tag_extra, "img+");
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageView.getTag(R.id.tag_extra) == null) return;
                    if ("img+".equals(imageView.getTag(R.id.tag_extra)) && clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        } else {
            String url = items.get(position).getUrl();
            // Requests the image through formatImageUrl with 300.
            url = NumberUtils.formatImageUrl(url, 300);
            // REJECT shows the refuse overlay and PEND shows the waiting overlay; any other status
            // shows neither.
            refuseView.setVisibility("REJECT".equals(items.get(position).getStatus()) ? View.VISIBLE : View.GONE);
            ll_wait_pass.setVisibility("PEND".equals(items.get(position).getStatus()) ? View.VISIBLE : View.GONE);
            RequestBuilder<Drawable> manager = Glide.with(context).load(url);
            manager.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.placeholder).centerCrop());
            manager.into(imageView);
        }
    }

    @Override
    protected boolean areItemsSame(AdDetail.AdUrl oldItem, AdDetail.AdUrl newItem) {
        // Compares by reference, so an equal but new AdUrl instance counts as a different item.
        return oldItem == newItem;
    }

    @Override
    protected boolean areContentsSame(AdDetail.AdUrl oldItem, AdDetail.AdUrl newItem) {
        return newItem == oldItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_img_status_horizontal, parent, false)) {
        };
    }
}
