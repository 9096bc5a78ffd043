/*
 * Grid layout manager whose smooth scrolls get a bounded duration. Each call builds a scroller
 * that times any distance over 3000 px as if it were 3000 px. The direction of travel comes from
 * this manager's own scroll vector.
 */
package com.dalbedex.agent.app.ui.widget;

import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class FastScrollGridManager extends GridLayoutManager {
    /**
     * Only this package or a subclass can call this. It passes a null context and a span count of
     * 1 to GridLayoutManager.
     */
    protected FastScrollGridManager() {
        super(null, 1);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Keeps the default per-pixel speed, so only the timing distance below differs
                // from the stock scroller.
                return super.calculateSpeedPerPixel(displayMetrics);
            }

            // For example, a dx of 5000 px is timed as 3000 px, while a dx of 1200 px is timed
            // unchanged.
            @Override
            protected int calculateTimeForScrolling(int dx) {
                // Cap the distance used for timing so long jumps stay fast
                return super.calculateTimeForScrolling(dx > 3000 ? 3000 : dx);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The scroller asks the manager which way the target lies from the current items.
                return FastScrollGridManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        // The target has to be set before startSmoothScroll so the scroller knows which position
        // to seek while it runs.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
