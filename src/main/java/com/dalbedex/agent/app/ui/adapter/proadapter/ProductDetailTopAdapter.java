/*
 * Supplies the fixed top part of a product detail page as one row that is always present. The
 * layout is inflated once in the constructor against the RecyclerView. The same view is handed out
 * by getTopView for the page to fill and by onCreateViewHolder as the row's item view, so binding
 * has nothing left to do.
 */
package com.dalbedex.agent.app.ui.adapter.proadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dalbedex.agent.app.R;

public class ProductDetailTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
    private View topView;

    public ProductDetailTopAdapter(Activity activity, RecyclerView recyclerView) {
        // Inflating with attachToRoot false takes layout parameters from the RecyclerView without
        // adding the view to it.
        topView = LayoutInflater.from(activity).inflate(R.layout.layout_product_detail_top_part, recyclerView, false);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public View getTopView() {
        return topView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(topView) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //什么也不做
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
