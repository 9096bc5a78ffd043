package com.velnonex.adactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The horizontal strip of an ad card's pictures: a tap on it (no drag) is a click on the strip,
 * so the card opens; a drag scrolls it.
 */
public class DispatchHScrollView extends HorizontalScrollView {
    public DispatchHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int downScrollX;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downScrollX = getScrollX();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && getScrollX() == downScrollX && ev.getEventTime() - ev.getDownTime() < 300) {
            performClick();
        }
        return super.onTouchEvent(ev);
    }
}
