/*
 * A back-to-top image button bound to a RecyclerView, which is either given through setRvData or
 * found among the children of its ancestors when the view is attached. A scroll listener shows the
 * button once the last visible position reaches 10 and the list can still scroll up. It hides the
 * button when that position drops below 10 or when an upward scroll reaches the top. Showing and
 * hiding animate the scale from its current value to 1 or 0 with one reused ValueAnimator, and the
 * visible flag keeps repeated calls from restarting it. A click jumps near the top and then
 * smooth-scrolls the last step.
 */
package com.velnonex.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ListViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnonex.common.R;

public class BackTopView extends AppCompatImageView {

    private RecyclerView recyclerView;

    public BackTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Starts GONE, with visible false and scale 0, so the first show animates from 0 to 1.
        setVisibility(GONE);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_back_to_top);
        setImageDrawable(drawable);
        setScaleType(ScaleType.FIT_CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null) {
                    // Jumping to position 1 first keeps the smooth scroll to 0 short, however far
                    // down the list is.
                    recyclerView.scrollToPosition(1);
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        });
    }

    private ValueAnimator animator;

    private void registerScrollListener() {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateVisibility(dy);
                handleScrollDelta(dy);
            }
        });

    }

    /**
     * Hides the button once an upward scroll (negative dy) leaves no room to scroll further up.
     */
    private void handleScrollDelta(int dy) {
        if (dy < 0) {
            if (recyclerView != null) {
                boolean b = recyclerView.canScrollVertically(-1);
                if (!b) {
                    hide();
                }
            }
        }
    }

    /**
     * For example, a last visible position of 7 hides the button, while 12 shows it if the list
     * can still scroll up and changes nothing if it cannot. dy is not used here.
     */
    private void updateVisibility(int dy) {

        int lastVisibleItemPosition = getLastVisibleItemPosition();
        if (lastVisibleItemPosition < 10) {
            hide();
        } else {
            if (recyclerView != null) {
                boolean b = canScrollUp(recyclerView);
                if (b) {
                    show();
                }
            }
        }
    }

    /**
     * A ListView is checked through ListViewCompat; any other view uses canScrollVertically, where
     * -1 means toward the top.
     */
    public static boolean canScrollUp(View view) {
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view,
                    -1);
        }

        return view.canScrollVertically(-1);
    }

    /**
     * Layout managers that are not a LinearLayoutManager report 10, which is past the hide
     * threshold, so only the can-scroll-up check decides.
     */
    private int getLastVisibleItemPosition() {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
        return 10;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Searches only when setRvData has not already supplied a list. A list found here gets its
        // scroll listener; if none is found, the button stays hidden.
        if (recyclerView == null) {
            findRecyclerView(getParent());
            if (recyclerView != null) {
                registerScrollListener();
            }
            return;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling also runs onAnimationEnd, which sets GONE unless the scale had reached 1.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Puts the pivot at the bottom center, so the scale animation grows out of, and shrinks
        // into, the bottom edge.
        setPivotX(getMeasuredWidth() / 2);
        setPivotY(getMeasuredHeight());
    }

    private boolean visible;

    /**
     * Resyncs scale and visible from the view's current scaleX, so the next show or hide starts
     * from what is on screen; any scale above 0 counts as visible.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        scale = getScaleX();
        if (scale > 0) {
            visible = true;
        }
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Last scale applied by the animator. show and hide start from it, so reversing mid-animation
     * continues from a value such as 0.4 instead of jumping to 1 or 0.
     */
    private float scale;

    /**
     * Called on every animation frame, after the scale has been applied.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener;

    public void setAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * When this runs before attachment, onAttachedToWindow skips its own search because
     * recyclerView is already set; each call adds one scroll listener.
     */
    public void setRvData(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        registerScrollListener();
    }

    /**
     * Built once and reused; show and hide only reset its start and end values.
     */
    private void createAnimator() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                setScaleX(scale);
                setScaleY(scale);
                if (updateListener != null) {
                    updateListener.onAnimationUpdate(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After a hide, or a run cancelled midway, the scale is below 1 and the view
                // becomes GONE; a completed show leaves it VISIBLE.
                if (BackTopView.this.getScaleX() != 1f) {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
            }
        });
        animator.setDuration(250);
    }

    /**
     * Walks up the hierarchy and takes the first RecyclerView that is a direct child of an
     * ancestor; lists nested deeper inside siblings are not found. The walk stops at an ancestor
     * with no parent.
     */
    private void findRecyclerView(ViewParent parent) {
        if (parent == null)
            return;
        if (parent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                if (((ViewGroup) parent).getChildAt(i) instanceof RecyclerView) {
                    recyclerView = (RecyclerView) ((ViewGroup) parent).getChildAt(i);
                    return;
                }
            }
            findRecyclerView(parent.getParent());
        } else {
            findRecyclerView(parent.getParent());
        }
    }

    /**
     * Does nothing if already hidden. Otherwise it cancels any running show and animates from the
     * current scale down to 0 over 250 ms.
     */
    public void hide() {
        if (!visible) {
            return;
        }
        visible = false;
        createAnimator();
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.setFloatValues(scale, 0f);
        animator.start();
    }

    /**
     * Mirror of hide: cancels any running hide and animates from the current scale up to 1.
     */
    public void show() {
        if (visible) {
            return;
        }
        visible = true;
        createAnimator();
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.setFloatValues(scale, 1f);
        animator.start();
    }
}
