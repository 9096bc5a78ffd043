/*
 * Turns a vertical drag on this frame into nested scroll events for its ancestors, without
 * scrolling its own content. It also passes nested scrolls from its descendants up to those same
 * ancestors. handleTouchEvent follows one active pointer. DOWN starts a vertical nested scroll.
 * Each MOVE first offers the distance to ancestors as pre-scroll, then, once the drag is past the
 * touch slop, reports the rest as unconsumed scroll. UP turns the tracked velocity into a nested
 * fling. As a parent it accepts only vertical scrolls and forwards each callback through the same
 * child helper, reusing the two int arrays on every move, where index 1 holds the vertical value.
 */
package com.velnonex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewCompat;

public class NestedFrameLayout extends FrameLayout implements NestedScrollingChild, NestedScrollingParent {

    /**
     * Keeps the nested-scroll link with ancestors; every NestedScrollingChild method below
     * delegates to it.
     */
    private final NestedScrollingChildHelper childHelper;
    /**
     * Only records the axes accepted from a descendant, for getNestedScrollAxes.
     */
    private final NestedScrollingParentHelper parentHelper;
    private final float maxFlingVelocity;
    private final float minFlingVelocity;
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    /**
     * 触发事件拦截的滑动距离阈值.
     */
    private final float touchSlop;
    /**
     * Created lazily by initVelocityTracker and recycled when a gesture ends or a descendant
     * disallows interception.
     */
    private VelocityTracker velocityTracker;
    /**
     * Last y used for the move delta, corrected by window offsets so the delta does not jump when
     * an ancestor moves this view.
     */
    private int lastMotionY;
    /**
     * Pointer whose y drives the drag; set to -1 after UP or CANCEL.
     */
    private int activePointerId;
    /**
     * Becomes true once the finger has moved past touchSlop; only then are scrolls dispatched and
     * moves fed to the velocity tracker.
     */
    private boolean isDragging;
    public NestedFrameLayout(Context context) {
        this(context, null);
    }

    public NestedFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NestedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        childHelper = new NestedScrollingChildHelper(this);
        parentHelper = new NestedScrollingParentHelper(this);
        // On by default so the startNestedScroll call on DOWN can find an ancestor.
        setNestedScrollingEnabled(true);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
    }

    private void onSecondaryPointerUp(MotionEvent e) {
        final int pointerIndex = MotionEventCompat.getActionIndex(e);
        final int pointerId = e.getPointerId(pointerIndex);

        // The tracker is cleared so the fling speed comes only from the new finger's moves.
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            //获取另一个手指的index，替换相关变量
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionY = (int) e.getY(newPointerIndex);
            activePointerId = e.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void resetTouch() {
        isDragging = false;
        recycleVelocityTracker();
        stopNestedScroll();
    }

    private void fling(int velocityY) {
        // An ancestor that takes the pre-fling handles the whole fling. Otherwise the fling is
        // still reported with consumed true, telling ancestors this view handled it.
        if (dispatchNestedPreFling(0, velocityY)) {
            return;
        }

        dispatchNestedFling(0, velocityY, true);
    }

    /**
     * 消费touch事件，并且根据消费结果在前后处理一些逻辑.
     *
     * @param event 分发的事件
     */
    protected boolean handleTouchEvent(MotionEvent event) {
        // A copy is made so offsetLocation below leaves the caller's event unchanged; the copy is
        // recycled before returning.
        MotionEvent vtev = MotionEvent.obtain(event);
        initVelocityTracker();
        switch (MotionEventCompat.getActionMasked(vtev)) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker.addMovement(event);
                lastMotionY = (int) vtev.getY();
                // DOWN records the start point, picks the first pointer and asks ancestors to
                // accept vertical nested scrolls.
                activePointerId = vtev.getPointerId(0);
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(vtev);
                // A new finger takes over the drag from its own y, so the delta does not jump from
                // one finger to the other.
                lastMotionY = (int) vtev.getY(index);
                activePointerId = vtev.getPointerId(index);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = vtev
                        .findPointerIndex(activePointerId);
                // The move is skipped if the active pointer is missing from this event.
                if (activePointerIndex == -1) {
                    break;
                }
                final int y = (int) vtev.getY(activePointerIndex);//当前触摸点的Y坐标
                int dy = lastMotionY - y; //正数向上滑动，负数向下滑动，0没有移动
                 //这个方法会调用到父View的onNestedPreScroll，scrollConsumed由其赋值
                if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset)) {
                    // Example: lastMotionY 300 and y 280 give dy 20; if an ancestor consumes 8,
                    // then 12 is left for this move.
                    dy -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                }
                // 一旦发现准备处于滑动状态，就将父View的事件拦截请求去除，保证自己的onTouch事件可以继续接收到事件
                if (!isDragging && Math.abs(lastMotionY - y) > touchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isDragging = true;

                    // On the move that crosses the slop, the slop is taken off so scrolling starts
                    // from zero. The slop test uses the raw finger distance (20 above), and dy 12
                    // with touchSlop 8 becomes 4. Clamping at 0 keeps the sign from flipping.
                    if (dy > 0) {
                        dy = (int) Math.max(0, dy - touchSlop);
                    } else {
                        dy = (int) Math.min(0, dy + touchSlop);
                    }
                }

                if (isDragging) {
                    velocityTracker.addMovement(event);
                    lastMotionY = y - scrollOffset[1];//更新为偏移后的位置
                    // This view consumes nothing itself, so all of dy goes to ancestors as
                    // unconsumed scroll.
                    if (dispatchNestedScroll(0, 0, 0, dy, scrollOffset)) {
                        //父View滚动后按偏移修正位置
                        lastMotionY -= scrollOffset[1];
                        vtev.offsetLocation(0, scrollOffset[1]);
                    }
                }
                break;
            }

            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(vtev);
                // After any pointer leaves, lastMotionY is re-read from the active pointer,
                // whether it changed or not, so the next MOVE measures from there.
                lastMotionY = (int) vtev.getY(vtev.findPointerIndex(activePointerId));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // CANCEL skips the fling, and both cases clear the pointer and end the nested
                // scroll.
                if (isDragging && MotionEventCompat.getActionMasked(vtev) == MotionEvent.ACTION_UP) {
                    // Velocity in pixels per second, capped at maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // Negated to match the dy convention: a finger moving up has a negative y
                        // velocity, so -1500 becomes a fling of 1500.
                        fling(-velocity);
                    }
                }
                activePointerId = -1;
                resetTouch();
            }
            break;
        }
        vtev.recycle();
        // Always true, so this view keeps receiving the whole gesture after DOWN.
        return true;
    }

    @Override
    public void setNestedScrollingEnabled(boolean b) {
        childHelper.setNestedScrollingEnabled(b);
    }

    @Override
    public boolean startNestedScroll(int i) {
        return childHelper.startNestedScroll(i);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean dispatchNestedScroll(int i, int i1, int i2, int i3, int[] ints) {
        return childHelper.dispatchNestedScroll(i, i1, i2, i3, ints);
    }

    @Override
    public boolean dispatchNestedPreScroll(int i, int i1, int[] ints, int[] ints1) {
        return childHelper.dispatchNestedPreScroll(i, i1, ints, ints1);
    }

    @Override
    public boolean dispatchNestedFling(float v, float v1, boolean b) {
        return childHelper.dispatchNestedFling(v, v1, b);
    }

    @Override
    public boolean dispatchNestedPreFling(float v, float v1) {
        return childHelper.dispatchNestedPreFling(v, v1);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // When a descendant takes the gesture, the tracked velocity is dropped; handleTouchEvent
        // creates an empty tracker again on its next event.
        if (disallowIntercept) {
            recycleVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouchEvent(event);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
        // Accepting a descendant's scroll also starts one toward this view's own ancestors, so the
        // chain reaches past this frame.
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);

    }

    @Override
    public void onStopNestedScroll(View child) {
        parentHelper.onStopNestedScroll(child);
        // Ends the upward nested scroll along with the descendant's.
        stopNestedScroll();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Passed up unchanged, without a window-offset array.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        //交给父View对consumed进行赋值
        dispatchNestedPreScroll(dx, dy, consumed, null);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Ancestors decide both pre-fling and fling; this view never flings itself.
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }
}
