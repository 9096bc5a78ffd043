package com.velnonex.adactivity;

import android.view.MotionEvent;

/** Sees each touch event a {@link DispatchAbleNestedView} gets, before the view handles it. */
public interface OnTouchBackListener {
    void onTouchBack(MotionEvent event);
}
