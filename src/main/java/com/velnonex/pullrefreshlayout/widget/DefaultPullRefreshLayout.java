/*
 * Passes the base layout's refresh and loading callbacks on to any number of listeners and guards
 * each callback with a timeout. The constructor registers internalListener with the base class.
 * Each callback it receives notifies the list, then restarts a timer that finishes both refresh
 * and loading. Finishing either state, or detaching from the window, cancels that timer.
 */
package com.velnonex.pullrefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velnonex.pullrefreshlayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DefaultPullRefreshLayout extends PullRefreshLayout {
    /**
     * In milliseconds, so 8 * 1000 = 8000 gives an 8-second reset.
     */
    private long refreshTimeout = 8 * 1000;
    private List<OnRefreshListener> listeners = new ArrayList<OnRefreshListener>();
    protected final OnRefreshListener internalListener = new OnRefreshListener() {
        @Override
        public void onLoading() {
            notifyRefreshStart();
        }

        @Override
        public void onRefresh() {
            notifyRefresh();
        }
    };
    // Ends both states once the timeout has passed without them being finished.
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            finishRefresh(false);
            finishLoading(false);
        }
    };

    public DefaultPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly because this class's override only adds to the list.
        super.setOnRefreshListener(internalListener);
    }

    @Override
    public void finishRefresh(boolean noAnim) {
        super.finishRefresh(noAnim);
        removeCallbacks(resetRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(resetRunnable);
    }

    protected void notifyRefreshStart() {
        for (OnRefreshListener listener : listeners) {
            listener.onLoading();
        }

        // Removing before posting keeps one pending reset, so each new callback moves the deadline
        // back instead of stacking timers.
        removeCallbacks(resetRunnable);
        postDelayed(resetRunnable, refreshTimeout);
    }

    protected void notifyRefresh() {
        for (OnRefreshListener listener : listeners) {
            listener.onRefresh();
        }

        removeCallbacks(resetRunnable);
        postDelayed(resetRunnable, refreshTimeout);
    }

    @Override
    @Deprecated
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Inserting at index 0 means the most recently added listener is notified first, and a
        // listener added twice is called twice.
        listeners.add(0, listener);
    }

    public void addListener(OnRefreshListener listener) {
        listeners.add(0, listener);
    }

    @Override
    public void finishLoading(boolean noAnim) {
        super.finishLoading(noAnim);
        removeCallbacks(resetRunnable);
    }
}
