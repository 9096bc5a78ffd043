/*
 * Handles a banner tap by launching the banner through AdLauncher with the pager adapter's context
 * and the holder's sourceTag, read at click time so the source from the latest bindBanners call is
 * used.
 */
package com.dalbedex.agent.app.ui.adapter.viewholder;

import android.view.View;

import com.dalbedex.agent.app.data.Banner;
import com.dalbedex.agent.app.ui.AdLauncher;

class BannerClickListener implements View.OnClickListener {
    final Banner banner;
    final BannerAdapter2 adapter;

    BannerClickListener(BannerAdapter2 bannerAdapter2, Banner banner) {
        this.adapter = bannerAdapter2;
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        AdLauncher.launch(adapter.context, banner, adapter.holder.sourceTag);
    }
}
