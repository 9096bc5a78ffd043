/*
 * Makes a LinearLayout take part in vertical nested scrolling as both a child and a parent.
 * handleTouchEvent turns finger movement into scroll deltas. Each move is first offered to the
 * nested-scrolling parent as a pre-scroll. Once the finger passes the touch slop, what is left is
 * dispatched as unconsumed scroll, and on release a fast enough velocity is passed up as a fling.
 * As a parent it accepts vertical scrolls from descendants and relays every pre-scroll, scroll and
 * fling to its own parent through the same child helper. Drag state, last Y, active pointer and
 * velocity tracker persist across events until endDrag resets them on up or cancel.
 */
package com.velnonex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.VelocityTrackerCompat;

/**  
* 类名称：NestedLinearLayout   
* 类描述：  支持 NestedScroll ,Fling 等
*/
public class NestedLinearLayout extends LinearLayout
        implements NestedScrollingChild, NestedScrollingParent {
    /**
     * Becomes true once a move exceeds the touch slop; until then moves are offered only as
     * pre-scrolls and no nested scroll is dispatched.
     */
    private boolean isDragging;
    /**
     * Pointer id, not index, whose Y drives scrolling; reset to -1 on up or cancel and looked up
     * again by index on every move.
     */
    private int activePointerId;
    /**
     * Previous Y of the active pointer, corrected for how far the parent moved this view during
     * nested scrolling.
     */
    private int lastTouchY;
    /**
     * Obtained lazily on each touch event and recycled by endDrag or when a descendant disallows
     * interception.
     */
    private VelocityTracker velocityTracker;
    private final NestedScrollingChildHelper childHelper;
    private final NestedScrollingParentHelper parentHelper;
    /**
     * Out-arrays reused on every dispatch: scrollConsumed[1] receives the Y the parent consumed in
     * pre-scroll, and scrollOffset[1] how far this view moved in its window during the dispatch.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    /**
     * Scaled for the display; the fling thresholds are in pixels per second, matching
     * computeCurrentVelocity(1000, ...).
     */
    private final float touchSlop;
    private final float maxFlingVelocity;
    private final float minFlingVelocity;

    public NestedLinearLayout(Context context) {
        this(context, null);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; clearing that flag lets drawing run.
        setWillNotDraw(false);
        this.childHelper = new NestedScrollingChildHelper(this);
        this.parentHelper = new NestedScrollingParentHelper(this);
        // Enabled here so startNestedScroll can find a cooperating parent; the helpers must
        // already exist because this goes through childHelper.
        setNestedScrollingEnabled(true);
        this.touchSlop =
                ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.maxFlingVelocity =
                ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        this.minFlingVelocity =
                ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
    }

    /**
     * Ends a gesture: clears drag state, frees the tracker and stops the nested scroll begun on
     * ACTION_DOWN.
     */
    private void endDrag() {
        this.isDragging = false;
        releaseVelocityTracker();
        stopNestedScroll();
    }

    /**
     * Parents may consume the fling outright in the pre-fling; only when none does is it reported
     * as a fling, flagged as consumed by this view.
     */
    private void fling(int velocityY) {
        float velocity = velocityY;
        if (!dispatchNestedPreFling(0.0F, velocity))
            dispatchNestedFling(0.0F, velocity, true);
    }

    private void initVelocityTracker() {
        if (this.velocityTracker == null)
            this.velocityTracker = VelocityTracker.obtain();
    }

    // When the active pointer goes up, continue tracking with the other pointer.
    private void onPointerUp(MotionEvent event) {
        // The lifted pointer's index; when it was the active one, tracking moves to index 1 if it
        // was 0 and to index 0 otherwise.
        int i = MotionEventCompat.getActionIndex(event);
        if (event.getPointerId(i) == this.activePointerId) {
            i = i == 0 ? 1 : 0;
            int y = (int) event.getY(i);
            this.lastTouchY = y;
            i = event.getPointerId(i);
            this.activePointerId = i;
            // Clearing drops the lifted finger's samples so a later fling velocity is not mixed
            // across fingers.
            if (this.velocityTracker != null)
                this.velocityTracker.clear();
        }
    }

    private void releaseVelocityTracker() {
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * Works on a copy so offsetLocation can shift coordinates without touching the caller's event,
     * while the tracker is fed the original; the copy is recycled before returning true, which
     * claims the whole gesture.
     */
    protected boolean handleTouchEvent(MotionEvent event) {
        MotionEvent eventCopy = MotionEvent.obtain(event);
        initVelocityTracker();
        switch (MotionEventCompat.getActionMasked(eventCopy)) {
            case 0: { // ACTION_DOWN
                this.velocityTracker.addMovement(event);
                this.lastTouchY = ((int) eventCopy.getY());
                this.activePointerId = eventCopy.getPointerId(0);
                // Asks the parent chain to cooperate on the vertical axis for the rest of the
                // gesture.
                startNestedScroll(2);
                break;
            }
            case 2: { // ACTION_MOVE
                int i = eventCopy.findPointerIndex(this.activePointerId);
                // The active pointer can be missing from this event, in which case the move is
                // ignored.
                if (i == -1)
                    break;
                i = (int) eventCopy.getY(i);
                // A finger moving up gives positive dy: last Y 500 and current Y 480 give dy 20.
                int dy = this.lastTouchY - i;
                if (dispatchNestedPreScroll(0, dy, this.scrollConsumed, this.scrollOffset)) {
                    // Only what the parent leaves continues on; the copy is shifted by how far the
                    // parent moved this view.
                    dy -= this.scrollConsumed[1];
                    eventCopy.offsetLocation(0.0F, this.scrollOffset[1]);
                }
                // The slop test uses raw finger travel, not the delta left after pre-scroll.
                if ((!this.isDragging)
                        && (Math.abs(this.lastTouchY - i) > this.touchSlop)) {
                    ViewParent parent = getParent();
                    // Keeps ancestors from intercepting the rest of the gesture once a drag
                    // starts.
                    if (parent != null)
                        parent.requestDisallowInterceptTouchEvent(true);
                    this.isDragging = true;
                    // Trims the slop off the first delta so scrolling starts without a jump: with
                    // slop 8, dy 20 becomes 12, dy -20 becomes -12, and anything inside the slop
                    // becomes 0.
                    dy = (int) (dy > 0 ? Math.max(0, dy - this.touchSlop)
                            : Math.min(0, dy + this.touchSlop));
                }
                if (this.isDragging) {
                    this.velocityTracker.addMovement(event);
                    // Subtracting the offset keeps lastTouchY in the frame of a view the parent
                    // may have moved.
                    this.lastTouchY = (i - this.scrollOffset[1]);
                    // This view consumes nothing; all of dy goes up as unconsumed for a parent to
                    // use.
                    if (dispatchNestedScroll(0, 0, 0, dy, this.scrollOffset)) {
                        this.lastTouchY -= this.scrollOffset[1];
                        eventCopy.offsetLocation(0.0F, this.scrollOffset[1]);
                    }
                }
                break;
            }
            case 5: { // ACTION_POINTER_DOWN
                int index = MotionEventCompat.getActionIndex(eventCopy);
                // A new finger takes over tracking at once, from its own Y.
                this.lastTouchY = ((int) eventCopy.getY(index));
                this.activePointerId = eventCopy.getPointerId(index);
                break;
            }
            case 6: // ACTION_POINTER_UP
                onPointerUp(eventCopy);
                // Re-reads Y for whichever pointer is active after onPointerUp may have switched
                // it.
                this.lastTouchY = ((int) eventCopy.getY(eventCopy
                        .findPointerIndex(this.activePointerId)));
                break;
            case 1: // ACTION_UP
            case 3: { // ACTION_CANCEL
                // Cancel never flings; up flings only if a drag had begun.
                if (this.isDragging && MotionEventCompat.getActionMasked(eventCopy) == MotionEvent.ACTION_UP) {
                    this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                    int velocity = (int) VelocityTrackerCompat.getYVelocity(this.velocityTracker, this.activePointerId);
                    if (Math.abs(velocity) > this.minFlingVelocity)
                        fling(-velocity);
                }
                this.activePointerId = -1;
                endDrag();
                break;
            }
            default:
                break;
        }
        eventCopy.recycle();
        return true;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY,
            boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy,
            int[] consumed, int[] offsetInWindow) {
        return this.childHelper
                .dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
            int[] offsetInWindow) {
        return this.childHelper
                .dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    public int getNestedScrollAxes() {
        return this.parentHelper.getNestedScrollAxes();
    }

    public boolean hasNestedScrollingParent() {
        return this.childHelper.hasNestedScrollingParent();
    }

    public boolean isNestedScrollingEnabled() {
        return this.childHelper.isNestedScrollingEnabled();
    }

    /**
     * Parent callbacks do no scrolling of their own; each passes the descendant's values straight
     * up, so results come from parents further out.
     */
    public boolean onNestedFling(View target, float velocityX, float velocityY,
            boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * The descendant's consumed array goes up unchanged, so whatever the outer parent consumes is
     * what the descendant sees; no window offset is requested.
     */
    public void onNestedPreScroll(View target, int dx, int dy,
            int[] consumed) {
        dispatchNestedPreScroll(dx, dy, consumed, null);
    }

    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed) {
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null);
    }

    /**
     * Starts this view's own upward nested scroll so the relayed calls have a parent to reach.
     */
    public void onNestedScrollAccepted(View child, View target, int axes) {
        this.parentHelper.onNestedScrollAccepted(child, target, axes);
        startNestedScroll(2);
    }

    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts only scrolls that include the vertical axis.
        return (nestedScrollAxes & 0x2) != 0;
    }

    /**
     * Stops the upward nested scroll together with the descendant's.
     */
    public void onStopNestedScroll(View target) {
        this.parentHelper.onStopNestedScroll(target);
        stopNestedScroll();
    }

    public boolean onTouchEvent(MotionEvent event) {
        return handleTouchEvent(event);
    }

    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Discards velocity samples when a descendant takes over the gesture; a new tracker is
        // obtained on the next event.
        if (disallowIntercept)
            releaseVelocityTracker();
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        this.childHelper.setNestedScrollingEnabled(enabled);
    }

    public boolean startNestedScroll(int axes) {
        return this.childHelper.startNestedScroll(axes);
    }

    public void stopNestedScroll() {
        this.childHelper.stopNestedScroll();
    }
}
