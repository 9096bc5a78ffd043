package com.velnonex.adactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A nested scroll view that shows each touch event to its listener first, and lets the listener
 * hand it an event of its own through {@link #superDispatchTouchEvent}.
 */
public class DispatchAbleNestedView extends NestedScrollView {
    private OnTouchBackListener onTouchBack;

    public DispatchAbleNestedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchBack(OnTouchBackListener onTouchBack) {
        this.onTouchBack = onTouchBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onTouchBack != null) {
            onTouchBack.onTouchBack(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
