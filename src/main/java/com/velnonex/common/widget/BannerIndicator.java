/*
 * A LinearLayout of ImageViews, one per page, where the selected page shows selectedDrawable and
 * the others show unselectedDrawable. setCount reads the drawables, item size and margins when it
 * builds the row, so these must be set first; later changes only reach views built by the next
 * setCount. setSelected then swaps drawables in place without rebuilding.
 */
package com.velnonex.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BannerIndicator extends LinearLayout implements PageIndicator {
    /**
     * -1 means no index has been applied yet, so the first setSelected call always redraws.
     */
    private int currentIndex = -1;
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    /**
     * -1 means each item wraps its drawable's size; any other value is a square size in pixels.
     */
    private int itemSize = -1;
    private Context context;
    private Rect padding;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    /**
     * The stored margins are applied only by the next setCount.
     */
    public void setItemMargin(int left, int top, int right, int bottom) {
        if (padding != null) {
            padding.left = left;
            padding.top = top;
            padding.right = right;
            padding.bottom = bottom;
        } else {
            padding = new Rect(left, top, right, bottom);
        }
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        // Default margins are 10 px on every side until setItemMargin replaces them.
        if (padding == null) {
            padding = new Rect(10, 10, 10, 10);
        }
    }

    public void setDrawables(Drawable selected, Drawable unselect, int size) {
        selectedDrawable = selected;
        unselectedDrawable = unselect;
        itemSize = size;
    }

    @Override
    public void setCount(int count) {
        removeAllViews();
        // Resetting currentIndex keeps a following setSelected(0) from being skipped, even though
        // index 0 is already drawn as selected; a count of 0 leaves the row empty.
        currentIndex = -1;
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            if (i == 0) {
                imageView.setImageDrawable(selectedDrawable);
            } else {
                imageView.setImageDrawable(unselectedDrawable);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LayoutParams layoutParams;
            if (itemSize == -1) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new LayoutParams(itemSize, itemSize);
            }
            layoutParams.setMargins(padding.left, padding.top, padding.right, padding.bottom);
            addView(imageView, layoutParams);
        }
    }

    @Override
    public void setSelected(int index) {
        // A repeated call for the current index does nothing, and an index outside 0 to count-1
        // leaves every item unselected.
        if (currentIndex == index) {
            return;
        }
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageDrawable(index == i ? selectedDrawable : unselectedDrawable);
        }
    }
}
