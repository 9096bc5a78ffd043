/*
 * Pages a list of ImageViews that were inflated ahead of time inside the product image banner, and
 * loads each one with Glide only when the ViewPager creates that page. The views list and the
 * owning ProductImagePagerAdapter's imageUrls list are both read by position. The view itself is
 * the page key, so isViewFromObject compares by identity.
 */
package com.dalbedex.agent.app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dalbedex.agent.app.R;

import java.util.List;

class ImageItemPagerAdapter extends PagerAdapter {
    final ProductImagePagerAdapter adapter;
    final List views;

    ImageItemPagerAdapter(ProductImagePagerAdapter adapter, List views) {
        this.adapter = adapter;
        this.views = views;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container,
                            int position,
                            @NonNull Object object) {
        // The view is removed by position rather than through the passed object. instantiateItem
        // returns that same view, so both are one instance.
        container.removeView((View) views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container,
                                  int position) {
        final ImageView imageView = (ImageView) views.get(position);
        container.addView(imageView);
        // The URL comes from the parent adapter's imageUrls at the same index.
        // ProductImagePagerAdapter inflates one view per URL, so the two lists line up.
        RequestBuilder<Drawable> requestBuilder = Glide
                .with(adapter.activity)
                .load((String) adapter.imageUrls.get(position));
        // Both options are applied before into(), so the placeholder shows during the load and the
        // finished image is center-cropped to fill the view.
        requestBuilder.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.placeholder));
        requestBuilder.apply(com.bumptech.glide.request.RequestOptions.centerCropTransform());
        requestBuilder.into(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view,
                                    @NonNull Object object) {
        return view == object;
    }
}
