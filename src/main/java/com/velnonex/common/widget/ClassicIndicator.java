/*
 * BannerIndicator preset with 2 dp margins on each side and 8 dp square items using the banner
 * select and unselect drawables. These are set in the constructor, so they are in place before any
 * setCount.
 */
package com.velnonex.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.velnonex.common.R;
import com.velnonex.common.util.DensityUtil;

public class ClassicIndicator extends BannerIndicator {

    public ClassicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setItemMargin(DensityUtil.dp2px(context,2), DensityUtil.dp2px(context,2), DensityUtil.dp2px(context,2), DensityUtil.dp2px(context,2));
        setDrawables(ContextCompat.getDrawable(context, R.drawable.banner_indicator_select), ContextCompat.getDrawable(context, R.drawable.banner_indicator_unselect), DensityUtil.dp2px(context,8));
    }
}
