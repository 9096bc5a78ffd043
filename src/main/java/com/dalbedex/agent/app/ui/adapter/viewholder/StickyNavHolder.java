/*
 * Holder that binds no data; its protected constructor limits creation to subclasses and this
 * package.
 */
package com.dalbedex.agent.app.ui.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StickyNavHolder extends RecyclerView.ViewHolder {

    protected StickyNavHolder(View itemView) {
        super(itemView);
    }
}
