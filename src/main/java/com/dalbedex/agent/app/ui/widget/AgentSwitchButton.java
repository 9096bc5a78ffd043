/*
 * Draws a pill-shaped on/off switch whose state is one boolean. A click flips the state through
 * setChecked, which redraws, and then reports the new value to the listener, if one is set. A
 * direct setChecked call only redraws. The size defaults to 44 by 24 dp unless the parent's
 * measure spec says otherwise.
 */
package com.dalbedex.agent.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalbedex.agent.app.R;

/**
 * An on/off switch: a tap turns it over and tells the listener; setChecked changes it without
 * telling the listener.
 */
public class AgentSwitchButton extends View {

    public interface CheckedChangeListener {
        void onCheckedChanged(AgentSwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private CheckedChangeListener listener;

    public AgentSwitchButton(Context context) {
        this(context, null);
    }

    public AgentSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state changes first, so the listener's argument and isChecked() both give
                // the new value.
                setChecked(!checked);
                if (listener != null) {
                    listener.onCheckedChanged(AgentSwitchButton.this, checked);
                }
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the dp default only where the spec allows it; at density 2 the default
        // is 88 by 48 px.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height makes the track's ends semicircles. The white knob sits at the right end
        // when checked and the left end when not, inset by 2 dp, so at 48 px high and density 2
        // its radius is 24 - 4 = 20 px.
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(ContextCompat.getColor(getContext(), checked ? R.color.switch_on : R.color.switch_off));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(checked ? getWidth() - radius : radius, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
