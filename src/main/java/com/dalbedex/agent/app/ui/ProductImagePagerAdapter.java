/*
 * Backs the top pager of the product detail screen. It holds either a video cover page followed by
 * an image banner page, or the banner page alone. ProductDetailActivity.setupViewPager inflates
 * the views and passes them in, and this adapter fills each one when the ViewPager creates it. The
 * banner page hosts a nested ViewPager fed by ImageItemPagerAdapter, plus a PageIndicator kept on
 * the inner selection. The video page's play button hands off to VideoPlayClickListener.
 */
package com.dalbedex.agent.app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dalbedex.agent.app.R;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.widget.PageIndicator;

import java.util.ArrayList;
import java.util.List;

class ProductImagePagerAdapter extends PagerAdapter {
    final ProductDetailActivity activity;
    final List views;
    final String videoUrl;
    final List imageUrls;

    ProductImagePagerAdapter(ProductDetailActivity activity,
                             List views,
                             String videoUrl,
                             List imageUrls) {
        this.activity = activity;
        this.views = views;
        this.videoUrl = videoUrl;
        this.imageUrls = imageUrls;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container,
                            int position,
                            @NonNull Object object) {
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
        View view = (View) views.get(position);
        // Position 0 is the video page only when a video URL exists, which matches the order
        // setupViewPager adds views in. In every other case the page is the banner.
        if (position == 0 && !StringUtil.isEmpty(videoUrl)) {
            ImageView ivImage = view.findViewById(R.id.iv_image);
            // The first image doubles as the video cover. With no images the cover URL is null.
            String coverUrl = !StringUtil.isEmpty(imageUrls)
                    ? (String) imageUrls.get(0) : null;

            Glide.with(activity.getApplicationContext()).load(coverUrl).into(ivImage);
            ImageView ivPlayer = view.findViewById(R.id.iv_player);
            ivPlayer.setOnClickListener(new VideoPlayClickListener(this));
        } else {
            ViewPager viewPager = view.findViewById(R.id.product_detail_id_images);
            final PageIndicator indicator = view.findViewById(R.id.tv_image_index);
            // Keeps the indicator on the inner pager's selected image.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position,
                                           float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    indicator.setSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // With a null imageUrls, the inner pager gets no adapter and the indicator keeps its
            // current count.
            if (imageUrls != null) {
                List<ImageView> imageViews = new ArrayList<ImageView>();
                // The indicator shows one mark per URL and starts on the first.
                indicator.setCount(imageUrls.size());
                indicator.setSelected(0);
                for (Object imageUrl : imageUrls) {
                    // One empty ImageView per URL, inflated without being attached.
                    // ImageItemPagerAdapter attaches and loads it when that inner page is created,
                    // reading the URL at the same index.
                    ImageView imageView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.widget_image_view_ratio1_1,
                            activity.vpVideoImageTrigger, false);
                    imageViews.add(imageView);
                }
                ImageItemPagerAdapter imageItemPagerAdapter = new ImageItemPagerAdapter(this, imageViews);
                viewPager.setAdapter(imageItemPagerAdapter);
           }
        }
        // The page view itself is returned as the key object, which isViewFromObject checks by
        // identity.
        container.addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view,
                                    @NonNull Object object) {
        return view == object;
    }
}
