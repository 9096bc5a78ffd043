/*
 * Wraps an XRefreshViewFooter built by create and hides it at construction, so the footer takes no
 * space until other code makes it visible.
 */
package com.dalbedex.agent.app.ui.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshViewFooter;

public class FooterHolder extends RecyclerView.ViewHolder {

    public FooterHolder(View footerView) {
        super(footerView);
        footerView.setVisibility(View.GONE);
    }

    public static FooterHolder create(Context context) {
        return new FooterHolder(new XRefreshViewFooter(context));
    }
}
