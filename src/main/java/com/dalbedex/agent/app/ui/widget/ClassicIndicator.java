/*
 * Sets up a BannerIndicator at construction with fixed dp item margins and the app's selected and
 * unselected indicator drawables.
 */
package com.dalbedex.agent.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.dalbedex.agent.app.R;
import com.velnonex.common.util.DensityUtil;
import com.velnonex.common.widget.BannerIndicator;

public class ClassicIndicator extends BannerIndicator {
    public ClassicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The values 4, 2, 4 and 2 dp are converted to pixels so that the spacing scales with
        // screen density.
        setItemMargin(DensityUtil.dp2px(context, 4.0F), DensityUtil.dp2px(context, 2.0F), DensityUtil.dp2px(context, 4.0F), DensityUtil.dp2px(context, 2.0F));
        // The third argument, 6 dp, is also converted to pixels before it is passed with the two
        // drawables.
        setDrawables(
                ContextCompat.getDrawable(context, R.drawable.banner_indicator_select),
                ContextCompat.getDrawable(context, R.drawable.banner_indicator_unselect),
                DensityUtil.dp2px(context, 6.0F)
        );
    }
}
