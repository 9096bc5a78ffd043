/*
 * Draws a PathsDrawable inside the view's padding and sizes the view from the drawable's path
 * extent. Paths come from setPaths or, after inflation, from a String tag. Measuring adds the
 * padding to the path width and height and lets resolveSize apply the parent's limits.
 */
package com.velnonex.pullrefreshlayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class PathsView extends View {
    protected PathsDrawable drawable = new PathsDrawable();

    public PathsView(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public PathsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public PathsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        // Replaces the drawable made by the field initializer.
        this.drawable = new PathsDrawable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable.draw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A String tag becomes a single path entry, and any other tag is ignored.
        if (this.getTag() instanceof String) {
            setPaths(this.getTag().toString());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are relative to this view. The max keeps right from falling below left; for
        // example, width 10 with left and right padding of 8 gives right = max(2, 8) = 8.
        drawable.setBounds(getPaddingLeft(), getPaddingTop(), Math.max(right - left - getPaddingRight(), getPaddingLeft()), Math.max(bottom - top - getPaddingBottom(), getPaddingTop()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(drawable.getPathsWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), resolveSize(drawable.getPathsHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    public void setPaths(String... paths) {
        drawable.setPaths(paths);
    }
}
