// Stand-in for leochuan's GalleryLayoutManager (com.leochuan), which no registry serves: a
// horizontal row of items spaced itemSpace apart (a negative space overlaps them), the first and
// last able to reach the middle, the middle one drawn on top, items fading towards minAlpha away from the middle.
package com.leochuan;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryLayoutManager extends LinearLayoutManager {
    private final int itemSpace;
    private float minAlpha = 0.5f;

    public GalleryLayoutManager(Context context, int itemSpace) {
        super(context, HORIZONTAL, false);
        this.itemSpace = itemSpace;
    }

    public void setMinAlpha(float minAlpha) {
        this.minAlpha = minAlpha;
    }

    /** The adapter position of the item nearest the middle; 0 with none shown. */
    public int getCurrentPosition() {
        View nearest = null;
        int middle = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (nearest == null || distance(child, middle) < distance(nearest, middle)) {
                nearest = child;
            }
        }
        return nearest == null ? 0 : getPosition(nearest);
    }

    private int distance(View child, int middle) {
        return Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - middle);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Items nearer the middle are drawn over the ones further out.
        view.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                Integer[] order = new Integer[childCount];
                for (int k = 0; k < childCount; k++) {
                    order[k] = k;
                }
                final int middle = getWidth() / 2;
                java.util.Arrays.sort(order, new java.util.Comparator<Integer>() {
                    @Override
                    public int compare(Integer a, Integer b) {
                        return distance(getChildAt(b), middle) - distance(getChildAt(a), middle);
                    }
                });
                return order[i];
            }
        });
        view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(child);
                int edge = (parent.getWidth() - child.getLayoutParams().width) / 2;
                outRect.left = position == 0 ? edge : itemSpace / 2;
                outRect.right = position == state.getItemCount() - 1 ? edge : itemSpace - itemSpace / 2;
            }
        });
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        fade();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        fade();
        return scrolled;
    }

    private void fade() {
        int middle = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float away = Math.min(1f, distance(child, middle) / (float) Math.max(1, child.getWidth()));
            child.setAlpha(1f - (1f - minAlpha) * away);
        }
    }
}
