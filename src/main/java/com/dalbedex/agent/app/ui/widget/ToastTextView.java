/*
 * Toast-style label that fades in, stays for a fixed time and fades out, using one ObjectAnimator
 * on alpha for both directions. showText fades from the current alpha toward 1 and schedules
 * dismissRunnable. dismiss fades toward 0 and cancels that schedule. Visibility follows alpha: the
 * view becomes visible when a fade starts at 0 and gone when one ends at 0. The optional
 * listenerAdapter receives only those two events.
 */
package com.dalbedex.agent.app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dalbedex.agent.app.R;
import com.velnonex.pullrefreshlayout.PullRefreshUtil;

public class ToastTextView extends AppCompatTextView {
    /**
     * Times are in milliseconds: 200 ms for each fade and 1500 ms from showText to the automatic
     * dismiss.
     */
    private long fadeDuration = 200;
    private long displayDuration = 1500;

    private ObjectAnimator animator;
    private AnimatorListenerAdapter listenerAdapter;

    public ToastTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts hidden and transparent, so the first showText fade begins at 0 and triggers the
        // switch to visible.
        setVisibility(View.GONE);
        setAlpha(0);

    }

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // On detach, the pending dismiss is removed and any running fade is canceled, leaving the
        // view transparent and gone.
        removeCallbacks(dismissRunnable);
        if (null != animator) {
            animator.cancel();
        }
        setAlpha(0);
        setVisibility(View.GONE);
        super.onDetachedFromWindow();
    }

    public ToastTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.shape_round_black);
        setPadding(PullRefreshUtil.dipToPx(context, 25.0F), PullRefreshUtil.dipToPx(context, 9.0F), PullRefreshUtil.dipToPx(context, 25.0F), PullRefreshUtil.dipToPx(context, 9.0F));
        setTextSize(14);
        setTextColor(ContextCompat.getColor(context, R.color.cr_ffffffff));

        // These starting values are replaced by showText and dismiss, which set the range from the
        // current alpha.
        animator = ObjectAnimator.ofFloat(this, "alpha", 0, 1).setDuration(fadeDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Only a fade that begins fully transparent counts as appearing, so a show that
                // interrupts a fade-out does not forward a start event.
                if (getAlpha() == 0) {
                    setVisibility(VISIBLE);
                    if (null != listenerAdapter) {
                        listenerAdapter.onAnimationStart(animation);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator.cancel also calls onAnimationEnd. An interrupted fade leaves alpha
                // above 0, so the view stays visible.
                if (getAlpha() == 0) {
                    setVisibility(View.GONE);
                    if (null != listenerAdapter) {
                        listenerAdapter.onAnimationEnd(animation);
                    }
                }
            }
        });
    }

    public void setAnimatorListenerAdapter(AnimatorListenerAdapter listenerAdapter) {
        this.listenerAdapter = listenerAdapter;
    }

    public void showText(String text) {
        if (null == animator) return;
        setText(text);
        // Cancelling first lets new text interrupt a fade-out. Starting from getAlpha avoids a
        // jump: at alpha 0.4, the fade runs from 0.4 to 1 over the full 200 ms.
        animator.cancel();
        animator.setFloatValues(getAlpha(), 1);
        animator.setDuration(fadeDuration);
        animator.start();
        // Replacing the pending callback restarts the 1500 ms countdown, so repeated calls keep
        // the text on screen longer.
        removeCallbacks(dismissRunnable);
        postDelayed(dismissRunnable, displayDuration);

    }

    public void dismiss() {
        dismiss(false);
    }

    public void dismiss(boolean immediately) {
        if (null == animator) return;
        animator.cancel();
        animator.setFloatValues(getAlpha(), 0);
        if (immediately) {
            // A tap-triggered dismiss fades over 50 ms, while the timed dismiss uses the 200 ms
            // fade.
            animator.setDuration(50);
        } else {
            animator.setDuration(fadeDuration);
        }
        animator.start();
        // Removing the callback stops a timed dismiss from firing again after an explicit one.
        removeCallbacks(dismissRunnable);
    }
}
