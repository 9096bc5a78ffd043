/*
 * Container that holds a ToastTextView near its bottom edge and shows or hides itself to match the
 * toast's fades. It becomes visible when a fade starts from transparent and gone when a fade ends
 * at transparent. A tap on the container dismisses the toast with a short fade.
 */
package com.dalbedex.agent.app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalbedex.agent.app.R;
import com.velnonex.pullrefreshlayout.PullRefreshUtil;

public class ToastTextDismissView extends FrameLayout implements View.OnClickListener {
    private ToastTextView toastView;

    /**
     * This constructor creates no toast child and sets no click listener, so toastView stays null.
     */
    public ToastTextDismissView(Context context) {
        super(context);
    }

    public ToastTextDismissView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // Places the toast 100 dp above the bottom edge, centered horizontally.
        layoutParams.bottomMargin = PullRefreshUtil.dipToPx(context, 100.0F);
        this.toastView = new ToastTextView(context);
        addView(toastView, layoutParams);
        toastView.setId(R.id.text_toast);
        toastView.setAnimatorListenerAdapter(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // ToastTextView forwards this event only when its alpha is 0, so a fade that ends
                // at full opacity leaves the container shown.
                if (toastView.getAlpha() == 0) {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // This event is forwarded only for a fade that begins at alpha 0, which is when
                // the container must appear.
                if (toastView.getAlpha() == 0) {
                    setVisibility(View.VISIBLE);
                }
            }
        });
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The container starts hidden on attach and is shown again only when the toast begins to
        // fade in.
        setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        if (null != toastView) {
            toastView.dismiss(true);
        }
    }
}
