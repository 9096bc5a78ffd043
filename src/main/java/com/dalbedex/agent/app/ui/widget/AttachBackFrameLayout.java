/*
 * Extends FrameLayout so outside code can react when the view is attached to or detached from a
 * window. Each callback runs after the superclass handling. A callback that was never set is
 * skipped, so callers may set one, both or neither.
 */
package com.dalbedex.agent.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnonex.common.widget.DetachListener;
import com.velnonex.common.widget.DynamicContent;

public class AttachBackFrameLayout extends FrameLayout {

    /**
     * Both fields are optional; calling a setter again replaces the earlier callback, and passing
     * null turns that callback off.
     */
    private DynamicContent attachListener;
    private DetachListener detachListener;

    public AttachBackFrameLayout(@NonNull Context context) {
        super(context);
    }

    public AttachBackFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachBackFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachListener != null)
            attachListener.onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (detachListener != null)
            detachListener.onDetached();
    }

    public void setOnAttached(DynamicContent delegate) {
        this.attachListener = delegate;
    }

    public void setOnDetached(DetachListener delegate) {
        this.detachListener = delegate;
    }
}
