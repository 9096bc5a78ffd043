package com.velnonex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.VelocityTrackerCompat;

/**  
* 类名称：NestedRelativeLayout   
* 类描述：  支持 NestedScroll ,Fling 等
*/
public class NestedRelativeLayout extends RelativeLayout
        implements NestedScrollingChild, NestedScrollingParent {
    /**
     * The drag flag is set once the finger passes touch slop and cleared in endDrag; only while it
     * is set are moves fed to the tracker and offered to ancestors.
     */
    private boolean isDragging;
    private int activePointerId;
    private int lastTouchY;
    private VelocityTracker velocityTracker;
    private final NestedScrollingChildHelper childHelper;
    private final NestedScrollingParentHelper parentHelper;
    /**
     * Reused output arrays for nested scroll calls; index 1 holds the vertical value and index 0
     * is never read.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    private final float touchSlop;
    private final float maxFlingVelocity;
    private final float minFlingVelocity;

    public NestedRelativeLayout(Context paramContext) {
        this(paramContext, null);
    }

    public NestedRelativeLayout(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, -1);
    }

    public NestedRelativeLayout(Context paramContext, AttributeSet paramAttributeSet,
            int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        // ViewGroups skip onDraw by default; this turns drawing back on.
        setWillNotDraw(false);
        this.childHelper = new NestedScrollingChildHelper(this);
        this.parentHelper = new NestedScrollingParentHelper(this);
        setNestedScrollingEnabled(true);
        this.touchSlop =
                ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.maxFlingVelocity =
                ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        this.minFlingVelocity =
                ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
    }

    private void endDrag() {
        this.isDragging = false;
        releaseVelocityTracker();
        stopNestedScroll();
    }

    /**
     * Offers the fling to ancestors first; if none takes it in pre-fling, it is sent on flagged as
     * consumed, since this view never flings by itself.
     */
    private void fling(int velocityY) {
        float paramFloat = velocityY;
        if (!dispatchNestedPreFling(0.0F, paramFloat))
            dispatchNestedFling(0.0F, paramFloat, true);
    }

    private void initVelocityTracker() {
        if (this.velocityTracker == null)
            this.velocityTracker = VelocityTracker.obtain();
    }

    // When the active pointer goes up, continue tracking with the other pointer.
    private void onPointerUp(MotionEvent paramMotionEvent) {
        // Same value as getActionIndex: the pointer index bits of the action shifted down by 8.
        // Example: action 0x0106 gives index 1.
        int i = (paramMotionEvent.getAction() & 0xFF00) >> 8;
        if (paramMotionEvent.getPointerId(i) == this.activePointerId) {
            i = i == 0 ? 1 : 0;
            int j = (int) paramMotionEvent.getY(i);
            this.lastTouchY = j;
            i = paramMotionEvent.getPointerId(i);
            this.activePointerId = i;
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

    protected boolean handleTouchEvent(MotionEvent paramMotionEvent) {
        // Works on a copy because offsetLocation below shifts its coordinates; the tracker gets
        // the unshifted event, and the copy is recycled at the end.
        MotionEvent localMotionEvent = MotionEvent.obtain(paramMotionEvent);
        initVelocityTracker();
        switch (MotionEventCompat.getActionMasked(localMotionEvent)) {
            case 0: { // ACTION_DOWN
                this.velocityTracker.addMovement(paramMotionEvent);
                this.lastTouchY = ((int) localMotionEvent.getY());
                this.activePointerId = localMotionEvent.getPointerId(0);
                // Value 2 is the vertical axis flag, so only vertical nested scrolling is started.
                startNestedScroll(2);
                break;
            }
            case 2: { // ACTION_MOVE
                int i = localMotionEvent.findPointerIndex(this.activePointerId);
                if (i == -1)
                    break;
                i = (int) localMotionEvent.getY(i);
                // Positive when the finger moves up. Example: last Y 500, now 470, delta 30.
                int j = this.lastTouchY - i;
                // Ancestors may consume part of the delta first; the rest goes on, and the copy is
                // shifted by how far this view moved in its window.
                if (dispatchNestedPreScroll(0, j, this.scrollConsumed, this.scrollOffset)) {
                    j -= this.scrollConsumed[1];
                    localMotionEvent.offsetLocation(0.0F, this.scrollOffset[1]);
                }
                // Slop is tested on the whole finger travel, not on the remainder left after
                // pre-scroll.
                if ((!this.isDragging)
                        && (Math.abs(this.lastTouchY - i) > this.touchSlop)) {
                    ViewParent localViewParent = getParent();
                    if (localViewParent != null)
                        localViewParent.requestDisallowInterceptTouchEvent(true);
                    this.isDragging = true;
                    // The slop is taken out of the first step so content does not jump. Example:
                    // slop 8, delta 20 gives 12; delta -20 gives -12.
                    j = (int) (j > 0 ? Math.max(0, j - this.touchSlop)
                            : Math.min(0, j + this.touchSlop));
                }
                if (this.isDragging) {
                    this.velocityTracker.addMovement(paramMotionEvent);
                    // The next delta is measured from where this view now sits in its window, not
                    // from the old position.
                    this.lastTouchY = (i - this.scrollOffset[1]);
                    // This view scrolls nothing itself: consumed is 0 and the whole delta goes up
                    // as unconsumed.
                    if (dispatchNestedScroll(0, 0, 0, j,
                            this.scrollOffset)) {
                        this.lastTouchY -= this.scrollOffset[1];
                        localMotionEvent
                                .offsetLocation(0.0F, this.scrollOffset[1]);
                    }
                }
                break;
            }
            case 5: { // ACTION_POINTER_DOWN
                int index = MotionEventCompat.getActionIndex(localMotionEvent);
                // The newest pointer becomes the tracked one, so the drag follows the last finger
                // down.
                this.lastTouchY = ((int) localMotionEvent.getY(index));
                this.activePointerId = localMotionEvent.getPointerId(index);
                break;
            }
            case 6: // ACTION_POINTER_UP
                onPointerUp(localMotionEvent);
                // Re-reads the active pointer's Y so the next move does not jump.
                this.lastTouchY = ((int) localMotionEvent.getY(localMotionEvent
                        .findPointerIndex(this.activePointerId)));
                break;
            case 1: // ACTION_UP
            case 3: { // ACTION_CANCEL
                if (this.isDragging && MotionEventCompat.getActionMasked(localMotionEvent) == MotionEvent.ACTION_UP) {
                    // 1000 gives pixels per second, capped at the system maximum.
                    this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                    int i = (int) VelocityTrackerCompat.getYVelocity(this.velocityTracker,
                            this.activePointerId);
                    // Negated because an upward finger gives a negative velocity, while the drag
                    // delta for the same motion is positive.
                    if (Math.abs(i) > this.minFlingVelocity)
                        fling(-i);
                }
                // Cleared only after the velocity read, which needs the id.
                this.activePointerId = -1;
                endDrag();
                break;
            }
            default:
                break;
        }
        localMotionEvent.recycle();
        // Always consumes, so this view keeps getting the move and up events after a down.
        return true;
    }

    public boolean dispatchNestedFling(float paramFloat1, float paramFloat2,
            boolean paramBoolean) {
        return this.childHelper.dispatchNestedFling(paramFloat1, paramFloat2, paramBoolean);
    }

    public boolean dispatchNestedPreFling(float paramFloat1, float paramFloat2) {
        return this.childHelper.dispatchNestedPreFling(paramFloat1, paramFloat2);
    }

    public boolean dispatchNestedPreScroll(int paramInt1, int paramInt2,
            int[] paramArrayOfInt1, int[] paramArrayOfInt2) {
        return this.childHelper
                .dispatchNestedPreScroll(paramInt1, paramInt2, paramArrayOfInt1, paramArrayOfInt2);
    }

    public boolean dispatchNestedScroll(int paramInt1, int paramInt2, int paramInt3, int paramInt4,
            int[] paramArrayOfInt) {
        return this.childHelper
                .dispatchNestedScroll(paramInt1, paramInt2, paramInt3, paramInt4, paramArrayOfInt);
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
     * As a nested parent this view passes each child call on to its own ancestors unchanged; it is
     * a link in the chain and scrolls nothing itself.
     */
    public boolean onNestedFling(View paramView, float paramFloat1, float paramFloat2,
            boolean paramBoolean) {
        return dispatchNestedFling(paramFloat1, paramFloat2, paramBoolean);
    }

    public boolean onNestedPreFling(View paramView, float paramFloat1, float paramFloat2) {
        return dispatchNestedPreFling(paramFloat1, paramFloat2);
    }

    public void onNestedPreScroll(View paramView, int paramInt1, int paramInt2,
            int[] paramArrayOfInt) {
        // The child's consumed array goes up directly, so what ancestors take is reported straight
        // back to the child; no window offset is requested.
        dispatchNestedPreScroll(paramInt1, paramInt2, paramArrayOfInt, null);
    }

    public void onNestedScroll(View paramView, int paramInt1, int paramInt2, int paramInt3,
            int paramInt4) {
        dispatchNestedScroll(paramInt1, paramInt2, paramInt3, paramInt4, null);
    }

    public void onNestedScrollAccepted(View paramView1, View paramView2, int paramInt) {
        this.parentHelper.onNestedScrollAccepted(paramView1, paramView2, paramInt);
        // Accepting a child's scroll starts this view's own nested scroll upward so the chain
        // reaches its ancestors.
        startNestedScroll(2);
    }

    public boolean onStartNestedScroll(View paramView1, View paramView2, int paramInt) {
        // Only vertical scrolls from children are accepted.
        return (paramInt & 0x2) != 0;
    }

    public void onStopNestedScroll(View paramView) {
        this.parentHelper.onStopNestedScroll(paramView);
        // Ends the upward scroll started when the child's scroll was accepted.
        stopNestedScroll();
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        return handleTouchEvent(paramMotionEvent);
    }

    public void requestDisallowInterceptTouchEvent(boolean paramBoolean) {
        // A child claiming the gesture drops this view's velocity data; a new tracker is obtained
        // on the next touch event.
        if (paramBoolean)
            releaseVelocityTracker();
        super.requestDisallowInterceptTouchEvent(paramBoolean);
    }

    public void setNestedScrollingEnabled(boolean paramBoolean) {
        this.childHelper.setNestedScrollingEnabled(paramBoolean);
    }

    public boolean startNestedScroll(int paramInt) {
        return this.childHelper.startNestedScroll(paramInt);
    }

    public void stopNestedScroll() {
        this.childHelper.stopNestedScroll();
    }
}
