/*
 * Shows a list of image urls in a full-screen pager, opened at a chosen position, with an
 * "n/total" counter that follows the page. showDialog copies the urls and start index into the
 * fragment's fields before showing it. onSaveInstanceState and onCreate carry both through a
 * recreation, and onCreateView builds the pager from them. Each page is a new ImageView that loads
 * its image with Glide and closes the dialog when tapped.
 */
package com.velnonex.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.velnonex.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures to swipe through, opened at one of them; a tap closes it.
 */
public class ImageBrowseDialog extends DialogFragment {
    /**
     * A private copy of the urls, so later changes to the caller's list do not reach the pager; it
     * is final, so it is cleared and refilled rather than replaced.
     */
    private final List<String> imageUrls = new ArrayList<>();
    /**
     * The page currently shown; it is updated on every swipe so that saved state reopens on it.
     */
    private int index;

    public void showDialog(FragmentManager manager, Context context, List<String> imageUrls, int index) {
        // A null list leaves the browser empty; with index 0 the counter then reads "1/0".
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        this.index = index;
        show(manager, "ImageBrowseDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the window is full screen and has no
        // title.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // After a recreation the system creates a new instance with empty fields, so the urls and
        // the index are restored from the bundle.
        if (savedInstanceState != null) {
            ArrayList<String> saved = savedInstanceState.getStringArrayList("imageUrls");
            imageUrls.clear();
            if (saved != null) {
                imageUrls.addAll(saved);
            }
            index = savedInstanceState.getInt("index");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Wrapped in an ArrayList because the bundle method accepts only that type.
        outState.putStringArrayList("imageUrls", new ArrayList<>(imageUrls));
        outState.putInt("index", index);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_image_browse, container, false);
        ViewPager pager = root.findViewById(R.id.vp_images);
        final TextView indexView = root.findViewById(R.id.tv_image_index);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView itself, so the check is a plain identity
                // test.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // The Glide request is tied to the view it loads into.
                Glide.with(image).load(imageUrls.get(position)).into(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages that scroll out of range are removed; instantiateItem builds a fresh view
                // when they come back.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index = position;
                // The counter is one-based: position 2 of 5 images shows "3/5".
                indexView.setText((position + 1) + "/" + imageUrls.size());
            }
        });
        // Opens on the start page without animation; the counter is also set directly below, so it
        // is right before any swipe.
        pager.setCurrentItem(index, false);
        indexView.setText((index + 1) + "/" + imageUrls.size());
        return root;
    }
}
