package com.velnonex.pullrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

/**
 * Pull-to-refresh container. Its children from XML are the content; a header view waits above
 * them and a footer view below them. Dragging the content down past the refresh trigger distance
 * and letting go starts a refresh, dragging it up past the load trigger distance starts a load;
 * {@link #refreshComplete(boolean)} and {@link #loadMoreComplete(boolean)} end them. A header or
 * footer that implements {@link OnPullListener} hears how its side is pulled.
 */
public class PullRefreshLayout extends ViewGroup {
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIM_DURATION = 250;

    private View headerView;
    private View footerView;
    private View targetView;

    /** Offset of the content: above 0 the header shows, below 0 the footer. */
    private int moveDistance;
    private int refreshTriggerDistance;
    private int loadTriggerDistance;
    private int pullDownMaxDistance;
    private int pullUpMaxDistance;

    private boolean loadMoreEnable;
    private boolean autoLoadingEnable;
    private boolean twinkEnable;

    private boolean refreshing;
    private boolean loading;

    private OnRefreshListener onRefreshListener;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean dragDown;
    private boolean holdTriggered;
    private ValueAnimator animator;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshTriggerDistance = PullRefreshUtil.dipToPx(context, 60);
        loadTriggerDistance = refreshTriggerDistance;
        pullDownMaxDistance = PullRefreshUtil.getScreenHeight(context);
        pullUpMaxDistance = pullDownMaxDistance;
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoading();
    }

    /**
     * Listener with empty callbacks, for callers that want only one of them.
     */
    public static class OnRefreshListenerAdapter implements OnRefreshListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoading() {
        }
    }

    /**
     * Pull progress of one side, told to the header (refresh) or the footer (load).
     */
    public interface OnPullListener {
        /** Pulled distance over the trigger distance; 1 and more means releasing triggers. */
        void onPullChange(float percent);

        /** The drag passed the trigger distance. */
        void onPullHoldTrigger();

        /** The drag went back under the trigger distance. */
        void onPullHoldUnTrigger();

        /** The refresh or load started. */
        void onPullHolding();

        /** The refresh or load finished, successfully or not. */
        void onPullFinish(boolean success);

        /** The content is back at rest. */
        void onPullReset();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (targetView == null && getChildCount() > 0) {
            // The header and footer were added first; the inflated content is the last child.
            View content = getChildAt(getChildCount() - 1);
            View found = findScrollingView(content);
            targetView = found != null ? found : content;
        }
    }

    private static View findScrollingView(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public View getTargetView() {
        return targetView;
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header != null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        if (footer != null) {
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setRefreshTriggerDistance(int distance) {
        refreshTriggerDistance = distance;
    }

    public void setLoadTriggerDistance(int distance) {
        loadTriggerDistance = distance;
    }

    public void setPullDownMaxDistance(int distance) {
        pullDownMaxDistance = distance;
    }

    public void setPullUpMaxDistance(int distance) {
        pullUpMaxDistance = distance;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    /**
     * With auto-loading on, loads are started by {@link #autoLoading(int)} (for example when a
     * list shows its last row) and the content is not pulled up.
     */
    public void setAutoLoadingEnable(boolean enable) {
        autoLoadingEnable = enable;
    }

    /** Whether the content may be dragged beyond the ends for an overscroll bounce (stored only). */
    public void setTwinkEnable(boolean enable) {
        twinkEnable = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public int getMoveDistance() {
        return moveDistance;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isBusy() {
        return refreshing || loading;
    }

    /** The content is out of its rest position or on its way back. */
    public boolean isMoving() {
        return moveDistance != 0 || (animator != null && animator.isRunning());
    }

    // ---------------------------------------------------------------- measure and layout

    private boolean isContent(View child) {
        return child != headerView && child != footerView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = isContent(child)
                    ? MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == headerView) {
                child.layout(left, top - child.getMeasuredHeight(), right, top);
            } else if (child == footerView) {
                child.layout(left, bottom, right, bottom + child.getMeasuredHeight());
            } else {
                child.layout(left, top, right, bottom);
            }
            child.setTranslationY(moveDistance);
        }
    }

    // ---------------------------------------------------------------- touch

    private boolean canPullDown() {
        return headerView != null && !isBusy() && !PullRefreshUtil.canChildScrollUp(targetView);
    }

    private boolean canPullUp() {
        return footerView != null && loadMoreEnable && !autoLoadingEnable && !isBusy()
                && !PullRefreshUtil.canChildScrollDown(targetView);
    }

    private void startDragIfPulled(float y) {
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop) {
            return;
        }
        if (dy > 0 && canPullDown()) {
            dragging = true;
            dragDown = true;
        } else if (dy < 0 && canPullUp()) {
            dragging = true;
            dragDown = false;
        }
        if (dragging) {
            lastY = y;
            holdTriggered = false;
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev.getY());
                    return true;
                }
                float y = ev.getY();
                int distance = (int) (moveDistance + (y - lastY) * DRAG_RATE);
                lastY = y;
                if (dragDown) {
                    distance = Math.max(0, Math.min(distance, pullDownMaxDistance));
                } else {
                    distance = Math.min(0, Math.max(distance, -pullUpMaxDistance));
                }
                moveChildren(distance);
                updateHoldTrigger();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void updateHoldTrigger() {
        boolean triggered = dragDown ? moveDistance >= refreshTriggerDistance : -moveDistance >= loadTriggerDistance;
        if (triggered != holdTriggered) {
            holdTriggered = triggered;
            OnPullListener listener = pullListener(dragDown ? headerView : footerView);
            if (listener != null) {
                if (triggered) {
                    listener.onPullHoldTrigger();
                } else {
                    listener.onPullHoldUnTrigger();
                }
            }
        }
    }

    private void onRelease() {
        if (moveDistance > 0 && moveDistance >= refreshTriggerDistance) {
            startRefresh();
        } else if (moveDistance < 0 && -moveDistance >= loadTriggerDistance) {
            startLoading();
        } else {
            animateTo(0, moveDistance >= 0 ? headerView : footerView);
        }
    }

    // ---------------------------------------------------------------- moving

    private static OnPullListener pullListener(View view) {
        return view instanceof OnPullListener ? (OnPullListener) view : null;
    }

    /**
     * Puts the content (with header and footer) at the given offset and tells the side that shows
     * how far it is pulled.
     */
    public void moveChildren(int distance) {
        moveDistance = distance;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(distance);
        }
        OnPullListener listener;
        float percent;
        if (distance >= 0) {
            listener = pullListener(headerView);
            percent = refreshTriggerDistance > 0 ? distance / (float) refreshTriggerDistance : 0;
        } else {
            listener = pullListener(footerView);
            percent = loadTriggerDistance > 0 ? -distance / (float) loadTriggerDistance : 0;
        }
        if (listener != null) {
            listener.onPullChange(percent);
        }
    }

    /**
     * Animates the content to the offset; once it rests at 0 the given side hears onPullReset.
     */
    private void animateTo(final int distance, final View side) {
        if (animator != null) {
            animator.cancel();
        }
        if (moveDistance == distance) {
            if (distance == 0) {
                dispatchReset(side);
            }
            return;
        }
        animator = ValueAnimator.ofInt(moveDistance, distance);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveChildren((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && distance == 0) {
                    dispatchReset(side);
                }
            }
        });
        animator.start();
    }

    private void dispatchReset(View side) {
        OnPullListener listener = pullListener(side);
        if (listener != null) {
            listener.onPullReset();
        }
    }

    // ---------------------------------------------------------------- refresh and load

    private void startRefresh() {
        refreshing = true;
        animateTo(Math.min(refreshTriggerDistance, headerHeightOr(refreshTriggerDistance)), headerView);
        OnPullListener listener = pullListener(headerView);
        if (listener != null) {
            listener.onPullHolding();
        }
        onStartRefresh();
    }

    private void startLoading() {
        loading = true;
        if (!autoLoadingEnable && footerView != null && moveDistance < 0) {
            animateTo(-Math.min(loadTriggerDistance, footerView.getMeasuredHeight() > 0
                    ? footerView.getMeasuredHeight() : loadTriggerDistance), footerView);
        }
        OnPullListener listener = pullListener(footerView);
        if (listener != null) {
            listener.onPullHolding();
        }
        onStartLoading();
    }

    private int headerHeightOr(int fallback) {
        return headerView != null && headerView.getMeasuredHeight() > 0 ? headerView.getMeasuredHeight() : fallback;
    }

    /** Called when a refresh starts; tells the listener. */
    protected void onStartRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /** Called when a load starts; tells the listener. */
    protected void onStartLoading() {
        if (onRefreshListener != null) {
            onRefreshListener.onLoading();
        }
    }

    /** Starts a refresh as if the user had pulled, unless one is running. */
    public void autoRefresh() {
        autoRefresh(0);
    }

    /** Starts a refresh after the delay (ms), unless a refresh or load is running then. */
    public void autoRefresh(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isBusy()) {
                    startRefresh();
                }
            }
        }, delay);
    }

    /** Starts a load after the delay (ms), unless a refresh or load is running then. */
    public void autoLoading(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isBusy()) {
                    startLoading();
                }
            }
        }, delay);
    }

    /** Ends a running refresh: the header hears the result, then the content goes back. */
    public void refreshComplete(boolean success) {
        if (!refreshing) {
            return;
        }
        OnPullListener listener = pullListener(headerView);
        if (listener != null) {
            listener.onPullFinish(success);
        }
        finishRefresh(false);
    }

    /** Ends a running load: the footer hears the result, then the content goes back. */
    public void loadMoreComplete(boolean success) {
        if (!loading) {
            return;
        }
        OnPullListener listener = pullListener(footerView);
        if (listener != null) {
            listener.onPullFinish(success);
        }
        finishLoading(false);
    }

    /** Leaves the refresh state; the content returns at once with noAnim, else animated. */
    public void finishRefresh(boolean noAnim) {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        moveBack(noAnim, headerView);
    }

    /** Leaves the load state; the content returns at once with noAnim, else animated. */
    public void finishLoading(boolean noAnim) {
        if (!loading) {
            return;
        }
        loading = false;
        moveBack(noAnim, footerView);
    }

    private void moveBack(boolean noAnim, View side) {
        if (noAnim) {
            if (animator != null) {
                animator.cancel();
            }
            moveChildren(0);
            dispatchReset(side);
        } else {
            animateTo(0, side);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
