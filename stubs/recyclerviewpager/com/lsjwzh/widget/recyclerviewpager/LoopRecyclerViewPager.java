package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the auto-playing LoopRecyclerViewPager that the served recyclerviewpager 1.0.8
 * lacks: a RecyclerViewPager that, while playing, moves to the next page every few seconds and
 * from the last page back to the first. It plays while attached, unless paused.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {
    private static final long INTERVAL = 3000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
            if (count > 1) {
                smoothScrollToPosition((getCurrentPosition() + 1) % count);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoPlay() {
        stopAutoPlay();
        postDelayed(next, INTERVAL);
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
