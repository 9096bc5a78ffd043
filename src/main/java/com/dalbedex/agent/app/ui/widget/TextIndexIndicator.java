/*
 * Text-based page indicator that shows the current page as a one-based "n/total" label.
 */
package com.dalbedex.agent.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.widget.PageIndicator;

public class TextIndexIndicator extends AppCompatTextView implements PageIndicator {

    private int total;

    public TextIndexIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCount(int count) {
        total = count;
    }

    @Override
    public void setSelected(int position) {
        // Position is zero-based, so position 0 with a count of 5 shows "1/5". If setCount has not
        // been called, total stays 0.
        setText(MoneyFormat.concat(position + 1, "/", total));
    }
}
