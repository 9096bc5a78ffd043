/*
 * ViewHolder that only wraps an item view, with no fields or binding logic.
 */
package com.velnonex.adactivity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AdCashbackHolder extends RecyclerView.ViewHolder {
    public AdCashbackHolder(View itemView) {
        super(itemView);
    }
}
