/*
 * Measures a FrameLayout to exact sizes derived from one base length, read from RatioView
 * attributes, and a height ratio. The base is the incoming width or height spec size, or a
 * fraction of the display width when percentHorizontal is set; without a ratio it measures
 * normally.
 */
package com.velnonex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velnonex.common.R;

/**  
* 类名称：RatioFrameLayout   
* 类描述：  带比例的 FrameLayout ，可以作为占位
*/
public class RatioFrameLayout extends FrameLayout {
    private float ratio;
    private float widthPercent;
    private boolean baseHorizontal;
    private int offset;

    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.RatioView);


        // -1 marks an attribute as unset for both ratio and widthPercent, as tested in onMeasure.
        ratio = typedArray.getFloat(R.styleable.RatioView_ratio, -1f);
        widthPercent =
                typedArray.getFloat(R.styleable.RatioView_percentHorizontal, -1f);
        offset =
                typedArray.getDimensionPixelOffset(R.styleable.RatioView_offset, 0);


        baseHorizontal =
                typedArray.getBoolean(R.styleable.RatioView_ratioBaseHorizontal, true);

        typedArray.recycle();
    }


    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int baseSize =
                baseHorizontal ? MeasureSpec.getSize(widthMeasureSpec) : MeasureSpec.getSize(
                        heightMeasureSpec);
        int finalOffset = 0;
        // A percent overrides the base even when baseHorizontal is false.
        if (widthPercent != -1) {
            baseSize =
                    (int) (getContext().getResources().getDisplayMetrics().widthPixels *
                            widthPercent);
            // The offset applies only with a percent: display 1080 at 0.8 gives base 864, so
            // offset 24 and ratio 0.5 give 840 wide and 432 - 24 = 408 high.
            finalOffset = offset;
        }
        if (ratio != -1) {
            // EXACTLY imposes these sizes on the children regardless of the parent's spec mode.
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(baseSize - finalOffset, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (baseSize * ratio) - finalOffset,
                            MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
