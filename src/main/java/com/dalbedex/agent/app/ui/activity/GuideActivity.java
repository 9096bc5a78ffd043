/*
 * Shows a five-page guide in a ViewPager and closes itself once the user lets go on the last page.
 * The first four pages hold guide images with a white background, and they alone are tracked by
 * the four-dot indicator. Touch events set touchEnded, which lets both dispatchTouchEvent and
 * onPageScrolled finish the activity only after the finger has been lifted on page index 4.
 */
package com.dalbedex.agent.app.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.ui.widget.ClassicIndicator;
import com.velnonex.common.BaseActivity;
import com.velnonex.common.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页页面
 *
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.bi_indicator)
    ClassicIndicator classicIndicator;
    @BindView(R.id.vp_guide)
    ViewPager vpGuide;

    /**
     * False from finger down until up or cancel. It keeps a page scroll that is still under the
     * finger from closing the guide.
     */
    private boolean touchEnded;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchEnded = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchEnded = true;

            // 松手在最后背景页
            if (vpGuide.getCurrentItem() == 4 && getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                finish();
            }
        }

        // Always passes the event on, so the pager still receives the swipe.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewHelper.setupWindow(getWindow());

        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        vpGuide.addOnPageChangeListener(this);

        final List<ImageView> imageViews = new ArrayList<>();
        // Builds five full-size, centre-cropped pages. Index 4 gets neither the white background
        // nor, further down, an image.
        for (int i = 0; i < 5; i++) {
            imageViews.add((ImageView) getLayoutInflater().inflate(R.layout.widget_image_view, vpGuide, false));
            imageViews.get(i).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageViews.get(i).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageViews.get(i).setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (i != 4) {
                imageViews.get(i).setBackgroundResource(R.drawable.common_ffffff);
            }
        }

        imageViews.get(0).setImageResource(R.drawable.image_guide_1);
        imageViews.get(1).setImageResource(R.drawable.image_guide_2);
        imageViews.get(2).setImageResource(R.drawable.image_guide_3);
        imageViews.get(3).setImageResource(R.drawable.image_guide_4);
        // The indicator has four dots for the image pages. The last page has no dot.
        classicIndicator.setCount(4);

        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Adds and returns the same prebuilt view for each position, so isViewFromObject
                // can compare by identity.
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(imageViews.get(position));
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 松手在最后背景页
        if (touchEnded && position == 4 && getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
            finish();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Page 4 has no dot, so the indicator keeps showing the fourth dot.
        if (position < 4) {
            classicIndicator.setSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
