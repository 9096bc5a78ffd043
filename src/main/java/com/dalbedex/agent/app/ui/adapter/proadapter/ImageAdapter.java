/*
 * Shows a single image row and passes the image data and the constructor's tag to the holder. The
 * row exists only while data is non-null, and setData replaces the data and refreshes the section.
 */
package com.dalbedex.agent.app.ui.adapter.proadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dalbedex.agent.app.ui.adapter.viewholder.ImageHolder;

public class ImageAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {


    private SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
    private ImageHolder.ImageData data;
    private Context context;
    private String tag;

    public ImageAdapter(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public void setData(ImageHolder.ImageData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero or one item, so setting null data removes the row on the refresh that setData
        // triggers.
        return data != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The tag given at construction is forwarded on every bind, together with the current
        // data.
        if (holder instanceof ImageHolder) {
            ((ImageHolder) holder).bind(data, tag);
        }
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ImageHolder.create(context, parent);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }
}
