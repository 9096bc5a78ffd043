/*
 * Shows one of three inflated progress layouts, centred in a vertical LinearLayout and chosen once
 * at construction by the progressType attribute. Only the type 1 (tween) layout has a frame
 * animation, which the start and stop methods drive; for any other type both methods do nothing.
 */
package com.velnonex.pullrefreshlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnonex.pullrefreshlayout.R;

public class ComplexProgress extends LinearLayout {
    /**
     * Set once in initialize: 0 selects the circle layout, 1 the tween layout, and any other
     * value, including the default 2, the material layout.
     */
    private int progressType;

    public ComplexProgress(Context context) {
        super(context);
        initialize(context, null);
    }

    public ComplexProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context, attrs);
    }

    public ComplexProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        final View content;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // With no XML attributes, the type is read from the res_style_progress style, so instances
        // built in code still get a type.
        if (attrs == null) {
            TypedArray ta = context.obtainStyledAttributes(R.style.res_style_progress, R.styleable.ComplexProgress);
            progressType = ta.getInt(R.styleable.ComplexProgress_progressType, 2);
            ta.recycle();
        } else {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ComplexProgress);
            progressType = ta.getInt(R.styleable.ComplexProgress_progressType, 2);
            ta.recycle();
        }
        // Inflating with a null parent drops the layout root's own layout params, so the
        // wrap_content params passed to addView take their place.
        content = progressType == 0 ? LayoutInflater.from(context).inflate(R.layout.res_layout_circle_progress, null) :
                progressType == 1 ? LayoutInflater.from(context).inflate(R.layout.res_layout_tween_progress, null) :
                        LayoutInflater.from(context).inflate(R.layout.res_layout_material_progress, null);
        addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void startTweenAnimation() {
        if (progressType == 1) {
            // Assumes the tween layout holds an ImageView with this id whose drawable is an
            // AnimationDrawable.
            ImageView v = (ImageView) findViewById(R.id.base_id_content_tween_progress);
            AnimationDrawable ad = (AnimationDrawable) v.getDrawable();
            ad.start();
        }
    }

    public void stopTweenAnimation() {
        if (progressType == 1) {
            ImageView v = (ImageView) findViewById(R.id.base_id_content_tween_progress);
            // clearAnimation cancels only a view Animation; the frame animation itself is halted
            // by stop on the drawable.
            v.clearAnimation();
            ((AnimationDrawable) v.getDrawable()).stop();
        }
    }
}
